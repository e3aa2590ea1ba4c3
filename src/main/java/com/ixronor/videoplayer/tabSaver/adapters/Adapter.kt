package com.ixronor.videoplayer.tabSaver.adapters

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.privateFolder.viewer.ImageViewer
import com.ixronor.videoplayer.tabSaver.PopUpListener
import com.ixronor.videoplayer.tabSaver.StatusVideoViewerActivity
import java.io.File

/**
 * Grid of status thumbnails. A tap opens the status in StatusVideoViewerActivity when isVideo is
 * set and in ImageViewer otherwise; the more button goes to popUpListener.
 */
class Adapter(
    context: Context?,
    private var files: ArrayList<*>?,
    private val isVideo: Boolean,
    private val popUpListener: PopUpListener,
    private val type: String
) : RecyclerView.Adapter<Adapter.StatusHolder>() {

    var handler: Handler? = null

    /**
     * The list is held by reference; callers notify after changing it.
     */
    fun setFiles(files: ArrayList<*>?) {
        this.files = files
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_status, parent, false)
        return StatusHolder(view)
    }

    override fun onBindViewHolder(holder: StatusHolder, position: Int) {
        val file = files!![position] as File
        val context = holder.itemView.context

        Glide.with(context).load(file).into(holder.thumbView)

        holder.itemView.setOnClickListener {
            // The content Uri lets the viewer and the apps it shares with read the file.
            val uri = FileProvider.getUriForFile(context, context.packageName, file)
            val intent = if (isVideo) {
                Intent(context, StatusVideoViewerActivity::class.java)
                    .putExtra("tag_key", type)
                    .putExtra("name", file.name)
                    .putExtra("path", file.absolutePath)
            } else {
                Intent(context, ImageViewer::class.java)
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

    class StatusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbView: ImageView = itemView.findViewById(R.id.thumb_container_id)
        val btnMore: ImageView = itemView.findViewById(R.id.btn_more)
    }
}
