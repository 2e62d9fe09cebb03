/*
 * Result pair used by RemoteDeviceManager.castVideo, which calls onSuccess after a dispatch
 * succeeds and onFailure after it fails.
 */
package com.ralrito.hitv.remote;

public abstract class CastCallback {
    public abstract void onSuccess();
    public abstract void onFailure();
}
