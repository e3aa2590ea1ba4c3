/*
 * Bottom sheet of actions for a single music track. onCreateView inflates the layout, and
 * onViewCreated sets the title to the track name, hides the online-subtitles and convert-to-audio
 * buttons, and makes the fragment the click listener for the other buttons. The track is stored
 * only in the fragment arguments, and the musicItem getter reads it back each time it is used.
 * onClick checks the button id and passes the track to a NixonUtils helper, a dialog or an
 * activity launch, then closes the sheet whichever branch ran.
 */
package com.ixronor.videoplayer.tabMusic

import android.app.Activity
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
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity
import com.ixronor.videoplayer.tabMusic.dialogs.PlaylistsDialogMusic
import com.ixronor.videoplayer.tabMusic.dialogs.PropertiesDialogMusic
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The fragment is its own OnClickListener, so one onClick method handles every button through its
 * view id.
 */
class MusicBottomSheetFragment() : BottomSheetDialogFragment(),
    View.OnClickListener {

    /** The track goes in the arguments, so the system can re-create the sheet with it. */
    constructor(musicItem: ModelMusic) : this() {
        arguments = Bundle().apply { putSerializable("musicItem", musicItem) }
    }

    /**
     * Each access deserializes the track from the arguments again. requireArguments throws if the
     * sheet was created through the no-argument constructor and no arguments were set later. The
     * cast fails if the "musicItem" key is missing.
     */
    private val musicItem: ModelMusic get() = requireArguments().getSerializable("musicItem") as ModelMusic

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.bottom_sheet_title)
        title.text = musicItem.name

        val propertiesButton = view.findViewById<View>(R.id.button_properties)
        val onlineSubtitlesButton = view.findViewById<View>(R.id.button_online_subtitles)
        onlineSubtitlesButton.visibility = View.GONE
        val playlistsButton = view.findViewById<View>(R.id.button_playlists)
        val deleteButton = view.findViewById<View>(R.id.button_delete)
        val renameButton = view.findViewById<View>(R.id.button_rename)
        val shareButton = view.findViewById<View>(R.id.button_share)
        val moveToPrivateButton = view.findViewById<View>(R.id.button_move_to_private)
        val convertToAudioButton = view.findViewById<View>(R.id.button_convert_to_audio)
        convertToAudioButton.visibility = View.GONE
        propertiesButton.setOnClickListener(this)
        onlineSubtitlesButton.setOnClickListener(this)
        playlistsButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)
        renameButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        moveToPrivateButton.setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.bottom_sheet_frag, container, false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_delete -> {
                // The delete and share helpers take a list, so the single track is wrapped in a
                // one-item list.
                val tracks = java.util.ArrayList<ModelMusic>(1)
                tracks.add(musicItem)
                NixonUtils.deleteMusics(activity as Activity?, tracks, object : DeleteTaskListener {
                    override fun onDeletionSuccess(context: Context, message: String?) {
                        NixonUtils.log(message)
                        NixonUtils.showToast(context, message)
                    }

                    // Shows progress as the raw counts, so one track deleted out of one gives
                    // "onDeletionProcess1 / 1".
                    override fun onDeletionProcess(context: Context, deleted: Int, total: Int) {

                        NixonUtils.log("onDeletionProcess$deleted / $total")
                        NixonUtils.showToast(context, "onDeletionProcess$deleted / $total")
                    }

                    override fun onDeletionFailed(context: Context, err: String?) {
                        NixonUtils.log(err)
                        NixonUtils.showToast(context, err)
                    }
                })
            }

            R.id.button_move_to_private -> {
                // The safe call skips the launch when the fragment has no context. Only the
                // activity class is passed, not the track.
                context?.startActivity(
                    Intent(
                        context,
                        PrivateAuthenticateActivity::class.java
                    )
                )
            }


            // The dialog is shown through the host activity's fragment manager, so it stays open
            // after this sheet is dismissed at the end of onClick. The !! throws when the fragment
            // has no context.
            R.id.button_playlists -> PlaylistsDialogMusic(
                musicItem.id, musicItem
            ).show((context as AppCompatActivity?)!!.supportFragmentManager, "")

            // Any exception from building or showing the properties dialog is caught and only
            // logged. This includes a failed cast of the context to Activity.
            R.id.button_properties -> try {
                PropertiesDialogMusic(
                    context as Activity, (context as Activity).windowManager
                )
                    .apply { setItem(musicItem) }.show()
            } catch (e: Exception) {
                NixonUtils.log("errrrr in bottom sheet " + e.message)
            }

            // The outcome of the rename is reported only as a toast, using the Context the helper
            // passes back.
            R.id.button_rename -> NixonUtils.rename(
                activity as Activity?, musicItem, object : RenameTaskListener {
                    override fun onRenameSuccess(
                        context: Context, message: String?
                    ) {
                        NixonUtils.showToast(context, message)
                    }

                    override fun onRenameFailed(context: Context, err: String?) {
                        NixonUtils.showToast(context, err)
                    }
                })

            R.id.button_share -> {
                val tracks = java.util.ArrayList<ModelMusic>(1)
                tracks.add(musicItem)
                NixonUtils.shareFiles(activity as Activity?, tracks)
            }
        }
        // Runs after every click, including ids that match no branch. It comes after the branch
        // has started its action, and the dialogs it opened are owned by the activity, so they
        // outlive the sheet.
        dismiss()
    }

}
