package com.ixronor.videoplayer.tabMusic.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixronor.videoplayer.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"



/**
 * Use the [MusicNowPlayingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MusicNowPlayingFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields stay null when the fragment is made without newInstance. This is the case
        // with the no-argument constructor the system uses before it sets the arguments.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_fragment_now_playing, container, false)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MusicNowPlayingFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MusicNowPlayingFragment().apply {
                // The keys match the ones read in onCreate. Changing one without the other leaves
                // the field null.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
