package com.ixronor.videoplayer.ads

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Dialog whose whole content is the given layout resource.
 */
class DialogAdBreak(@LayoutRes contentLayoutId: Int): DialogFragment(contentLayoutId){

}
