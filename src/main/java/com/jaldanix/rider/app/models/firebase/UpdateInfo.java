/*
 * Holds a force flag and a latest version code, filled by its setters after the implicit
 * no-argument constructor; fields that are never set read false and 0.
 */
package com.jaldanix.rider.app.models.firebase;

public class UpdateInfo {
    private boolean force;
    private int latestVersionCode;

    public boolean isForce() {
        return force;
    }
    public void setForce(boolean force) {
        this.force = force;
    }
    public int getLatestVersionCode() {
        return latestVersionCode;
    }
    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }
}
