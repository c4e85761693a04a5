// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric): a crash-report kit does nothing here.
package io.fabric.sdk.android;

/**
 * Declares none of the real Kit's abstract methods.
 */
public abstract class Kit<Result> {
}
