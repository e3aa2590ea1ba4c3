/*
 * Adapts a plain lambda into a LiveData Observer and passes each changed value straight to it.
 */
package com.ixronor.videoplayer.tabVideo

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?> {

    override fun onChanged(t: Any?) {
        function(t)
    }
}
