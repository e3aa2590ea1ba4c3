/*
 * Parameterless success and failure callbacks for reporting an operation's outcome.
 */
package com.ixronor.videoplayer.interfaces

interface MyListener {
    fun onSuccess()
    fun onFailure()
}
