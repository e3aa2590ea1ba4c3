// Stand-in for the Cast SDK's CastContext (Cast SDK not used: it needs Google Play services at run time): no cast device
// exists, so no session is connected, until a run or test calls connectStandInDevice().
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();
    private final List<CastStateListener> listeners = new ArrayList<>();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance() {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    /**
     * The context is ignored here; the Cast SDK's version reads its options from the app manifest
     * and must be called on the main thread.
     */
    public static CastContext getSharedInstance(Context context) {
        return getSharedInstance();
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        CastSession s = sessionManager.getCurrentCastSession();
        return s != null && s.isConnected() ? CastState.CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    public synchronized void addCastStateListener(CastStateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeCastStateListener(CastStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyState() {
        final int state = getCastState();
        final List<CastStateListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CastStateListener l : copy) l.onCastStateChanged(state);
        });
    }

    /**
     * Test/run hook: connects a stand-in cast device, so getCurrentCastSession() returns a connected session whose
     * RemoteMediaClient records what the app loads (see RemoteMediaClient.getLoadedMedia()). Never called by app code.
     */
    public static CastSession connectStandInDevice() {
        return connectStandInDevice("Stand-in Chromecast");
    }

    public static CastSession connectStandInDevice(String deviceName) {
        CastContext context = getSharedInstance();
        CastSession session = context.sessionManager.start(deviceName);
        context.notifyState();
        return session;
    }

    /** Test/run hook: ends the stand-in session, back to no device. */
    public static void disconnectStandInDevice() {
        CastContext context = getSharedInstance();
        context.sessionManager.endCurrentSession(true);
        context.notifyState();
    }
}
