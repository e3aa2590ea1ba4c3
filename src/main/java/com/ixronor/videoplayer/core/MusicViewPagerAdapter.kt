/*
 * Presents a list of fragment and title pairs as pages, one page per entry. The page count, tab
 * titles and fragments all come from the same list, in its order.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the resumed
 * state.
 */
package com.ixronor.videoplayer.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixronor.videoplayer.models.ModelFrag

class MusicViewPagerAdapter(
    fm: FragmentManager,
    private var contentList: ArrayList<ModelFrag>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return contentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return contentList[position].title
    }

    /**
     * Returns the fragment instance stored in the list; no new fragment is created.
     */
    override fun getItem(position: Int): Fragment {
        return contentList[position].fragment
    }



}

/** The search screen's name for the same adapter. */
typealias ViewPagerAdapter = MusicViewPagerAdapter
