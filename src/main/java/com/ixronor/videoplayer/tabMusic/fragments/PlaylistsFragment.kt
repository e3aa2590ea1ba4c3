/*
 * Hosts a two-level playlist browser inside a child container: first a menu of options, then one
 * song list with a title and a back button. setMainOptions puts a new PlaylistOptionsFragment in
 * the container, with this fragment as its callback, and hides the back button. Each option
 * callback sets the title, shows the back button and swaps the container to the matching list
 * fragment. The back button's visibility is the shared navigation state read by canGoBack. Both
 * goBack and the button return to the menu by replacing the container rather than popping the
 * child back stack.
 */
package com.ixronor.videoplayer.tabMusic.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.tabMusic.OptionChosenCallback
import com.ixronor.videoplayer.tabVision.VisionBaseFragment

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PlaylistsFragment : VisionBaseFragment(), OptionChosenCallback {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * These three views are bound in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var frameLayout: FrameLayout
    lateinit var btnBack: LinearLayout
    lateinit var tvOptionName: TextView

    override fun getLayout(): Int {
        return R.layout.fragment_playlists
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PlaylistsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        frameLayout = view.findViewById(R.id.fragment_container_playlists)
        btnBack = view.findViewById(R.id.btn_back)
        tvOptionName = view.findViewById(R.id.tv_playlist_option_name)

        // Each new view starts at the options menu, because the replace drops whatever page the
        // container held.
        setMainOptions()

        btnBack.setOnClickListener {
            setMainOptions()
        }

    }

    private fun showBackBtn() {
        btnBack.visibility = View.VISIBLE
    }

    private fun hideBackBtn() {
        btnBack.visibility = View.GONE
    }

    private fun setMainOptions() {
        hideBackBtn()
        // Replace removes any list page in the container; this transaction adds no back-stack
        // entry.
        childFragmentManager.beginTransaction()
            .replace(
                frameLayout.id,
                PlaylistOptionsFragment.newInstance("", "")
                    .apply { optionChosenCallback = this@PlaylistsFragment }
            )
            .commit()
    }

    /**
     * A visible back button means a list page is showing, so the host may send the back press to
     * goBack.
     */
    override fun canGoBack(): Boolean {
        return btnBack.visibility == View.VISIBLE
    }

    override fun goBack(): Boolean {
        // Goes back to the menu and reports the back press as handled.
        setMainOptions()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    fun setOptionName(sId: Int) {
        // getString throws for an unknown id, and tvOptionName is unset before onViewCreated; in
        // either case the catch leaves the title unchanged.
        try {
            tvOptionName.text = getString(sId)
        }catch (e: Throwable) {
        }
    }

    /**
     * Every option handler uses the same order: set the title, show the back button, then replace
     * the container with a new list fragment recorded on the child back stack.
     */
    override fun onAllSongClick() {
        setOptionName(R.string.all_songs)
        showBackBtn()
        childFragmentManager.beginTransaction()
            .replace(
                frameLayout.id,
                AllSongsFragment()
            )
            .addToBackStack(null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Same sequence as onAllSongClick, for the recently added list.
     */
    override fun onRecentlyAddedClick() {
        setOptionName(R.string.recentlyAdded)
        showBackBtn()
        childFragmentManager.beginTransaction()
            .replace(
                frameLayout.id,
                RecentlyAddedFragment()
            )
            .addToBackStack(null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Same sequence, for the favourites list.
     */
    override fun onFavouriteClick() {
        setOptionName(R.string.favourites)
        showBackBtn()
        childFragmentManager.beginTransaction()
            .replace(
                frameLayout.id,
                FavouritesFragment()
            )
            .addToBackStack(null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Same sequence, for the most played list.
     */
    override fun onMostPlayedClick() {
        setOptionName(R.string.most_played)
        showBackBtn()
        childFragmentManager.beginTransaction()
            .replace(
                frameLayout.id,
                MostPlayedFragment()
            )
            .addToBackStack(null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Same sequence, for songs never played, shown by NotPlayedFragment.
     */
    override fun onNeverPlayedClick() {
        setOptionName(R.string.never_played)
        showBackBtn()
        childFragmentManager.beginTransaction()
            .replace(
                frameLayout.id,
                NotPlayedFragment()
            )
            .addToBackStack(null)
            .addToBackStack(null)
            .commit()
    }
}
