/*
 * Checks that a receiver made as an anonymous object inside a class annotated ExportedReceiver
 * counts as exported. The annotation is on the test class itself, which is the anonymous object's
 * enclosing class.
 */
package com.ixronor.videoplayer.core.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.core.ExportedReceiver
import org.junit.Assert.assertTrue
import org.junit.Test

@ExportedReceiver
class ReceiverExportTest : AppTest() {
    @Test
    fun anonymousReceiverOfAMarkedClassIsExported() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {}
        }
        assertTrue(receiver.isReceiverExported())
    }
}
