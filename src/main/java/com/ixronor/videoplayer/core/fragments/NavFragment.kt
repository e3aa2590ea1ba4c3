/*
 * Shows a navigation panel whose buttons do nothing on their own. Each click is passed, with the
 * clicked view, to the host context if that context implements View.OnClickListener, so the host
 * tells the buttons apart by view id. The status saver button is hidden when
 * NixonUtils.android11() returns true.
 */
package com.ixronor.videoplayer.core.fragments

import android.content.Context
import android.os.Bundle
import android.view.View

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.tabVision.VisionBaseFragment

class NavFragment : VisionBaseFragment() {

    override fun getLayout(): Int {
        return R.layout.nav_layout
    }

    /**
     * Null when the host does not implement the interface, in which case every click is ignored.
     */
    var onClickListener: View.OnClickListener? = null

    // Clicks are forwarded to the host when it listens for them
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onClickListener = context as? View.OnClickListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.btn_equalizer).setOnClickListener {
            onClickListener?.onClick(it)
        }

        view.findViewById<View>(R.id.btn_status_saver).setOnClickListener {
            onClickListener?.onClick(it)
        }

        view.findViewById<View>(R.id.btn_secure_folder).setOnClickListener {
            onClickListener?.onClick(it)
        }

        view.findViewById<View>(R.id.btn_me).setOnClickListener {
            onClickListener?.onClick(it)
        }

        // The button is hidden after its listener is set, so the listener stays in place but the
        // button cannot be tapped.
        if (NixonUtils.android11()) {
            view.findViewById<View>(R.id.btn_status_saver).visibility = View.GONE
        }
    }

}
