/*
 * Bundle keys shared by newInstance and onCreate for search fragment arguments.
 */
@file:JvmName("SearchMusicFragmentKt")

package com.ixronor.videoplayer.searchTab

internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"
