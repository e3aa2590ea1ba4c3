package com.ixronor.videoplayer.core

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixronor.videoplayer.R

/**
 * The launcher: asks for read access to the media, scans the library and then opens
 * MainActivity. Without the access the library is not scanned.
 */
class SplashAcitivity : MediaBaseActivity() {

    companion object {
        interface ScanCompleteListener {
            fun onScanCompleted()
        }
    }

    /**
     * Read again on each access. From Android 13 on, reading media takes the two media
     * permissions; before that, the single storage one.
     */
    private val permissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The scan runs only when every permission in the list is already granted.
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            scanAndOpen()
        } else {
            // The request code is never checked in the result callback below.
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is cancelled, counts as refused. MainActivity then
        // opens without a scan.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            scanAndOpen()
        } else {
            openMain()
        }
    }

    private fun scanAndOpen() {
        // On this path MainActivity opens only from the scan's callback.
        Loader.scanLibrary(this, object : ScanCompleteListener {
            override fun onScanCompleted() {
                openMain()
            }
        })
    }

    private fun openMain() {
        // An instance replaced meanwhile (the night mode recreates it) leaves the opening to the new one.
        if (isDestroyed) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
