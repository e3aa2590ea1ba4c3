/*
 * Callback with one no-argument method for each music listing the user can choose.
 */
package com.ixronor.videoplayer.tabMusic

interface OptionChosenCallback {
    fun onAllSongClick()
    fun onRecentlyAddedClick()
    fun onFavouriteClick()
    fun onMostPlayedClick()

    fun onNeverPlayedClick()
}
