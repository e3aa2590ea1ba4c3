/*
 * Shows three tabs (videos, images and saved), each built for the type string that newInstance
 * stores under "tag_key". onCreateView reads that type and finds the pager and tab views.
 * onViewCreated links the tabs to the pager and clears isLoaded. onResume then calls loadData once
 * while the fragment is visible. loadData gives the pager its adapter and then decorates the tabs
 * with icons, which it can only do after the adapter exists.
 */
package com.ixronor.videoplayer.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.tabSaver.adapters.ViewpagerAdapter
import com.ixronor.videoplayer.tabSaver.fragments.ImagesFragment
import com.ixronor.videoplayer.tabSaver.fragments.SavedFragment
import com.ixronor.videoplayer.tabSaver.fragments.VideosFragment
import com.google.android.material.tabs.TabLayout

class FragmentStatusSaver : Fragment() {
    var toolbar: Toolbar? = null
    var tabLayout: TabLayout? = null
    var titles = ArrayList<String>()
    var icons: ArrayList<Int> = ArrayList()
    private var viewPager: ViewPager? = null
    var type = "wa"
    var isLoaded = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The link is made before any adapter exists, so the tabs appear only once loadData
        // assigns one.
        tabLayout!!.setupWithViewPager(viewPager)
        isLoaded = false

    }

    override fun onResume() {
        super.onResume()

        if (userVisibleHint && !isLoaded)
            loadData()
    }

    /**
     * All three pages get the same type, so every tab shows content for the one source chosen
     * through newInstance. For example, "wa_business" goes to each page.
     */
    fun loadData() {
        isLoaded = true


        // Only the current page is resumed; frags and titles must stay the same length and order.
        val adapter = ViewpagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        val frags = ArrayList<Fragment>()
        frags.add(VideosFragment.newInstance(type))
        titles.add(getString(R.string.videos))
        icons.add(R.drawable.ic_video)
        frags.add(ImagesFragment.newInstance(type))
        titles.add(getString(R.string.images))
        icons.add(R.drawable.ic_image)
        frags.add(SavedFragment.newInstance(type))
        titles.add(getString(R.string.saved))
        icons.add(R.drawable.ic_download)
        adapter.setFrags(frags)
        adapter.setTitles(titles)
        viewPager!!.adapter = adapter

        // This must come after the adapter is set, because the linked TabLayout has no tabs before
        // that.
        setIcons()
    }

    private fun setIcons() {
        // The loop counts by titles and indexes icons at the same position, so the two lists must
        // grow together. A tab that does not exist comes back null and is skipped by the safe
        // call.
        val tabsCount = titles.size
        for (position in 0 until tabsCount)
            try {
                val tab = tabLayout!!.getTabAt(position)
                tab?.setIcon(icons[position])
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        arguments?.let {
            // Arguments without the key fall back to "wa", which matches the field's default.
            type = it.getString("tag_key", "wa")
        }

        val view = inflater.inflate(R.layout.activity_main_status, container, false)
        viewPager = view.findViewById(R.id.view_pager_id)
        tabLayout = view.findViewById(R.id.tab_layout)
        return view
    }

    companion object {
        private const val REQUEST_CODE = 4
        private const val TAG = "MainActivity"
        private const val PRIVACY_LINK = "https://vendor.example/p/player-privacy-policy.html"

        @JvmStatic
        fun newInstance(tag: String): FragmentStatusSaver {
            val args = Bundle()
            val fragment = FragmentStatusSaver()
            args.putString("tag_key", tag)
            fragment.arguments = args
            return fragment
        }
    }
}
