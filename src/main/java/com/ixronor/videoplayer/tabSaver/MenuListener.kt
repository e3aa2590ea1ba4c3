package com.ixronor.videoplayer.tabSaver

/**
 * Implemented by the activity that hosts the status saver fragments; they cast their host to it
 * on attach.
 */
interface MenuListener
