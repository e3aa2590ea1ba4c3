/*
 * Checks that a holder first bound to a null entry, which shows as a separator, is reset when
 * rebound to a property: title and subtitle become visible again and the separator is hidden.
 */
package com.ixronor.videoplayer.core

import android.view.View
import android.widget.FrameLayout
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.models.ModelProperties
import org.junit.Assert.assertEquals
import org.junit.Test

class PropertiesAdapterTest : AppTest() {
    @Test
    fun separatorHolderReusedForAPropertyShowsItsTexts() {
        val adapter = PropertiesAdapter()
        adapter.setList(arrayListOf(null, ModelProperties("Name", "a.mp4")))
        // Both positions are bound to one holder, as RecyclerView reuse would do, so any separator
        // state left over would show.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(holder.tvTitle, holder.tvSubtitle, holder.vSeparator).map { it.visibility })
        assertEquals("a.mp4", holder.tvSubtitle.text.toString())
    }
}
