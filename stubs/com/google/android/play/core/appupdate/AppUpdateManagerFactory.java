// Stand-in for Play Core's AppUpdateManagerFactory (Play Core's update service needs the Play Store): makes a manager
// that reports UPDATE_NOT_AVAILABLE for the installed version.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.play.core.tasks.Task;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        final String packageName = context.getPackageName();
        int version = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionCode;
        } catch (Throwable ignored) {
        }
        final int installedVersion = version;
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                // Play Core would ask the Play Store; this always gives the installed version with
                // no update available.
                return Task.forResult(new AppUpdateInfo(packageName, installedVersion));
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
                return false;
            }
        };
    }
}
