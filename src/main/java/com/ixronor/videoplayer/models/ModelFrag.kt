package com.ixronor.videoplayer.models

import androidx.fragment.app.Fragment

/**
 * One page of a view pager: its tab title (null for icon-only tabs), tab icon and fragment.
 */
class ModelFrag(var name: String?, var icon: Int, var fragment: Fragment) {
    /** A page with a title and no icon. */
    constructor(title: String?, fragment: Fragment) : this(title, 0, fragment)

    val title: String?
        get() = name
}

/** The search screen's name for a page. */
typealias ModelViewPager = ModelFrag
