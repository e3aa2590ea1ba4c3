/*
 * Shows a music options screen with three parts: five fixed playlist entries, a button that opens
 * a dialog to name and store a new playlist, and a list of saved playlists that follows the
 * database. onViewCreated binds the views, fills the built-in adapter and wires the button. It
 * then starts an IO coroutine that fetches an observable playlist list and switches to the main
 * thread to observe it for the view's lifetime. Taps on built-in entries go to
 * optionChosenCallback. onCreate reads back the two string arguments that newInstance stores.
 */
package com.ixronor.videoplayer.tabMusic.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.models.PlayListOption
import com.ixronor.videoplayer.tabMusic.OptionChosenCallback
import com.ixronor.videoplayer.tabMusic.adapters.MusicPlaylistsAdapter
import com.ixronor.videoplayer.tabMusic.adapters.OptionsAdapter
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PlaylistOptionsFragment : VisionBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    lateinit var rvBuiltinOptions: RecyclerView
    lateinit var btnCreatePlaylist: View
    /**
     * Read only once, when onViewCreated passes it to OptionsAdapter, so it must be assigned
     * before the view is created; a later assignment doesn't reach that adapter.
     */
    var optionChosenCallback: OptionChosenCallback? = null
    lateinit var rvPlaylistsMusic: RecyclerView
    var musicPlaylistsAdapter: MusicPlaylistsAdapter? = null

    override fun getLayout(): Int
        = R.layout.fragment_music_options

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvBuiltinOptions = view.findViewById(R.id.rv_builtin_options)
        btnCreatePlaylist = view.findViewById(R.id.btn_create_playlist)
        rvPlaylistsMusic = view.findViewById(R.id.rv_playlists_music)
        // Stays null when the fragment has no context; the playlist observer below builds one if
        // it is still null when data arrives.
        musicPlaylistsAdapter = context?.let { MusicPlaylistsAdapter(it) }
        rvPlaylistsMusic.adapter = musicPlaylistsAdapter

        // The order of these five entries is the display order handed to OptionsAdapter; titles
        // come from string resources and icons from drawables.
        val items = ArrayList<PlayListOption>()
        items.add(PlayListOption(getString(R.string.all_songs), R.drawable.ic_all_songs))
        items.add(PlayListOption(getString(R.string.favourites), R.drawable.ic_favorite))
        items.add(PlayListOption(getString(R.string.recentlyAdded), R.drawable.ic_recently_added))
        items.add(PlayListOption(getString(R.string.most_played), R.drawable.ic_most_played))
        items.add(PlayListOption(getString(R.string.never_played), R.drawable.ic_not_played))
        val optionsAdapter = OptionsAdapter(requireContext(), optionChosenCallback).apply {
            changeList(items)
        }
        rvBuiltinOptions.adapter = optionsAdapter


        btnCreatePlaylist.setOnClickListener {
            // A click can arrive after the fragment detaches, and requireContext below would then
            // throw, so the handler returns early instead.
            if (context == null) {
                return@setOnClickListener
            }
            val editTextView = EditText(context)
            editTextView.hint = getString(R.string.write_name)
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.create_new_playlist))
            builder.setView(editTextView)
            builder.setPositiveButton(getString(R.string.commit)) // oui
            { _, _ ->
                if (context == null) {
                    return@setPositiveButton
                }
                NixonUtils.log("dialog button clicked")

                // Only an empty field is skipped; a name made only of spaces still passes and is
                // stored.
                if (!TextUtils.isEmpty(editTextView.text.toString())) {
                    val modelPlaylistMusic = ModelPlaylistMusic(0, editTextView.text.toString())
                    // Room-style DAO writes must stay off the main thread; this scope is not tied
                    // to the fragment, and the context is taken now, so the insert still completes
                    // if the dialog or fragment goes away.
                    val appContext = requireContext().applicationContext
                    CoroutineScope(Dispatchers.IO).launch {
                        NixonDatabase.getInstance(appContext).getDAO().createPlaylist(modelPlaylistMusic)
                    }
                }

            }.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> // no
                dialog?.dismiss()
            }

            val alert: AlertDialog = builder.create()
            // The dialog's buttons exist only once it is shown, so the positive button is
            // recolored in the show listener rather than before show().
            alert.setOnShowListener {
                val positive = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                positive.setTextColor(Color.CYAN)
            }
            alert.show()
        }

        // The DAO query runs on the IO dispatcher, and its nullable observable result is then
        // handed to the main dispatcher because observe must be called on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {

                val itemList = NixonDatabase.getInstance(it).getDAO().getMusicPlaylists()
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        // Binding to viewLifecycleOwner stops updates when the view is destroyed;
                        // each emission replaces the adapter's whole list.
                        itemList?.observe(viewLifecycleOwner) { list: List<ModelPlaylistMusic> ->
                            if(musicPlaylistsAdapter==null && context!=null){
                                musicPlaylistsAdapter = context?.let { MusicPlaylistsAdapter(requireContext()) }
                            }
                            musicPlaylistsAdapter?.changeList(list as ArrayList<ModelPlaylistMusic>)
                        }

                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both fields keep their null defaults.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    companion object {

        /**
         * Stores both strings under the keys declared at the top, so onCreate can read them back,
         * including after the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PlaylistOptionsFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        ARG_PARAM1,
                        param1
                    )
                    putString(
                        ARG_PARAM2,
                        param2
                    )
                }
            }
    }
}
