// Stand-in for the Cast SDK's SessionManager (Cast SDK not used: it needs Google Play services at run time): holds the
// current cast session, which exists only after CastContext.connectStandInDevice().
package com.google.android.gms.cast.framework;

public class SessionManager {
    private CastSession current;

    SessionManager() {
    }

    public synchronized CastSession getCurrentCastSession() {
        return current;
    }

    public synchronized CastSession getCurrentSession() {
        return current;
    }

    /**
     * stopCasting is ignored; in the Cast SDK it decides whether the receiver app stops.
     */
    public synchronized void endCurrentSession(boolean stopCasting) {
        if (current != null) {
            current.end();
            current = null;
        }
    }

    synchronized CastSession start(String deviceName) {
        endCurrentSession(true);
        current = new CastSession(deviceName);
        return current;
    }
}
