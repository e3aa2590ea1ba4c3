/*
 * The music tab. It holds a ViewPager of four child fragments with icon-only tabs: playlists at
 * index 0, now playing at 1, folders at 2 and queue at 3. It adds an options menu for play,
 * refresh, search, settings and sort. Back presses go first to the current page, then return to
 * index 1. A broadcast receiver is registered in onResume and removed in onPause. While the
 * fragment is resumed, it switches pages when CONTRACT.ACTION_SHOW_PLAYLISTS_MUSIC arrives.
 */
package com.ixronor.videoplayer.core.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.viewpager.widget.ViewPager
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.Loader
import com.ixronor.videoplayer.core.MusicViewPagerAdapter
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.SortDialog
import com.ixronor.videoplayer.models.ModelFrag
import com.ixronor.videoplayer.searchTab.SearchActivity
import com.ixronor.videoplayer.tabMusic.fragments.AllMusicFoldersFragment
import com.ixronor.videoplayer.tabMusic.fragments.MusicNowPlayingFragment
import com.ixronor.videoplayer.tabMusic.fragments.MusicQueueFragment
import com.ixronor.videoplayer.tabMusic.fragments.PlaylistsFragment
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import com.google.android.material.tabs.TabLayout

class FragmentMusic : VisionBaseFragment() {
    override fun getLayout(): Int
        {
            // Turning on the options menu here means it is enabled whenever the base class asks
            // for the layout, before any view exists.
            setHasOptionsMenu(true)
            return R.layout.fragment_music
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewpager = view.findViewById(R.id.view_pager_music)
        tabLayout = view.findViewById(R.id.tab_layout_music)
        // A new list and new child fragments are made on each onViewCreated. The order they are
        // added sets the page indexes that goBack (1) and the receiver (2) depend on.
        contentList = ArrayList()

        contentList.add(ModelFrag(null, R.drawable.ic_library_music, PlaylistsFragment()))
        contentList.add(ModelFrag(null, R.drawable.ic_play_tab, MusicNowPlayingFragment()))
        contentList.add(ModelFrag(null, R.drawable.ic_folder, AllMusicFoldersFragment()))
        contentList.add(ModelFrag(null, R.drawable.ic_list, MusicQueueFragment()))

        val adapter = MusicViewPagerAdapter(childFragmentManager, contentList)
        viewpager.setAdapter(adapter)
        tabLayout.setupWithViewPager(viewpager)
        // This runs after setupWithViewPager because that call creates the tabs that the icons are
        // put on.
        NixonUtils.setUpIcons(tabLayout, contentList)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.video_music_menu, menu)
        if (menu is MenuBuilder) menu.setOptionalIconsVisible(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any exception from a menu action is swallowed, and the method returns true for every
        // item, including items it does not handle.
        try {
            when (item.itemId) {
                R.id.item_play -> {
                    context?.let { NixonUtils.launchPlayerActivity(it) }
                }
                R.id.item_refresh -> {
                    Loader.scanLibrary(context)
                    NixonUtils.showToast(context, "Refreshing...")
                }
                R.id.item_search -> {
                    requireContext().startActivity(
                        Intent(
                            requireContext(),
                            SearchActivity::class.java
                        )
                    )
                }
                R.id.item_settings -> {
                    NixonUtils.launchSettings(context)
                }
                R.id.item_sort -> {
                    SortDialog(
                        requireActivity(), requireActivity().getWindowManager()
                    ).show()
                }
            }
        } catch (ignored: Exception) {
        }
        return true
    }

    override fun canGoBack(): Boolean {
        try {
            // Asks only the visible page. A non-VisionBaseFragment page, an out-of-range index or
            // an uninitialized lateinit ends up in the catch and gives false.
            return (contentList.get(viewpager.getCurrentItem()).fragment as VisionBaseFragment)
                .canGoBack()
        } catch (t: Throwable) {
            return false
        }
    }

    override fun goBack(): Boolean {
        try {
            // Three cases. If the visible page can go back, that page handles it. Otherwise, on
            // any page other than index 1, the pager jumps to index 1 without animation. On index
            // 1 the method returns false, so the host handles back.
            if ((contentList.get(viewpager.getCurrentItem()).fragment as VisionBaseFragment)
                    .canGoBack()
            ) {
                (contentList.get(viewpager.getCurrentItem()).fragment as VisionBaseFragment)
                    .goBack()
                return true
            } else if (viewpager.getCurrentItem() != 1) {
                viewpager.setCurrentItem(1, false)
                return true
            }
        } catch (t: Throwable) {
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // A new receiver is made on every resume, so the instance that onPause unregisters is
        // always the one registered here. The catch covers a broadcast that arrives before
        // viewpager is set.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    viewpager.setCurrentItem(2, true)
                } catch (e: Exception) {
                }
            }
        }
        val filter = IntentFilter(CONTRACT.ACTION_SHOW_PLAYLISTS_MUSIC)
        // Uses the Activity extension from ReceiverRegistration. That extension picks the export
        // flag on Android 13 and later.
        activity?.myRegisterReceiver(
            receiver,
            filter
        )
    }

    override fun onPause() {
        super.onPause()
        // This must pair with the registration in onResume. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        activity?.unregisterReceiver(receiver)
    }

    private var receiver: BroadcastReceiver? = null
    lateinit var contentList: ArrayList<ModelFrag>
    lateinit var viewpager: ViewPager
    lateinit var tabLayout: TabLayout
}
