// Stand-in for LibVLC's ILibVLC interface (native engine not available on the JVM): the engine handle media and players are built from.
package org.videolan.libvlc.interfaces;

import android.content.Context;

public interface ILibVLC {
    Context getAppContext();

    void release();
}
