/*
 * Base for dialog fragments drawn without the standard frame. onCreate sets the no-frame style
 * before the dialog is built. Once the activity exists, each subclass places its own dialog
 * through setupDialogPosition.
 */
package com.ixronor.videoplayer.dialogFilePicker.view;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public abstract class BaseNoFrameDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupDialogPosition();
    }

    protected boolean isBackgroundTransparent() {
        return true;
    }

    abstract void setupDialogPosition();
}
