/*
 * Gathers the app's shared names and codes in one singleton object: intent extra names, preference
 * keys and their allowed values, request codes, broadcast action strings, storage names and
 * playlist keys. A sender and a receiver, or a writer and a reader of a preference, only meet if
 * both use the same entry. The strings here therefore act as exchange names, and the integers as
 * codes compared by value. Most entries are const val and get inlined where used. SPAN_COUNT is
 * the one var, a mutable global that any caller can read or change at runtime.
 */
package com.ixronor.videoplayer.core

object CONTRACT {

    /**
     * Intent Extra
     */

    const val TYPE = "type"
    /**
     * Values carried under the TYPE extra; a reader tells the source apart by comparing against
     * these strings.
     */
    const val TYPE_DIRECT_LINK = "direct_link"
    const val TYPE_DAILYMOTION = "dailymotion"
    const val TYPE_FACEBOOK = "facebook"
    const val TYPE_YOUTUBE = "youtube"
    const val URL = "secret_url"
    const val APP_ID = "your_fb_app_id"
    const val FB_LINK = "fb_link_place_holder"

    /**
     * Shared Preference Keys
     */

    var SPAN_COUNT = 3
    const val KEY_PASSCODE = "code"
    const val KEY_FINGERPRINT_LOGIN = "finger"
    const val AUTOSCAN_KEY = "key_autoscan"
    const val SORT_STYLE_KEY = "sort_style"
    const val REPEAT_MODE_KEY = "repeatmode"
    const val SORT_KEY = "sort"
    const val BACKGROUND_PLAY = "bg"
    const val BRIGHTNESS_KEY = "bright"
    const val PLAYER_POSITION = "position"
    const val PLAYER_PLAYWHENREADY = "pwr"
    const val KEY_IS_LIST_VIEW = "islist"
    /**
     * These single-digit keys are spelled the same as ACTION_PLAY_VIDEO through
     * ACTION_PREVIOUS_VIDEO below, and only the context they are used in keeps the two sets apart.
     */
    const val IS_PLAYING_KEY = "1"
    const val NAME_KEY = "2"
    const val FOLDER_NAME_KEY = "3"
    const val PATH_KEY = "4"
    const val NO_OF_TIME_OPENED_KEY = "no_of_times_opened"
    const val THEME_KEY = "key_theme"
    const val HOMEPAGE_KEY = "homepage"
    /**
     * Page codes 1 to 5 are distinct, so a value read under HOMEPAGE_KEY maps back to one page
     * only.
     */
    const val HOMEPAGE_VIDEOS = 1
    const val HOMEPAGE_MUSIC = 2
    const val HOMEPAGE_EXPLORE = 3
    const val HOMEPAGE_VISION = 4
    const val HOMEPAGE_TOONS = 5
    const val PRIVATE_TYPE_KEY = "private_type"
    /**
     * Images, videos and audio use 80, 70 and 90, which do not rise in declaration order.
     */
    const val PRIVATE_TYPE_IMGS = 80
    const val PRIVATE_TYPE_VIDS = 70
    const val PRIVATE_TYPE_AUDS = 90

    /**
     * SharedPrefs for storage
     */

    const val SHARED_PREFS_FOR_STORAGE = "Files_Records"
    const val FAVOURITE_AUDIOS = "Favourite music"
    const val FAVOURITE_VIDEOS = "Favourite videos"
    const val PRIVATE_FOLDER_IMAGE = "Pri_Img"
    const val PRIVATE_FOLDER_VIDS = "Pri_vid"
    const val PRIVATE_FOLDER_AUDIO = "Pri_aud"
    const val VIDEOS_STORAGE_KEY = "Videos_Key"
    const val AUDIOS_STORAGE_KEY = "Audios_Key"
    const val FOLDER_NAME = "Folder_Name"
    const val FOLDER_PATH = "Folder_Path"
    const val MEDIA_TYPE = "Media_Type"
    const val MEDIA_TYPE_VIDEO = "Type_Video"
    const val MEDIA_TYPE_MUSIC = "Type_Music"

    /**
     * Request Codes
     */

    val APP_UPDATE_REQUEST = 45
    /**
     * Request codes 43 to 45 are distinct, so a returned result can be matched to the request that
     * started it.
     */
    const val THEME_CHANGE_REQUEST = 44
    const val EXTERNAL_STORAGE_WRITE_PERMISSION_REQUEST = 43



    /**
     * Values of sortby
     */

    const val SORT_BY_DATE = 1
    /**
     * Sort fields run 1 to 4 and sort styles 1 to 2; the ranges overlap, so only the key a value
     * sits under says which it is.
     */
    const val SORT_BY_NAME = 2
    const val SORT_BY_SIZE = 3
    const val SORT_BY_LENGTH = 4

    /**
     * Value of SortStyle
     */

    const val SORT_STYLE_ASCENDING = 1
    const val SORT_STYLE_DESCENDING = 2


    /**
     * Values of repeat mode
     */

    const val REPEAT_MODE_ONE = 2
    /**
     * Repeat codes do not follow declaration order: ALL is 1, ONE 2, SHUFFLE 3, NONE 4, so compare
     * against the names rather than assuming an order.
     */
    const val REPEAT_MODE_ALL = 1
    const val REPEAT_MODE_NONE = 4
    const val REPEAT_MODE_SHUFFLE = 3


    /**
     * Configure Themes
     */


    const val THEME_SYSTEM = 1
    const val THEME_MAGENTA = 2
    const val THEME_GREEN = 3
    const val THEME_PURPLE = 4
    const val THEME_SEA = 5

    /**
     * Broadcast or filters
     */

    const val ACTION_PLAY_VIDEO = "1"
    /**
     * Actions match by exact string, so every value must stay unique; the duck pause uses 77 and
     * the network actions sit at 50 to 53, clear of the rest.
     */
    const val ACTION_PAUSE_VIDEO = "2"
    const val ACTION_TOGGLE_VIDEO = "3"
    const val ACTION_PREVIOUS_VIDEO = "4"
    const val ACTION_NEXT_VIDEO = "5"
    const val ACTION_PLAY_MUSIC = "6"
    const val ACTION_PAUSE_MUSIC = "7"
    const val ACTION_PAUSE_MUSIC_DUCK = "77"
    const val ACTION_TOGGLE_MUSIC = "8"
    const val ACTION_PREVIOUS_MUSIC = "9"
    const val ACTION_NEXT_MUSIC = "10"
    const val ACTION_KILL_MUSIC_SERVICE = "11"
    const val ACTION_KILL_VIDEO_SERVICE = "12"
    const val ACTION_KILL_NETWORK_SERVICE = "53"
    const val ACTION_RESORT = "13"
    const val ACTION_SEEK_FORWARD = "14"
    const val ACTION_SEEK_BACKWARD = "15"
    const val ACTION_STOP_BACKGROUND_PLAYING = "16"
    const val ACTION_KILL_APPLICATION = "17"
    const val ACTION_LIBRARY_SCAN_STARTED = "18"
    const val ACTION_LIBRARY_SCAN_COMPLETED = "19"
    const val ACTION_ONLY_NOTIFY_DATASET_CHANGED = "notify"
    const val ACTION_SHOW_MUSIC_TAB = "26"
    const val ACTION_SHOW_FAVOURITE_MUSIC = "23"
    const val ACTION_SHOW_NOW_PLAYING_MUSIC = "20"
    const val ACTION_SHOW_PLAYLISTS_MUSIC = "21"
    const val ACTION_PLAY_NETWORK_VIDEO = "50"
    const val ACTION_PAUSE_NETWORK_VIDEO = "51"
    const val ACTION_TOGGLE_NETWORK_VIDEO = "52"
    const val ACTION_DOUBLE_TAP_SEEK_FORWARD = "24"
    const val ACTION_DOUBLE_TAP_SEEK_BACKWARD = "25"
    const val ACTION_REFRESH_LIST = "22"


    const val ALL_VIDEOS_LIST_CHANGED = "com.avens.vion.change.videos.list"


    /**
     * When live media is coming
     */


    const val SEASONS = "seasons"
    const val EPISODES = "episodes"


    /**
     * Storage Locations
     */

    const val MOVIES = "movies"

    /**
     * Language name
     */

    const val COL_NAME_LANG_JOINER = "_"
    /**
     * Joining COL_HALF_NAME and a tag such as en with this joiner yields collection_name_en.
     */
    const val COL_HALF_NAME = "collection_name"





    /**
     * Intent extras
     */
    const val TYPE_LISTED_EPISODES = "listed_episodes"
    const val VIDEO_ID = "video_id"

    /**
     * When ad should be showed
     */

    const val TIME_OPENED_KEY = "key_time_opened"
    const val TIME_AD_CLOSED_KEY = "key_ad_closed"


    /**
     * Playlist
     */
    const val PLAYLIST_ID_KEY = "pId"
    const val PLAYLIST_NAME_KEY = "pName"
}
