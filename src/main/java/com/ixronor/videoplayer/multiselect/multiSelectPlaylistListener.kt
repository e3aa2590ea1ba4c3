/*
 * Callback that both playlist dialogs hand, with their removeFromPlaylist flag, to their list
 * adapters.
 */
package com.ixronor.videoplayer.multiselect

interface multiSelectPlaylistListener{
    fun addToPlaylist(playlistId: Int,removeFromPlaylist: Boolean)
}
