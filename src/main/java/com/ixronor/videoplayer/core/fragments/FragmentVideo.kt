/*
 * Hosts the video section as three swipeable tabs (folders, videos, playlists) in a ViewPager fed
 * by MusicViewPagerAdapter, plus a toolbar options menu and a few header buttons. The list-or-grid
 * choice is stored through NixonUtils and announced to the child lists by broadcast, so the tabs
 * learn of a change without a reference to this fragment. Menu items open dialogs, start other
 * activities or trigger a library rescan through Loader. getLayout has to run before the menu is
 * built, because it is where the options menu is switched on.
 */
package com.ixronor.videoplayer.core.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.viewpager.widget.ViewPager

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ads.customAd.CustomAd
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.Loader
import com.ixronor.videoplayer.core.MusicViewPagerAdapter
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.SortDialog
import com.ixronor.videoplayer.inAppBilling.ActivateActivity
import com.ixronor.videoplayer.models.ModelFrag
import com.ixronor.videoplayer.searchTab.SearchActivity
import com.ixronor.videoplayer.tabVideo.dialogs.NetworkDialog
import com.ixronor.videoplayer.tabVideo.fragments.AllFoldersFragment
import com.ixronor.videoplayer.tabVideo.fragments.AllVideosFragment
import com.ixronor.videoplayer.tabVideo.fragments.VideoPlaylistsFragment
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.tabs.TabLayout

class FragmentVideo : VisionBaseFragment() {
    /**
     * Both views are bound in onViewCreated, and touching them before that throws because they are
     * lateinit.
     */
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout

    // The options menu is enabled here, before the layout is inflated
    override fun getLayout(): Int {
        setHasOptionsMenu(true)
        return R.layout.fragment_video
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.view_pager_video)
        tabLayout = view.findViewById(R.id.tab_layout_video)
        // The tabs are linked to the pager before it has an adapter, and TabLayout fills in its
        // tabs once the adapter is assigned below.
        tabLayout.setupWithViewPager(viewPager)
        // Tab positions follow insertion order: folders at 0, videos at 1, playlists at 2.
        val list = ArrayList<ModelFrag>()
        list.add(ModelFrag(getString(R.string.folders), R.drawable.ic_folder, AllFoldersFragment.newInstance("", "")))
        list.add(ModelFrag(getString(R.string.videos), R.drawable.ic_video, AllVideosFragment.newInstance("", "")))
        list.add(ModelFrag(getString(R.string.playlists), R.drawable.ic_playlist, VideoPlaylistsFragment()))
        val adapter = MusicViewPagerAdapter(childFragmentManager,list)
        viewPager.adapter = adapter
        // Toggle between list and grid display and tell the lists about it
        view.findViewById<View>(R.id.btn_list_grid).setOnClickListener {
            // islist is the mode before the click, and both the stored value and the broadcast
            // carry its negation: a list view (true) becomes grid (false), and the icon shows
            // ic_grid.
            val islist = NixonUtils.getListview(requireContext())
            NixonUtils.storeListview(requireContext(), !islist)
            if (islist) {
                view.findViewById<ImageView>(R.id.btn_list_grid).setImageResource(R.drawable.ic_grid)
            } else {
                view.findViewById<ImageView>(R.id.btn_list_grid).setImageResource(R.drawable.ic_list)

            }
            // Receivers get the new mode from the "islist" extra rather than re-reading storage.
            val intent = Intent(CONTRACT.ACTION_ONLY_NOTIFY_DATASET_CHANGED)
            intent.putExtra("islist", !islist)
            requireContext().sendBroadcast(intent)

        }
        // Sets the starting icon from the stored mode, because the click handler only updates it
        // after a change.
        if (!NixonUtils.getListview(requireContext())) {
            view.findViewById<ImageView>(R.id.btn_list_grid).setImageResource(R.drawable.ic_grid)
        } else {
            view.findViewById<ImageView>(R.id.btn_list_grid).setImageResource(R.drawable.list_view_wh)

        }



        // The ad is added only while the fragment is attached to a context.
        context?.let { CustomAd.addTo(it, view.findViewById(R.id.top_ad_container)) }

        view.findViewById<View>(R.id.network_stream).setOnClickListener {
            NetworkDialog().show(
                parentFragmentManager,
                null
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.video_menu, menu)

        // Only MenuBuilder exposes setOptionalIconsVisible, so icons are forced visible only when
        // the framework hands over that menu type.
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        // Any Throwable from the cast button setup is swallowed, so the rest of the menu still
        // appears when cast support cannot be set up.
        try {
            context?.let {
                CastButtonFactory.setUpMediaRouteButton(
                    it,
                    menu,
                    R.id.media_route_menu_item
                )
            }
        } catch (e: Throwable) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An exception from any action is caught and dropped, and true is returned for every item,
        // including ids not matched here, so the selection is always reported as handled.
        try {
            when (item.itemId) {
                R.id.item_network_stream -> {
                    NetworkDialog().show(
                        parentFragmentManager,
                        null
                    )
                }
                R.id.item_cast_guide -> {
                    showConnectionDialog()
                }
                R.id.item_refresh -> {
                    Loader.scanLibrary(context)
                    NixonUtils.showToast(context, getString(R.string.refreshing))
                }
                R.id.item_sort -> {
                    // requireActivity throws if the fragment is detached, and the surrounding
                    // catch absorbs that.
                    SortDialog(requireActivity(), requireActivity().windowManager).show()
                }
                R.id.item_play -> {
                    context?.let { NixonUtils.launchPlayerActivity(it) }
                }
                R.id.item_settings -> {
                    NixonUtils.launchSettings(context)
                }
                R.id.item_secure_folder -> {
                    NixonUtils.launchPrivateFolder(context)
                }
                R.id.item_remove_ads -> {
                    context?.let{it->
                        startActivity(Intent(it, ActivateActivity::class.java))
                    }
                }
                R.id.item_search -> {
                    requireContext().startActivity(Intent(requireContext(),SearchActivity::class.java))
                }
            }
        } catch (e: Exception) {
        }
        return true
    }

    private fun showConnectionDialog() {
        // The layout is inflated without a parent because the AlertDialog supplies the container
        // through setView.
        val layout = layoutInflater.inflate(R.layout.dialog_cast_guide, null)


        val alertDialog = AlertDialog.Builder(requireActivity())
        alertDialog.setView(layout)
        val dialog = alertDialog.create()
        dialog.show()
        // The button is found on the inflated layout, which is the dialog's content, so its click
        // closes the dialog that was just shown.
        val btnOk = layout.findViewById<TextView>(R.id.dialog_button_ok)

        btnOk.setOnClickListener {
            dialog.dismiss()
        }
    }

}
