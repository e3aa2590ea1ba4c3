/*
 * Lets the user type a stream URL and either casts it to a connected Cast session or opens
 * NetworkPlayerActivity to play it on the device. Before either path, the URL is stored in
 * NetworkService.network_url and in the "network_url" preference. The Intent that starts local
 * playback carries no extras.
 */
package com.ixronor.videoplayer.tabVideo.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.ixronor.videoplayer.chromecast.CastUtils
import com.ixronor.videoplayer.chromecast.M3UItem
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.databinding.DialogNetworkUrlBinding
import com.ixronor.videoplayer.services.NetworkService
import com.ixronor.videoplayer.tabVideo.NetworkPlayerActivity
import com.google.android.gms.cast.framework.CastContext

import org.apache.commons.io.FilenameUtils

class NetworkDialog : DialogFragment() {

    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onViewCreated, so the
     * listeners set there can use it.
     */
    lateinit var binding: DialogNetworkUrlBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnPlay.setOnClickListener {
            val url = binding.editUrl.text.toString()
            // Only the empty string is rejected; a URL made only of spaces passes on to the steps
            // below.
            if (url.isEmpty()) {
                NixonUtils.showToast(context, "Enter URL")
            } else {
                NetworkService.network_url = url

                context?.let { NixonUtils.getPrefs(it)?.edit()?.putString("network_url", url)?.apply() }
                val castSharedInstance = CastContext.getSharedInstance()
                // With a Cast connection the media goes to the receiver; otherwise playback starts
                // in NetworkPlayerActivity.
                if (CastUtils.isConnected(castSharedInstance)) {
                    NixonUtils.getRealStreamUrl(url) {
                        val item = M3UItem(
                            itemName = FilenameUtils.getName(it),
                            itemUrl = it
                        )
                        context?.let { it1 -> CastUtils.watchOnChromeCast(it1, item.toMediaInfo()) }
                    }
                } else {
                    context?.startActivity(Intent(context,NetworkPlayerActivity::class.java))
                }
            }
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNetworkUrlBinding.inflate(inflater, container,false)
        return binding.root
    }
}
