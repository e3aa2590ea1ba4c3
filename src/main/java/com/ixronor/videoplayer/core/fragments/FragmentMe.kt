/*
 * A profile or menu screen whose eleven buttons do no work of their own. Each one passes its click
 * to the host activity, which this fragment takes in onAttach if the host implements
 * View.OnClickListener. The host tells the buttons apart by their view ids. onAttach runs before
 * onViewCreated, so the listener is set before any button can be clicked.
 */
package com.ixronor.videoplayer.core.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.tabVision.VisionBaseFragment

class FragmentMe : VisionBaseFragment() {
    override fun getLayout(): Int
        = R.layout.fragment_me

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every button uses the same lambda. It reads onClickListener when the click happens, not
        // when the listener is set. With a null listener a click does nothing.
        view.findViewById<View>(R.id.btn_status_saver).setOnClickListener { v: View? ->
            onClickListener?.onClick(
                v
            )
        }
        view.findViewById<View>(R.id.btn_secure_folder).setOnClickListener { v: View? ->
            onClickListener?.onClick(
                v
            )
        }
        view.findViewById<View>(R.id.btn_music_player)
            .setOnClickListener { v: View? ->
                onClickListener?.onClick(
                    v
                )
            }
        view.findViewById<View>(R.id.btn_privacy).setOnClickListener { v: View? ->
            onClickListener?.onClick(
                v
            )
        }
        view.findViewById<View>(R.id.btn_rate_us).setOnClickListener { v: View? ->
            onClickListener?.onClick(
                v
            )
        }
        view.findViewById<View>(R.id.btn_follow_us)
            .setOnClickListener { v: View? ->
                onClickListener?.onClick(
                    v
                )
            }
        view.findViewById<View>(R.id.btn_about).setOnClickListener { v: View? ->
            onClickListener?.onClick(
                v
            )
        }
        view.findViewById<View>(R.id.btn_settings).setOnClickListener { v: View? ->
            onClickListener?.onClick(
                v
            )
        }
        view.findViewById<View>(R.id.btn_remove_ads)
            .setOnClickListener { v: View? ->
                onClickListener?.onClick(
                    v
                )
            }
        view.findViewById<View>(R.id.btn_language).setOnClickListener { v: View? ->
            onClickListener?.onClick(
                v
            )
        }
        view.findViewById<View>(R.id.btn_share_us).setOnClickListener { v: View? ->
            onClickListener?.onClick(
                v
            )
        }

        // The status saver button stays wired up but is hidden whenever NixonUtils.android11()
        // returns true.
        if (NixonUtils.android11()) view.findViewById<View>(R.id.btn_status_saver).visibility =
            View.GONE
    }

    var onClickListener: View.OnClickListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that does not implement View.OnClickListener leaves the listener
        // null without throwing. All the buttons then do nothing.
        onClickListener = context as? View.OnClickListener
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
