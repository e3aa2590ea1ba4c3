/*
 * Callback that receives the ModelMusic of a folder the user clicked.
 */
package com.ixronor.videoplayer.tabMusic

import com.ixronor.videoplayer.models.ModelMusic

interface FolderClickListener {
    fun onFolderClicked(modelMusic: ModelMusic)
}
