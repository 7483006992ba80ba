// Stand-in for SQLCipher's net.sqlcipher.Cursor (its native library does not load on the JVM):
// the cursor type the stand-in database hands back; its rows come from android.database.sqlite.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
