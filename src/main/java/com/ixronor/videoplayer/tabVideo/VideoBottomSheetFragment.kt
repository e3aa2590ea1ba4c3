/*
 * Shows a bottom-sheet menu of actions for one ModelVideo and sends each tap to a dialog, a
 * NixonUtils call or another activity. The video is stored in the fragment arguments under the key
 * "videoItem" and is read back through the videoItem getter, so it survives re-creation by the
 * system. onCreateView inflates the layout. onViewCreated sets the title and registers the
 * fragment as the click listener on each action button. onClick chooses the action by view id and
 * then dismisses the sheet. Delete and rename report their progress and results as toasts through
 * listener objects passed to NixonUtils.
 */
package com.ixronor.videoplayer.tabVideo

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.interfaces.RenameTaskListener
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity
import com.ixronor.videoplayer.tabVideo.dialogs.OnlineSubtitlesDialog
import com.ixronor.videoplayer.tabVideo.dialogs.PlaylistsDialogVideo
import com.ixronor.videoplayer.tabVideo.dialogs.PropertiesDialogVideo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.safedk.android.utils.Logger

/**
 * Action sheet for a single video.
 */
class VideoBottomSheetFragment() :
    BottomSheetDialogFragment(), View.OnClickListener {

    /** The video goes in the arguments, so the system can re-create the sheet with it. */
    constructor(videoItem: ModelVideo) : this() {
        // The key written here must match the one that the videoItem getter reads.
        arguments = Bundle().apply { putSerializable("videoItem", videoItem) }
    }

    /**
     * Reads and casts the argument again on every access. requireArguments throws if the no-arg
     * constructor was used and no arguments were set.
     */
    private val videoItem: ModelVideo get() = requireArguments().getSerializable("videoItem") as ModelVideo
    /**
     * Created in onViewCreated from the fragment's context, so it stays null until the view
     * exists.
     */
    var progressDialog: ProgressDialog? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val heading =
            view.findViewById<TextView>(R.id.bottom_sheet_title)
        heading.text = videoItem.name
        val properties =
            view.findViewById<View>(R.id.button_properties)
        val onlineSubtitles =
            view.findViewById<View>(R.id.button_online_subtitles)
        val playlist =
            view.findViewById<View>(R.id.button_playlists)
        val delete = view.findViewById<View>(R.id.button_delete)
        val rename = view.findViewById<View>(R.id.button_rename)
        val share = view.findViewById<View>(R.id.button_share)
        val moveToPrivate =
            view.findViewById<View>(R.id.button_move_to_private)
        val buttonConvertToAudio =
            view.findViewById<View>(R.id.button_convert_to_audio)
        // The fragment handles every button itself, so onClick tells them apart only by view id.
        buttonConvertToAudio.setOnClickListener(this)
        properties.setOnClickListener(this)
        onlineSubtitles.setOnClickListener(this)
        playlist.setOnClickListener(this)
        delete.setOnClickListener(this)
        rename.setOnClickListener(this)
        share.setOnClickListener(this)
        moveToPrivate.setOnClickListener(this)
        progressDialog = ProgressDialog(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet_frag, container, false)
    }

    /**
     * Ids that match no branch fall through to dismiss and do nothing else.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.button_properties) {
            // Any failure while building or showing the properties dialog is printed and logged,
            // not rethrown, so the sheet still dismisses.
            try {
                // Requires the host context to be an Activity. A failed cast throws inside the try
                // and is caught there.
                val propertiesDialog =
                    PropertiesDialogVideo(
                        context as Activity,
                        (context as Activity).windowManager
                    )
                propertiesDialog.setItem(videoItem)
                propertiesDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
                NixonUtils.log("errrrr in bottom sheet " + e.message)
            }
        } else if (v.id == R.id.button_playlists) {
            val playlistsDialog = PlaylistsDialogVideo(
                videoItem.id,
                videoItem
            )
            // Uses the host activity's fragment manager, not this sheet's child manager, so the
            // new dialog outlives the dismiss at the end of onClick.
            playlistsDialog.show(
                (context as AppCompatActivity).supportFragmentManager,
                ""
            )
        } else if (v.id == R.id.button_delete) {
            // deleteVideos takes a list, so the single video is wrapped in a one-element list.
            val videoModels = ArrayList<ModelVideo>(1)
            videoModels.add(videoItem)
            NixonUtils.deleteVideos(
                activity, videoModels,
                object : DeleteTaskListener {
                    // Called as deletion proceeds. For example, deleted 1 and total 1 shows the
                    // toast "Deletion 1 / 1".
                    override fun onDeletionProcess(
                        context: Context,
                        deleted: Int,
                        total: Int
                    ) {
                        NixonUtils.showToast(
                            context, "Deletion " + deleted + " / " + total
                        )
                    }

                    // Success and failure both log the message they receive and show it as a
                    // toast.
                    override fun onDeletionSuccess(
                        context: Context,
                        message: String?
                    ) {
                        NixonUtils.log(message)
                        NixonUtils.showToast(context, message)
                    }

                    override fun onDeletionFailed(
                        context: Context,
                        err: String?
                    ) {
                        NixonUtils.log(err)
                        NixonUtils.showToast(context, err)
                    }
                })
        } else if (v.id == R.id.button_rename) {
            // Passes the fragment's activity, not context, so the rename runs against the host
            // activity.
            NixonUtils.rename(activity, videoItem,
                object : RenameTaskListener {
                    override fun onRenameSuccess(
                        context: Context,
                        message: String?
                    ) {
                        NixonUtils.showToast(context, message)
                    }

                    override fun onRenameFailed(
                        context: Context,
                        err: String?
                    ) {
                        NixonUtils.showToast(context, err)
                    }
                })
        } else if (v.id == R.id.button_share) {
            val arrayList = ArrayList<ModelVideo>(1)
            arrayList.add(videoItem)
            // Sharing also takes a list, so the video is wrapped the same way as for deletion.
            NixonUtils.shareFiles(
                activity, arrayList
            )
        } else if (v.id == R.id.button_move_to_private) {
            // Reads context once. If the fragment is already detached, nothing is started.
            val currentContext = context
            if (currentContext != null) startActivityLogged(
                currentContext,
                Intent(
                    context,
                    PrivateAuthenticateActivity::class.java
                )
            )
        } else if (v.id == R.id.button_convert_to_audio) {
        } else if (v.id == R.id.button_online_subtitles) {
            // The cast runs outside the try, so a host that is not an AppCompatActivity throws
            // here. Only errors from creating or showing the dialog are swallowed.
            val activity = context as AppCompatActivity
            try {
                OnlineSubtitlesDialog(videoItem)
                    .show(activity.supportFragmentManager, "")
            } catch (ignored: Exception) {

            }
        }
        // Runs after every branch, including those that have just opened a dialog or an activity.
        dismiss()
    }

    companion object {
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
