/*
 * Shows one private media folder (videos, images or audios, picked by the "private_type" extra)
 * and moves files into and out of it. refreshFiles starts a PrivateFilesLoader on that type's
 * app-specific directory with this activity as listener. onPrivateFilesLoaded installs a fresh
 * PrivateFolderAdapter, whose taps come back through onItemClicked, onMoreClicked and a long-click
 * Callback. To add a file, a system picker is launched; onActivityResult resolves the picked uri
 * to a local path, renames the file, copies it into the private directory on a worker thread and
 * deletes the original, turning to persisted document-tree grants when the rename fails. The
 * FILES_TYPE field and the shared add/delete bar steer every one of these paths.
 */
package com.ixronor.videoplayer.privateFolder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronor.videoplayer.R;
import com.ixronor.videoplayer.core.CONTRACT;
import com.ixronor.videoplayer.core.MediaBaseActivity;
import com.ixronor.videoplayer.core.NixonUtils;
import com.ixronor.videoplayer.privateFolder.viewer.AudioViewer;
import com.ixronor.videoplayer.privateFolder.viewer.ImageViewer;
import com.ixronor.videoplayer.privateFolder.viewer.VideoViewer;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Serves as the loader's listener and as the adapter's click listener, so both the list contents
 * and the item taps arrive as callbacks on this activity.
 */
public class PrivateListerActivity extends MediaBaseActivity implements PrivateLoaderListener, PrivateFolderAdapter.PrivateListListener {

    public static final String TAG = "PrivateFolderActivity";

    /**
     * Request codes that let onActivityResult tell the picker results apart; CODE_MOVE_OUT marks
     * the create-document result used by the API 30 and later move-out.
     */
    private static final int CODE_VIDEO_PICK = 11;
    private static final int CODE_IMAGE_PICK = 12;
    private static final int CODE_AUDIO_PICK = 13;
    private static final int CODE_MOVE_OUT = 14;

    Toolbar toolbar;

    RecyclerView recyclerView;
    // 70 = videos, 80 = images, 90 = audios
    int FILES_TYPE = CONTRACT.PRIVATE_TYPE_VIDS;
    /**
     * The add bar is reused as a "Move Out" button while an item is long-pressed, and the delete
     * bar is only visible during that selection; its visibility is what onItemClicked checks to
     * tell whether a selection is active.
     */
    LinearLayout layoutAdd, layoutDelete;
    TextView tvAddName;
    ImageView ivIcon;

    /**
     * Binds the views, reads the media type and loads the list. The add bar only gets its label
     * and click handler below API 30 (R); on newer devices it stays hidden, so a long-press there
     * shows just the delete bar.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_lister);
        toolbar = findViewById(R.id.toolbar);
        tvAddName = findViewById(R.id.tvAddName);
        ivIcon = findViewById(R.id.ivIcon);
        layoutAdd = findViewById(R.id.layoutAdd);
        layoutDelete = findViewById(R.id.layoutDelete);

        // The delete bar starts hidden and only appears after a long-press on an item.
        layoutDelete.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without the extra, FILES_TYPE becomes -1, which matches no case anywhere in this class:
        // no loader runs, no title is set and the add bar does nothing.
        FILES_TYPE = getIntent().getIntExtra("private_type", -1);
        refreshFiles();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            layoutAdd.setVisibility(View.GONE);
        }else {
            setTvAndIvIcon();
            setUpLayoutAddListener();
        }
    }

    /**
     * Restores the add bar's normal job of opening a document picker for the current media type.
     * It has to be called again after each long-press, because the long-click handler replaces
     * this listener with the move-out action.
     */
    private void setUpLayoutAddListener() {
        layoutAdd.setOnClickListener(view -> {
            // Each type has its own MIME filter and request code, so onActivityResult can send the
            // picked uri to the matching private directory.
            switch (FILES_TYPE) {
                case CONTRACT.PRIVATE_TYPE_VIDS:
                    Intent videoIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    videoIntent.setType("video/*");
                    startActivityForResultLogged(this, videoIntent, CODE_VIDEO_PICK);
                    break;
                case CONTRACT.PRIVATE_TYPE_IMGS:
                    Intent imageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    imageIntent.setType("image/*");
                    startActivityForResultLogged(this, imageIntent, CODE_IMAGE_PICK);
                    break;
                case CONTRACT.PRIVATE_TYPE_AUDS:
                    Intent audioIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    audioIntent.setType("audio/*");
                    startActivityForResultLogged(this, audioIntent, CODE_AUDIO_PICK);
                    break;
            }
        });
    }

    /**
     * Puts back the add bar's icon and "Add ..." label for the current type. It is called wherever
     * a long-press selection ends, undoing the "Move Out" label.
     */
    private void setTvAndIvIcon() {
        switch (FILES_TYPE) {
            case CONTRACT.PRIVATE_TYPE_VIDS:
                ivIcon.setImageResource(R.drawable.ic_video);
                tvAddName.setText("Add Video");
                break;
            case CONTRACT.PRIVATE_TYPE_IMGS:
                ivIcon.setImageResource(R.drawable.ic_image);
                tvAddName.setText("Add Image");
                break;
            case CONTRACT.PRIVATE_TYPE_AUDS:
                ivIcon.setImageResource(R.drawable.ic_music);
                tvAddName.setText("Add Audio");
                break;
        }
    }

    /**
     * Runs as the PrivateLoaderListener callback. A new adapter is built on every load instead of
     * updating the old one, so each refresh also drops any long-click state the old adapter held.
     */
    @Override
    public void onPrivateFilesLoaded(ArrayList<File> arrayList) {
        PrivateFolderAdapter privateFolderAdapter = new PrivateFolderAdapter(this, arrayList, this, FILES_TYPE);
        recyclerView.setAdapter(privateFolderAdapter);

        // A long-press turns the bottom bars into a one-file action panel: the delete bar removes
        // the file, and the add bar, relabelled "Move Out", moves it to shared storage. The file
        // is captured by both click handlers, so the panel acts on the most recently long-pressed
        // file.
        privateFolderAdapter.setOnLongClickListener(new Callback() {
            @Override
            public void onLongClick(File file) {

                layoutDelete.setVisibility(View.VISIBLE);
                tvAddName.setText("Move Out");
                ivIcon.setImageResource(R.drawable.ic_move_out);

                // Deleting hides the panel first, then restores the add bar and reloads only if
                // the delete succeeded; on failure the add bar keeps its "Move Out" role until
                // another tap resets it.
                layoutDelete.setOnClickListener(view -> {
                    layoutDelete.setVisibility(View.GONE);
                    if (file.delete()) {
                        Toast.makeText(PrivateListerActivity.this, "deleted", Toast.LENGTH_SHORT).show();
                        setTvAndIvIcon();
                        setUpLayoutAddListener();
                        refreshFiles();
                    } else Toast.makeText(PrivateListerActivity.this, "deletion failed", Toast.LENGTH_SHORT).show();
                });

                layoutAdd.setOnClickListener(view -> {
                    // The move works in two stages. First the file is renamed in place with a type
                    // extension, then the renamed file is copied into a public folder and removed.
                    // Example: a private video "abc" becomes "abc.mp4" in the same directory.
                    String parent = file.getParentFile().getAbsolutePath();
                    // The ".mp4" default only stays for an unknown type; the switch overrides it
                    // with ".mp4", ".png" or ".mp3".
                    String newName = file.getName() + ".mp4";
                    switch (FILES_TYPE) {
                        case CONTRACT.PRIVATE_TYPE_VIDS:
                            newName = file.getName() + ".mp4";
                            break;
                        case CONTRACT.PRIVATE_TYPE_IMGS:
                            newName = file.getName() + ".png";
                            break;
                        case CONTRACT.PRIVATE_TYPE_AUDS:
                            newName = file.getName() + ".mp3";
                            break;
                    }

                    File newFile = new File(parent, newName);
                    // Only a successful rename starts the copy; whether or not it succeeds, the
                    // code after this block resets the panel and reloads.
                    if (file.renameTo(newFile)) {
                        //internal storage
                        String externalFilesAppbase = getExternalFilesDir(null).getAbsolutePath();
                        // The shared storage root is taken as everything before "Android" in the
                        // app's external files path. Example:
                        // "/storage/emulated/0/Android/data/pkg/files" cuts at index 20, leaving
                        // "/storage/emulated/0/".
                        int firstOccourance = externalFilesAppbase.indexOf("Android");
                        String internalStorage = externalFilesAppbase.substring(0, firstOccourance);
                        // now its at /storage/emulated/0
                        File publicFile = new File(internalStorage, "Public Videos");
                        switch (FILES_TYPE) {
                            case CONTRACT.PRIVATE_TYPE_VIDS:
                                publicFile = new File(internalStorage, "Public Videos");
                                break;
                            case CONTRACT.PRIVATE_TYPE_IMGS:
                                publicFile = new File(internalStorage, "Public Images");
                                break;
                            case CONTRACT.PRIVATE_TYPE_AUDS:
                                publicFile = new File(internalStorage, "Public Audios");
                                break;
                        }
                        // Creates the "Public ..." folder on first use so that copyFile has a
                        // parent directory to write into.
                        if (!publicFile.exists())
                            publicFile.mkdirs();
                        File publicCopy = new File(publicFile, newName);
                        // The copy runs off the UI thread, as a large file takes long to copy.
                        new Thread(() -> {
                            try {
                                // The renamed private copy is deleted only after copyFile returns
                                // without throwing. On an IOException it stays in the private
                                // folder under its new extended name.
                                FileUtils.copyFile(newFile, publicCopy);
                                newFile.delete();
                                // The media-scan broadcast asks the system to index the new public
                                // file so gallery and music apps can see it.
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(publicCopy);
                                mediaScanIntent.setData(contentUri);
                                sendBroadcast(mediaScanIntent);
                                // Toasts and the list reload must run on the main thread, so the
                                // worker hands them back through runOnUiThread.
                                runOnUiThread(() -> {
                                    Toast.makeText(PrivateListerActivity.this, "Moved to\n\n" + publicCopy.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                    refreshFiles();
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }).start();

                    }
                    // This reload runs at once, while the copy may still be going; the worker's
                    // own refresh updates the list again when it finishes.
                    refreshFiles();
                    setTvAndIvIcon();
                    setUpLayoutAddListener();
                    layoutDelete.setVisibility(View.GONE);
                });
            }

            // Multi-select changes are ignored on this screen.
            @Override
            public void onMultipeSelectChange(File[] files) {
            }
        });
    }

    /**
     * Starts a fresh load of the private directory for the current type and sets the matching
     * title. The directories are "Pri_vid", "Pri_Img" and "Pri_aud"; the import code below writes
     * into these same names, so they must stay in step.
     */
    void refreshFiles() {
        switch (FILES_TYPE) {
            case CONTRACT.PRIVATE_TYPE_VIDS:
                PrivateFilesLoader videoLoader = new PrivateFilesLoader(getExternalFilesDir("Pri_vid"), this);
                videoLoader.execute();
                setTitle("Private Videos");
                break;
            case CONTRACT.PRIVATE_TYPE_IMGS:
                PrivateFilesLoader imageLoader = new PrivateFilesLoader(getExternalFilesDir("Pri_Img"), this);
                imageLoader.execute();
                setTitle("Private Images");
                break;
            case CONTRACT.PRIVATE_TYPE_AUDS:
                PrivateFilesLoader audioLoader = new PrivateFilesLoader(getExternalFilesDir("Pri_aud"), this);
                audioLoader.execute();
                setTitle("Private Audios");
                break;
        }
    }

    /**
     * A tap does one of two things. While a long-press selection is active it only ends the
     * selection; otherwise it opens the file in this package's viewer for its type.
     */
    @Override
    public void onItemClicked(View view, File file, int position) {
        //when file gets clicked
        //if a file is selected, the tap only clears the selection
        if (layoutDelete.getVisibility()==View.VISIBLE){
            layoutDelete.setVisibility(View.GONE);
            setTvAndIvIcon();
            setUpLayoutAddListener();
            return;
        }
        // Each branch targets an explicit viewer activity with ACTION_VIEW, so the system does not
        // offer other apps.
        switch (FILES_TYPE){
            case CONTRACT.PRIVATE_TYPE_VIDS:
                Intent videoIntent = new Intent(this, VideoViewer.class);
                videoIntent.setAction(android.content.Intent.ACTION_VIEW);
                // The uri is made from the raw absolute path, with no scheme, so the viewer
                // receives a plain file path as its data.
                videoIntent.setDataAndType(Uri.parse(file.getAbsolutePath()), "video/*");
                startActivityLogged(this,videoIntent);
                break;
            case CONTRACT.PRIVATE_TYPE_IMGS:
                Intent imageIntent = new Intent(this, ImageViewer.class);
                imageIntent.setAction(android.content.Intent.ACTION_VIEW);
                imageIntent.setDataAndType(Uri.parse(file.getAbsolutePath()), "image/*");
                startActivityLogged(this,imageIntent);
                break;
            case CONTRACT.PRIVATE_TYPE_AUDS:
                Intent audioIntent = new Intent(this, AudioViewer.class);
                audioIntent.setAction(android.content.Intent.ACTION_VIEW);
                audioIntent.setDataAndType(Uri.parse(file.getAbsolutePath()), "audio/*");
                startActivityLogged(this,audioIntent);
                break;
        }
    }

    /**
     * Shows the per-item menu with delete and move-out. The move-out here matches the long-press
     * version below API 30, and from API 30 on hands off to moveOutAndroid11.
     */
    @Override
    public void onMoreClicked(View view, File file, int position) {
        //when more gets clicked on one of the items
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.private_folder_popup_menu);
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()){
                case R.id.item_private_delete:
                    // A delete shows a toast only when it succeeds; a failed delete is silent, and
                    // the list is reloaded either way after the switch.
                    if (file.delete()) {
                        Toast.makeText(this, "deleted", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.item_private_move_out:
                    //moved out of the private folder and into a public location

                    String parent = file.getParentFile().getAbsolutePath();

                    // The extension is worked out before the version check because both move-out
                    // paths use it: here as the in-place rename, and from API 30 on as the
                    // suggested title for the new document.
                    String newName = file.getName() + ".mp4";

                    switch (FILES_TYPE) {
                        case CONTRACT.PRIVATE_TYPE_VIDS:
                            newName = file.getName() + ".mp4";
                            break;
                        case CONTRACT.PRIVATE_TYPE_IMGS:
                            newName = file.getName() + ".png";
                            break;
                        case CONTRACT.PRIVATE_TYPE_AUDS:
                            newName = file.getName() + ".mp3";
                            break;
                    }

                    // From API 30 on, the file is written through a create-document picker instead
                    // of a direct file path. Returning here skips the immediate refresh, because
                    // the file stays in place until the picker result arrives.
                    if (Build.VERSION.SDK_INT>=30){
                        moveOutAndroid11(file,position,newName,FILES_TYPE);
                        return true;
                    }

                    File newFile = new File(parent, newName);
                    // This in-place rename to the extended name is followed by the same
                    // root-from-"Android" path cut and public-folder copy as in the long-press
                    // handler.
                    if (file.renameTo(newFile)) {
                        Toast.makeText(this, "renamed "+newFile.getName(),Toast.LENGTH_SHORT).show();
                        //internal storage
                        String externalFilesAppbase = getExternalFilesDir(null).getAbsolutePath();
                        int firstOccourance = externalFilesAppbase.indexOf("Android");
                        String internalStorage = externalFilesAppbase.substring(0, firstOccourance);
                        // now its at /storage/emulated/0
                        File publicFile = new File(internalStorage, "Public Videos");
                        switch (FILES_TYPE) {
                            case CONTRACT.PRIVATE_TYPE_VIDS:
                                publicFile = new File(internalStorage, "Public Videos");
                                break;
                            case CONTRACT.PRIVATE_TYPE_IMGS:
                                publicFile = new File(internalStorage, "Public Images");
                                break;
                            case CONTRACT.PRIVATE_TYPE_AUDS:
                                publicFile = new File(internalStorage, "Public Audios");
                                break;
                        }
                        if (!publicFile.exists())
                            publicFile.mkdirs();
                        File publicCopy = new File(publicFile, newName);
                        // The background copy, delete, media scan and UI-thread refresh have the
                        // same order and the same failure rules as the long-press copy.
                        new Thread(() -> {
                            try {
                                FileUtils.copyFile(newFile, publicCopy);
                                newFile.delete();
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(publicCopy);
                                mediaScanIntent.setData(contentUri);
                                sendBroadcast(mediaScanIntent);
                                runOnUiThread(() -> {
                                    Toast.makeText(this, "Moved to\n\n" + publicCopy.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                    refreshFiles();
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }).start();

                    }
                    break;
            }
            // Reached for delete and for the pre-API-30 move; it reloads at once, before any
            // background copy has finished.
            refreshFiles();
            return true;
        });

        popupMenu.show();
    }

    /**
     * Holds the file waiting for the user to pick a destination. It is set by moveOutAndroid11 and
     * read and cleared by the CODE_MOVE_OUT result, so only one move-out can be pending at a time.
     */
    private File toBeMoved;
    /**
     * Asks the user where to save the file and with what name; the copy itself happens in
     * onActivityResult once a destination uri comes back. The FILES_TYPE parameter shadows the
     * field, and callers pass the field's value.
     */
    private void moveOutAndroid11(File file, int position,String newName,int FILES_TYPE) {
        toBeMoved=file;
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream, which
        // the content-resolver output stream in onActivityResult relies on.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        switch (FILES_TYPE){
            case CONTRACT.PRIVATE_TYPE_VIDS:
                intent.setType("video/mp4");
                break;
            case CONTRACT.PRIVATE_TYPE_IMGS:
                intent.setType("image/png");
                break;
            case CONTRACT.PRIVATE_TYPE_AUDS:
                intent.setType("audio/mp3");
                break;
        }

        // Suggests the extended name, for example "abc.mp4", as the file name; the user can still
        // change it in the picker.
        intent.putExtra(Intent.EXTRA_TITLE, newName);

        startActivityForResultLogged(this,intent, CODE_MOVE_OUT);
    }

    /**
     * Handles three picker results (add video, image or audio), the tree-permission grant (request
     * code 555) and the move-out destination, then schedules a reload one second later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result returns here, before the delayed refresh and before the
        // move-out copy; a cancelled move-out leaves toBeMoved set.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (data == null)
            return;
        if (data.getData() == null)
            return;
        Uri uri = data.getData();

        // Image import steps: resolve the uri to a local path, rename the file in place so its
        // extension is gone, copy it into "Pri_Img" off the UI thread, then delete both the
        // renamed file and the provider's document.
        if (requestCode == CODE_IMAGE_PICK) {

            // The path is resolved twice, once here for the name and again below for the File;
            // both calls use the same uri.
            String newName = NixonUtils.getPath(this, uri);
            // A pick with no local path cannot be moved this way.
            if (newName == null)
                return;
            // The substring keeps the last separator and drops the extension. Example:
            // "/storage/emulated/0/DCIM/cat.jpg" gives "/cat", and new File(parentDir, "/cat")
            // then resolves to "/storage/emulated/0/DCIM/cat".
            newName = newName.substring(newName.lastIndexOf(File.separator), newName.lastIndexOf("."));

            File selectedImageFile = new File(Objects.requireNonNull(NixonUtils.getPath(this, uri)));
            String filename = selectedImageFile.getName();
            String extension = filename.substring(filename.lastIndexOf("."), filename.length());
            // This wrapper is used only to test writability when the direct rename fails.
            DocumentFile singleFile = DocumentFile.fromFile(selectedImageFile);
            int lastIndexOfSepartor = selectedImageFile.getAbsolutePath().lastIndexOf(File.separator);
            String parentDir = selectedImageFile.getAbsolutePath().substring(0, lastIndexOfSepartor);
            File newFile = new File(parentDir, newName);
            // A successful rename means the app can write the file directly. If it fails, the else
            // branch tries the document-tree grants held for removable storage.
            if (selectedImageFile.renameTo(newFile)) {
                // The destination name comes from PrivateFolderActivity.freeFile, which is given
                // the private image directory and the extensionless name.
                File dest = PrivateFolderActivity.freeFile(this.getExternalFilesDir("Pri_Img"), newName);
                // The copy runs off the UI thread, as a large file takes long to copy; the list is
                // refreshed once it is done.
                new Thread(() -> {
                    try {
                        // If copyFile throws, the catch block renames the file back to its
                        // original path so the picked file keeps its name, and shows the error
                        // message.
                        FileUtils.copyFile(newFile, dest);
                        // The provider document is deleted only after the renamed local file is
                        // gone.
                        if (newFile.delete()) {
                            DocumentFile documentFile = DocumentFile.fromSingleUri(this, uri);
                            boolean deleted = documentFile.delete();
                        }
                        runOnUiThread(() -> {
                            Toast.makeText(this, "Moved to private folder", Toast.LENGTH_SHORT).show();
                            refreshFiles();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed copy gives the picked file its name back.
                        newFile.renameTo(selectedImageFile);
                        runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                }).start();
            } else {
                // The tree fallback runs only when the file is not writable; a writable file whose
                // rename still failed gets no further handling and no message.
                if (!singleFile.canWrite()) {
                    // With no persisted tree grants, the user is asked for one instead (the else
                    // below); the result comes back as request code 555.
                    List<UriPermission> persisableList = getContentResolver().getPersistedUriPermissions();
                    if (persisableList.size() > 0) {
                        for (UriPermission url : persisableList) {
                            DocumentFile dFile = DocumentFile.fromTreeUri(this, url.getUri());
                            // Walks the tree by path segments, going one level down each time a
                            // segment is found. Example: for "/storage/XXXX-XXXX/Movies/a.jpg"
                            // with the grant at the card's root, "", "storage" and "XXXX-XXXX" are
                            // not children and are passed over, "Movies" is found and entered,
                            // then "a.jpg" matches the file name.
                            String[] parts = selectedImageFile.getPath().split("\\/");
                            for (int i = 0; i < parts.length; i++) {
                                if (dFile != null) {
                                    DocumentFile found = dFile.findFile(parts[i]);
                                    if (found != null) {
                                        // A match is only accepted on the file's own name, so
                                        // folders that were found along the way are descended into
                                        // but never renamed.
                                        if (selectedImageFile.getName().equals(found.getName())) {
                                            //now rename the file
                                            if (found.renameTo(newName)) {
                                                // Renaming through the document API works where the
                                                // plain File rename did not; the renamed document is
                                                // then resolved back to a file path to use as the
                                                // copy source.
                                                File dest = PrivateFolderActivity.freeFile(this.getExternalFilesDir("Pri_Img"), newName);
                                                File src = new File(NixonUtils.getPath(this, found.getUri()));
                                                // Copied off the UI thread, as a large file takes
                                                // long.
                                                new Thread(() -> {
                                                    try {
                                                        FileUtils.copyFile(src, dest);
                                                        // The media-scan broadcast is sent only if the
                                                        // document was actually deleted.
                                                        if (found.delete()) {
                                                            scanDeletion(found.getUri());
                                                        }
                                                        runOnUiThread(this::refreshFiles);
                                                    } catch (Exception e) {
                                                        // A failed copy restores the document's name.
                                                        found.renameTo(selectedImageFile.getName());
                                                        runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
                                                        e.printStackTrace();
                                                    }
                                                }).start();
                                            } else {
                                                //need to ask to grant write permission on this device

                                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                startActivityForResultLogged(this,intent, 555);
                                                Toast.makeText(this, "please grant write permissions to your SD CARD", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // Moving down to the found entry means the next path
                                        // segment is looked up inside it.
                                        dFile = found;
                                    }
                                }
                            }
                        }

                    } else {
                        // Request code 555 is handled further down, where the returned tree uri
                        // gets a persisted read/write grant, so later imports from the same
                        // storage can use the tree walk above.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                        startActivityForResultLogged(this, intent, 555);
                        Toast.makeText(this, "Please choose the ROOT of your SD CARD and click allow access", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == CODE_AUDIO_PICK) {
            // Audio import follows the same steps as image import, into "Pri_aud", and in addition
            // logs when the provider document is deleted.
            String newName = NixonUtils.getPath(this, uri);
            if (newName == null)
                return;
            newName = newName.substring(newName.lastIndexOf(File.separator), newName.lastIndexOf("."));

            File selectedAudioFile = new File(Objects.requireNonNull(NixonUtils.getPath(this, uri)));
            String filename = selectedAudioFile.getName();
            String extension = filename.substring(filename.lastIndexOf("."), filename.length());
            DocumentFile singleFile = DocumentFile.fromFile(selectedAudioFile);
            int lastIndexOfSepartor = selectedAudioFile.getAbsolutePath().lastIndexOf(File.separator);
            String parentDir = selectedAudioFile.getAbsolutePath().substring(0, lastIndexOfSepartor);
            File newFile = new File(parentDir, newName);
            // Like the image path, a failed copy renames the file back and a failed rename falls
            // through to the document-tree walk.
            if (selectedAudioFile.renameTo(newFile)) {
                File dest = PrivateFolderActivity.freeFile(this.getExternalFilesDir("Pri_aud"), newName);
                new Thread(() -> {
                    try {
                        FileUtils.copyFile(newFile, dest);
                        if (newFile.delete()) {
                            DocumentFile documentFile = DocumentFile.fromSingleUri(this, uri);
                            boolean deleted = documentFile.delete();
                            if (deleted)
                                Log.d("Scanning", "onActivityResult: deleted internal file from mediastore");
                        }
                        runOnUiThread(() -> {
                            Toast.makeText(this, "Moved to private folder", Toast.LENGTH_SHORT).show();
                            refreshFiles();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        newFile.renameTo(selectedAudioFile);
                        runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                }).start();
            } else {
                // The same tree-grant walk as for images, with the audio file's name as the match
                // and "Pri_aud" as the destination.
                if (!singleFile.canWrite()) {
                    List<UriPermission> persisableList = getContentResolver().getPersistedUriPermissions();
                    if (persisableList.size() > 0) {
                        for (UriPermission url : persisableList) {
                            DocumentFile dFile = DocumentFile.fromTreeUri(this, url.getUri());
                            String[] parts = selectedAudioFile.getPath().split("\\/");
                            for (int i = 0; i < parts.length; i++) {
                                if (dFile != null) {
                                    DocumentFile found = dFile.findFile(parts[i]);
                                    if (found != null) {
                                        if (selectedAudioFile.getName().equals(found.getName())) {
                                            //now rename the file
                                            if (found.renameTo(newName)) {
                                                File dest = PrivateFolderActivity.freeFile(this.getExternalFilesDir("Pri_aud"), newName);
                                                File src = new File(NixonUtils.getPath(this, found.getUri()));
                                                new Thread(() -> {
                                                    try {
                                                        FileUtils.copyFile(src, dest);
                                                        if (found.delete()) {
                                                            scanDeletion(found.getUri());
                                                        }
                                                        runOnUiThread(this::refreshFiles);
                                                    } catch (Exception e) {
                                                        found.renameTo(selectedAudioFile.getName());
                                                        runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
                                                        e.printStackTrace();
                                                    }
                                                }).start();
                                            } else {
                                                //need to ask to grant write permission on this device

                                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                startActivityForResultLogged(this,intent, 555);
                                                Toast.makeText(this, "please grant write permissions to your SD CARD", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        dFile = found;
                                    }
                                }
                            }
                        }

                    } else {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                        startActivityForResultLogged(this, intent, 555);
                        Toast.makeText(this, "Please choose the ROOT of your SD CARD and click allow access", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } else if (requestCode == CODE_VIDEO_PICK) {

            // Video import follows the same steps as image import, into "Pri_vid", with the same
            // tree-grant fallback and rename-back on a failed copy.
            String newName = NixonUtils.getPath(this, uri);
            if (newName == null)
                return;
            newName = newName.substring(newName.lastIndexOf(File.separator), newName.lastIndexOf("."));

            File selectedVideoFile = new File(Objects.requireNonNull(NixonUtils.getPath(this, uri)));
            String filename = selectedVideoFile.getName();
            String extension = filename.substring(filename.lastIndexOf("."), filename.length());
            DocumentFile singleFile = DocumentFile.fromFile(selectedVideoFile);
            int lastIndexOfSepartor = selectedVideoFile.getAbsolutePath().lastIndexOf(File.separator);
            String parentDir = selectedVideoFile.getAbsolutePath().substring(0, lastIndexOfSepartor);
            File newFile = new File(parentDir, newName);
            if (selectedVideoFile.renameTo(newFile)) {
                File dest = PrivateFolderActivity.freeFile(this.getExternalFilesDir("Pri_vid"), newName);
                new Thread(() -> {
                    try {
                        FileUtils.copyFile(newFile, dest);
                        if (newFile.delete()) {
                            DocumentFile documentFile = DocumentFile.fromSingleUri(this, uri);
                            boolean deleted = documentFile.delete();
                            if (deleted)
                                Log.d("Scanning", "onActivityResult: deleted internal file from mediastore");
                        }
                        runOnUiThread(() -> {
                            Toast.makeText(this, "Moved to private folder", Toast.LENGTH_SHORT).show();
                            refreshFiles();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        newFile.renameTo(selectedVideoFile);
                        runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                }).start();
            } else {
                // The same tree-grant walk as for images, with the video file's name as the match
                // and "Pri_vid" as the destination.
                if (!singleFile.canWrite()) {
                    List<UriPermission> persisableList = getContentResolver().getPersistedUriPermissions();
                    if (persisableList.size() > 0) {
                        for (UriPermission url : persisableList) {
                            DocumentFile dFile = DocumentFile.fromTreeUri(this, url.getUri());
                            String[] parts = selectedVideoFile.getPath().split("\\/");
                            for (int i = 0; i < parts.length; i++) {
                                if (dFile != null) {
                                    DocumentFile found = dFile.findFile(parts[i]);
                                    if (found != null) {
                                        if (selectedVideoFile.getName().equals(found.getName())) {
                                            //now rename the file
                                            if (found.renameTo(newName)) {
                                                File dest = PrivateFolderActivity.freeFile(this.getExternalFilesDir("Pri_vid"), newName);
                                                File src = new File(NixonUtils.getPath(this, found.getUri()));
                                                new Thread(() -> {
                                                    try {
                                                        FileUtils.copyFile(src, dest);
                                                        if (found.delete()) {
                                                            scanDeletion(found.getUri());
                                                        }
                                                        runOnUiThread(this::refreshFiles);
                                                    } catch (Exception e) {
                                                        found.renameTo(selectedVideoFile.getName());
                                                        runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
                                                        e.printStackTrace();
                                                    }
                                                }).start();
                                            } else {
                                                //need to ask to grant write permission on this device

                                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                                startActivityForResultLogged(this,intent, 555);
                                                Toast.makeText(this, "please grant write permissions to your SD CARD", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        dFile = found;
                                    }
                                }
                            }
                        }

                    } else {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        startActivityForResultLogged(this, intent, 555);
                        Toast.makeText(this, "Please choose the ROOT of your SD CARD and click allow access", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }else if (requestCode==555 && data!=null){
            // The grant is persisted with both read and write flags, so it is still listed by
            // getPersistedUriPermissions after the app restarts and the tree walk can find it.
            Uri treeUri = data.getData();
            if (treeUri!=null){
                getContentResolver().takePersistableUriPermission(treeUri,Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        //refresh the list shown
        new Handler().postDelayed(this::refreshFiles, 1000);

        // This check sits outside the else-if chain because the move-out code matches none of its
        // branches; it only runs once a destination uri has come back.
        if (requestCode==CODE_MOVE_OUT && toBeMoved!=null){
            // The copy runs off the UI thread, as a large file takes long to copy.
            new Thread(() -> {
                OutputStream stream=null;
                InputStream inputStream=null;
                try {
                    // Bytes are streamed from the private file into the document the user created;
                    // the private file is deleted and toBeMoved cleared only after the copy
                    // finishes without an exception.
                    stream = getContentResolver().openOutputStream(uri);
                    inputStream=new FileInputStream(toBeMoved);
                    IOUtils.copy(inputStream,stream);
                    toBeMoved.delete();
                    toBeMoved=null;
                    runOnUiThread(() -> {
                        NixonUtils.showToast(this,"Moved out of Private");
                        refreshFiles();
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Both streams are closed in one try, so an exception on the first close skips
                    // the second.
                    try {
                        stream.close();
                        inputStream.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Broadcasts a media-scan request for the given uri so the media index drops the deleted
     * document.
     */
    void scanDeletion(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Logs a marker line, then starts the activity for a result from the given activity; a null
     * intent is logged but nothing is started.
     */
    public static void startActivityForResultLogged(PrivateListerActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ixronor/videoplayer/privateFolder/PrivateListerActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs a marker line, then starts the activity; a null intent is logged but nothing is
     * started.
     */
    public static void startActivityLogged(PrivateListerActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ixronor/videoplayer/privateFolder/PrivateListerActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Callback the adapter uses to report long-presses and multi-select changes back to this
     * activity.
     */
    public interface Callback{
        /**
         * Gets the long-pressed file; this activity uses it to turn the bottom bars into delete
         * and move-out controls for that file.
         */
        void onLongClick(File file);
        void onMultipeSelectChange(File[] files);
    }

}
