@file:JvmName("AllMusicFoldersFragmentKt")

package com.ixronor.videoplayer.tabMusic.fragments

/**
 * Bundle keys shared by newInstance and onCreate; they must stay equal.
 */
internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"
