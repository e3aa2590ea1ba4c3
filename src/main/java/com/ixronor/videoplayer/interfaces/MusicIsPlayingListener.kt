/*
 * Single callback handing over a music view holder, which may be null.
 */
package com.ixronor.videoplayer.interfaces

import com.ixronor.videoplayer.tabMusic.viewholder.VHMusic

interface MusicIsPlayingListener {
    fun onSuccess(holder: VHMusic?)
}
