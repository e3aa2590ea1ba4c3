/*
 * Checks that a storage-tree grant returned from the document picker is persisted by the
 * activity's result handling. The test reads the request the helper started and feeds back a tree
 * URI with read, write and persistable flags. It then expects exactly one persisted permission,
 * and that one must allow writing.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MediaBaseActivityTest : AppTest() {
    @Test
    fun grantedStorageTreeIsPersisted() {
        val activity = Robolectric.buildActivity(FolderBrowserActivity::class.java).setup().get()
        // The request must be ACTION_OPEN_DOCUMENT_TREE with the write-permission request code,
        // which routes the result back to the activity.
        NixonUtils.askTheUserToGrantPermissions(activity)
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.intent.action)
        assertEquals(CONTRACT.EXTERNAL_STORAGE_WRITE_PERMISSION_REQUEST, asked.requestCode)
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies")
        // A grant without FLAG_GRANT_PERSISTABLE_URI_PERMISSION cannot be persisted, so the result
        // carries all three flags.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(tree)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
        val granted = activity.contentResolver.persistedUriPermissions.single()
        assertEquals(tree, granted.uri)
        assertEquals(true, granted.isWritePermission)
    }
}
