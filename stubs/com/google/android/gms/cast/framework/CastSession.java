// Stand-in for the Cast SDK's CastSession (Cast SDK not used: it needs Google Play services at run time): a session with a
// stand-in device, made only by CastContext.connectStandInDevice().
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final String deviceName;
    private final RemoteMediaClient remoteMediaClient;
    private boolean connected = true;

    CastSession(String deviceName) {
        this.deviceName = deviceName;
        this.remoteMediaClient = new RemoteMediaClient(this);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean isDisconnected() {
        return !connected;
    }

    /** The media client of the session; null once it has ended. */
    public RemoteMediaClient getRemoteMediaClient() {
        return connected ? remoteMediaClient : null;
    }

    /** Name of the stand-in device this session is connected to. */
    public String getStandInDeviceName() {
        return deviceName;
    }

    void end() {
        connected = false;
    }
}
