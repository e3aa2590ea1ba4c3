/*
 * Fills a container with one ad whose content comes from the Firestore document
 * player_top_custom_ad/ad. addTo does nothing when BrowserApp.enableAllAds is off, and clears the
 * container once the user has closed the ad. Otherwise it signs in anonymously, inflates the ad
 * layout into the container, loads the document, and shows the ad only when its enable flag is
 * true. Errors in the callbacks are caught and ignored, so a failure just leaves the ad unshown.
 */
package com.ixronor.videoplayer.ads.customAd

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ixronor.videoplayer.BrowserApp
import com.ixronor.videoplayer.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

class CustomAd {

    public companion object {

        /**
         * Set by the close button and held only in memory, so the ad stays dismissed for later
         * addTo calls until the process restarts.
         */
        var isHidden: Boolean = false

        fun addTo(context: Context, container: ViewGroup) {

            if (!BrowserApp.enableAllAds){
                return
            }

            if (isHidden){
                container.visibility = View.GONE
                container.removeAllViews()
                return
            }

            // Nothing is inflated unless sign-in succeeds; on failure the container is left as it
            // was.
            FirebaseAuth.getInstance().signInAnonymously().addOnSuccessListener {
                try {
                    // Inflated without attaching so it takes the container's layout params, then
                    // added once; each successful call appends another copy.
                    val view = LayoutInflater.from(context).inflate(R.layout.layout_custom_ad, container, false)
                    container.addView(view)
                    val rootView = view.findViewById<View>(R.id.root_view)
                    val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                    val tvDescription = view.findViewById<TextView>(R.id.tv_description)
                    val ivImage = view.findViewById<ImageView>(R.id.iv_image)
                    val btnClose = view.findViewById<View>(R.id.btn_close)

                    btnClose?.let {
                        it.setOnClickListener {
                            rootView?.let {
                                it.visibility = View.GONE
                            }
                            // Hides only this view now; the flag makes later addTo calls empty and
                            // collapse the container.
                            isHidden = true
                        }
                    }

                    FirebaseFirestore.getInstance().collection("player_top_custom_ad").document("ad").get().addOnCompleteListener {
                        try {
                            if (it.isSuccessful) {
                                val ad = it.result?.toObject(Ad::class.java)
                                // A missing document, a null enable or false all hide the whole
                                // container.
                                if (ad != null && ad.enable == true) {
                                    tvTitle?.text = ad.title
                                    tvDescription?.text = ad.description
                                    ivImage?.let {
                                        Glide.with(it).load(ad.image).into(it)
                                    }
                                    // TextUtils.isEmpty is true for null as well as an empty
                                    // string, so absent text fields collapse.
                                    if (TextUtils.isEmpty(ad.description)) {
                                        tvDescription?.visibility = View.GONE
                                    }

                                    if (TextUtils.isEmpty(ad.title)) {
                                        tvTitle?.visibility = View.GONE
                                    }

                                    rootView?.let {
                                        it.setOnClickListener {
                                            // An empty or missing launch link makes the tap do
                                            // nothing.
                                            if (!TextUtils.isEmpty(ad.launchLink)) {
                                                context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(ad.launchLink) })
                                            }
                                        }
                                    }
                                    rootView?.visibility = View.VISIBLE
                                } else {
                                    container.visibility = View.GONE
                                }
                            }
                        } catch (ignored: Throwable) {
                        }
                    }
                } catch (ignored: Throwable) {}

            }

        }

    }

}
