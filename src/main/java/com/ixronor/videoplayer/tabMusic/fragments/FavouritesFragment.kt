package com.ixronor.videoplayer.tabMusic.fragments

import com.ixronor.videoplayer.core.database.DatabaseDAO

/** The built-in list of favourite songs, shown like Recently added. */
class FavouritesFragment : RecentlyAddedFragment() {
    override fun musics(dao: DatabaseDAO) = dao.getFavouriteMusics()
}
