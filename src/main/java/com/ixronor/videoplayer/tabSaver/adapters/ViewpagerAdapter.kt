package com.ixronor.videoplayer.tabSaver.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages and titles are set by the caller; both lists must have the same length and order.
 */
class ViewpagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
    private var frags = ArrayList<Fragment>()
    private var titles = ArrayList<String>()

    fun setFrags(frags: ArrayList<Fragment>) {
        this.frags = frags
    }

    fun setTitles(titles: ArrayList<String>) {
        this.titles = titles
    }

    override fun getCount(): Int {
        return frags.size
    }

    override fun getItem(position: Int): Fragment {
        return frags[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
