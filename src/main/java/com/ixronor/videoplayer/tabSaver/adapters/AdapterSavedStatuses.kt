package com.ixronor.videoplayer.tabSaver.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.privateFolder.viewer.ImageViewer
import com.ixronor.videoplayer.tabSaver.PopUpListener
import com.ixronor.videoplayer.tabSaver.StatusVideoViewerActivity
import java.io.File

/**
 * Grid of saved statuses, videos and images mixed: a jpg or png opens in ImageViewer, anything
 * else in StatusVideoViewerActivity; the more button goes to popUpListener.
 */
class AdapterSavedStatuses(
    context: Context?,
    private var files: ArrayList<*>?,
    isVideo: Boolean,
    private val popUpListener: PopUpListener,
    private val type: String
) : RecyclerView.Adapter<Adapter.StatusHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter.StatusHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_status, parent, false)
        return Adapter.StatusHolder(view)
    }

    override fun onBindViewHolder(holder: Adapter.StatusHolder, position: Int) {
        val file = files!![position] as File
        val context = holder.itemView.context

        Glide.with(context).load(file).into(holder.thumbView)

        holder.itemView.setOnClickListener {
            val uri = FileProvider.getUriForFile(context, context.packageName, file)
            val intent = if (file.name.contains(".jpg") || file.name.contains(".png")) {
                Intent(context, ImageViewer::class.java)
            } else {
                Intent(context, StatusVideoViewerActivity::class.java)
                    .putExtra("tag_key", type)
                    .putExtra("name", file.name)
                    .putExtra("path", file.absolutePath)
            }
            intent.data = uri
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            context.startActivity(intent)
        }

        holder.btnMore.setOnClickListener { popUpListener.processMenuClick(position, it, file) }
    }

    override fun getItemCount(): Int {
        return files?.size ?: 0
    }
}
