// Stand-in for Fabric (crash reporting service, not served here): a part that Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
