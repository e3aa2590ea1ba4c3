package com.ixronor.videoplayer.ads

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.ixronor.videoplayer.R

/**
 * Dialog whose whole content is the given layout resource; the no-argument form, which the system
 * uses to re-create it, shows the ad break layout.
 */
class DialogAdBreak(@LayoutRes contentLayoutId: Int = R.layout.dialog_ad_break): DialogFragment(contentLayoutId){

}
