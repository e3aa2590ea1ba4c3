/*
 * Registers broadcast receivers the same way from an Activity, a Service or the BrowserApp
 * application. On Android 13 (TIRAMISU) and later it uses the three-argument registerReceiver with
 * an export flag, and on older releases it uses the two-argument call. receiverExportFlag chooses
 * the flag by asking isReceiverExported, and the Service form also logs what it is about to
 * register.
 */
package com.ixronor.videoplayer.core.fragments

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.ixronor.videoplayer.BrowserApp
import com.ixronor.videoplayer.core.ExportedReceiver

fun Activity.myRegisterReceiver(b: BroadcastReceiver?, f: IntentFilter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) this.registerReceiver(
        b,
        f,
        receiverExportFlag(b)
    )
    else this.registerReceiver(b, f)
}

/**
 * The form activities and services call, myRegisterReceiver(this, receiver, filter).
 */
fun myRegisterReceiver(c: Context, b: BroadcastReceiver?, f: IntentFilter) =
    if (c is Service) c.myRegisterReceiver(b, f) else (c as Activity).myRegisterReceiver(b, f)

fun BrowserApp.myRegisterReceiver(b: BroadcastReceiver?, f: IntentFilter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        registerReceiver(b, f, receiverExportFlag(b))
    else
        registerReceiver(b, f)
}

fun Service.myRegisterReceiver(b: BroadcastReceiver?, f: IntentFilter) {
    // Log receiver information for debugging
    val receiverName = b?.javaClass?.simpleName ?: "null"
    Log.d("MyReceiverRegistration", "Registering receiver: $receiverName")

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Log.d("MyReceiverRegistration", "Using TIRAMISU API for receiver registration")
        Log.d("MyReceiverRegistration", "Receiver exported status: ${b?.isReceiverExported() == true}")
        this.registerReceiver(b, f, receiverExportFlag(b))
    } else {
        Log.d("MyReceiverRegistration", "Using standard API for receiver registration")
        this.registerReceiver(b, f)
    }
}

/**
 * A null receiver or an unannotated one gives RECEIVER_NOT_EXPORTED. Only an annotated enclosing
 * class gives RECEIVER_EXPORTED.
 */
private fun receiverExportFlag(b: BroadcastReceiver?): Int {
    return if (b.isReceiverExported()) Context.RECEIVER_EXPORTED
    else Context.RECEIVER_NOT_EXPORTED
}

// Checks whether the receiver's declaring class is marked with ExportedReceiver
fun BroadcastReceiver?.isReceiverExported(): Boolean {
    val clazz = this?.javaClass
    // This looks at the enclosing class, not the receiver's own class. For example, the anonymous
    // receiver in FragmentMusic is checked through FragmentMusic. A top-level receiver class has
    // no enclosing class, so it counts as not exported.
    val annotation = clazz?.enclosingClass?.getAnnotation(ExportedReceiver::class.java)
    return annotation != null
}
