package com.ixronor.videoplayer.tabMusic.adapters

import androidx.recyclerview.widget.DiffUtil

import com.ixronor.videoplayer.models.ModelMusic

/**
 * Either list may be null. A null list counts as size 0, so diffing against null inserts or
 * removes every item.
 */
class MusicDiffUtilCallback(private val mOldList: List<ModelMusic>?, private val mNewList: List<ModelMusic>?) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return mOldList?.size ?: 0
    }
    override fun getNewListSize(): Int {
        return mNewList?.size ?: 0
    }
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Rows match by id only. Any lookup failure reports them as different rather than crashing
        // the diff.
        return try {
            mNewList!![newItemPosition].id == mOldList!![oldItemPosition].id
        } catch (error: Throwable) {
            false
        }
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return try {
            // Contents match only if isPlaying, name, path and folderName are all equal. A change
            // in isPlaying alone redraws the row.
            mOldList!![oldItemPosition]?.isPlaying == mNewList!![newItemPosition]?.isPlaying&&
                    mOldList[oldItemPosition]?.name == mNewList[newItemPosition]?.name&&
                    mOldList[oldItemPosition]?.path == mNewList[newItemPosition]?.path&&
                    mOldList[oldItemPosition]?.folderName == mNewList[newItemPosition]?.folderName
        } catch (error: Throwable) {
            false
        }
    }
    /**
     * The default payload is null, so changed rows are fully rebound.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
