/*
 * Reports a rename's success or failure, each with a context and nullable text.
 */
package com.ixronor.videoplayer.interfaces

import android.content.Context

interface RenameTaskListener {
    fun onRenameSuccess(context: Context, message: String?)
    fun onRenameFailed(context: Context, err: String?)
}
