/*
 * Builds a three-page tabbed pager the first time this fragment resumes while marked visible: two
 * status-saver pages created with different type keys ("wa" and "wa_business") and one chat page.
 * onViewCreated finds the pager and tab views and clears isLoaded, so a recreated view is filled
 * again on its next visible resume. loadData then links the tabs to the pager and gives the pager
 * an adapter that works through the child fragment manager.
 */
package com.ixronor.videoplayer.core.fragments

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MusicViewPagerAdapter
import com.ixronor.videoplayer.models.ModelFrag
import com.ixronor.videoplayer.tabSaver.fragments.StartChatFragment
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import com.google.android.material.tabs.TabLayout

class FragmentSaverWrapper : VisionBaseFragment() {
    lateinit var viewPager: ViewPager
    var isLoaded = false
    lateinit var tabLayout: TabLayout

    /**
     * Needs onViewCreated to have run first, because reading an unset lateinit view throws.
     * Setting isLoaded at the start stops later resumes from building the pages a second time.
     */
    fun loadData() {
        isLoaded =true
        tabLayout.setupWithViewPager(viewPager)

        val frags = ArrayList<ModelFrag>()
        frags.add(
            ModelFrag(
                name = "WhatsApp",
                icon = R.drawable.ic_wa,
                fragment = FragmentStatusSaver.newInstance("wa")
            )
        )

        frags.add(
            ModelFrag(
                name = "WA Business",
                icon = R.drawable.ic_wa,
                fragment = FragmentStatusSaver.newInstance("wa_business")
            )
        )
        frags.add(
            ModelFrag(
                name = "Message",
                icon = R.drawable.ic_wa,
                fragment = StartChatFragment()
            )
        )

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        val musicViewPagerAdapter = MusicViewPagerAdapter(childFragmentManager, frags)
        viewPager.adapter = musicViewPagerAdapter

    }

    override fun getLayout(): Int {
        // Turns on options-menu callbacks as a side effect each time the layout id is requested.
        setHasOptionsMenu(true)
        return R.layout.fragment_video
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.view_pager_video)
        tabLayout = view.findViewById(R.id.tab_layout_video)
        isLoaded = false
    }

    override fun onResume() {
        super.onResume()

        // The visibility hint limits loading to the page the user is shown, and isLoaded limits it
        // to once per created view.
        if (userVisibleHint && !isLoaded)
            loadData()
    }


}
