/*
 * Reports deletion progress as deleted of total, plus success or failure with nullable text.
 */
package com.ixronor.videoplayer.interfaces

import android.content.Context

interface DeleteTaskListener {
    fun onDeletionProcess(context: Context, deleted: Int, total: Int)
    fun onDeletionSuccess(context: Context, message: String?)
    fun onDeletionFailed(context: Context, err: String?)
}
