/*
 * Three click callbacks, each given a position and the view that was clicked.
 */
package com.ixronor.videoplayer.interfaces

import android.view.View

interface ClickListener {
    fun onClick(position: Int, v: View)
    fun onMoreClick(position: Int, v: View)
    fun onLongClick(position: Int, v: View)
}
