/*
 * For each video in the list, parses its path as a URI and wraps it in a single-document
 * DocumentFile. The returned wrappers are not kept, and no files are moved.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.net.Uri

import androidx.documentfile.provider.DocumentFile

import com.ixronor.videoplayer.interfaces.MyListener
import com.ixronor.videoplayer.models.ModelVideo

import kotlinx.coroutines.CoroutineScope

class MoveVideosToPrivateFolder (
    private val list: ArrayList<ModelVideo>,
    private val context: Activity,
    private val myListener: MyListener
) {

    suspend fun run(coroutineScope: CoroutineScope) {
        // Uri.parse on a plain path such as "/storage/v.mp4" gives a URI with no scheme.
        for (v in list) {
            DocumentFile.fromSingleUri(context, Uri.parse(v.path))
        }
    }
}
