// Stand-in for LibVLC's LibVLC engine object (native engine not available on the JVM): holds the app context and the options it was made with.
package org.videolan.libvlc;

import android.content.Context;

import org.videolan.libvlc.interfaces.ILibVLC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibVLC implements ILibVLC {
    private final Context appContext;
    private final List<String> options;
    private boolean released;

    public LibVLC(Context context, List<String> options) {
        if (context == null) throw new IllegalArgumentException("context is null");
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
        // Options are only kept; LibVLC hands them to the engine.
        this.options = options == null ? new ArrayList<>() : new ArrayList<>(options);
    }

    public LibVLC(Context context) {
        this(context, null);
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    public List<String> getOptions() {
        return Collections.unmodifiableList(options);
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
    }
}
