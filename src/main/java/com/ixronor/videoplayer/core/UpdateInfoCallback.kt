/*
 * Acts as the handler for a Play Core update check: when an update is available and the flexible
 * type is allowed, it starts a flexible in-app update, and if starting it throws, it opens the
 * rating prompt instead.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateInfoCallback(private val appUpdateManager: AppUpdateManager, private val activity: Activity) : (AppUpdateInfo) -> Unit {
    override fun invoke(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Immediate updates are never started; if only that type is allowed, nothing happens.
            if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    // The outcome comes back to the activity's result callback under the
                    // APP_UPDATE_REQUEST code.
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, CONTRACT.APP_UPDATE_REQUEST)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NixonUtils.rateNow(activity)
                }
            }
        }
    }
}
