package com.valravio.android.network;

/**
 * Exclusion strategy that skips all fields without {@link com.google.a.a.c_2} during serialization and
 * deserialization.
 */
public final class ExcludeUnannotatedFieldsStrategy implements com.google.a.b_2 {
    @Override
    public boolean a(com.google.a.c_2 f) {
        // True when f.a lacks that annotation, the same one GsonBodyConverter reads.
        return f.a.getAnnotation(com.google.a.a.c_2.class) == null;
    }
}
