// Stand-in for the Cast SDK's CastStateListener (Cast SDK not used: it needs Google Play services at run time).
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
