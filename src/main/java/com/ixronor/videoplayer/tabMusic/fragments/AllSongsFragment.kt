package com.ixronor.videoplayer.tabMusic.fragments

import com.ixronor.videoplayer.core.database.DatabaseDAO

/** The built-in list of all songs, shown like Recently added. */
class AllSongsFragment : RecentlyAddedFragment() {
    override fun musics(dao: DatabaseDAO) = dao.getAllMusics()
}
