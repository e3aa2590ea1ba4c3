/*
 * Takes the video URL from the launching intent and stores it in the shared static field
 * NetworkService.network_url. It then starts NetworkPlayerActivity and finishes itself. The URL
 * reaches the player only through that field, never as an intent extra, so it must be set before
 * the start call.
 */
package com.ixronor.videoplayer.tabVideo

import android.content.Intent
import android.os.Bundle

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.services.NetworkService
import com.safedk.android.utils.Logger

class VideoIntentActivity : MediaBaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)



        setContentView(R.layout.activity_video_intent)


        // If intent.data is null, Kotlin's toString on null stores the string "null".
        NetworkService.network_url = intent.data.toString()



        NixonUtils.log(NetworkService.network_url)
        startActivityLogged(
            this,
            Intent(this, NetworkPlayerActivity::class.java)
        )
        // Finishing removes this hand-off screen from the back stack, so Back from the player does
        // not return to it.
        finish()

    }


    companion object {
        @JvmStatic
        fun startActivityLogged(context: VideoIntentActivity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ixronor/videoplayer/tabVideo/VideoIntentActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)

        }
    }

}
