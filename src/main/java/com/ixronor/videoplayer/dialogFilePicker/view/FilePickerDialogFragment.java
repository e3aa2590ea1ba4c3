/*
 * Shows a full-screen picker dialog that browses the file system one folder at a time. The Builder
 * puts the config and listener straight onto a new fragment. onCreateView wires the list and the
 * cancel button, and onViewCreated opens the start folder. openFolder reads and filters a folder,
 * showFolderContent shows its path and gives the rows to FilesAdapter, and each row click goes to
 * onFileClicked. onFileClicked either opens another folder or reports the file and dismisses.
 */
package com.ixronor.videoplayer.dialogFilePicker.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronor.videoplayer.R;
import com.ixronor.videoplayer.dialogFilePicker.model.DialogConfig;
import com.ixronor.videoplayer.dialogFilePicker.model.SupportFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the folders and the supported files of one folder at a time, starting at the configured
 * folder. A folder row opens that folder ("..", shown first, opens the parent); a file row hands
 * the file to the listener and closes the dialog.
 */
public class FilePickerDialogFragment extends BaseNoFrameDialogFragment implements FilePickerView {

    public interface OnFilesSelectedListener {
        void onFilesSelected(List<File> files);
    }

    private DialogConfig config;
    private OnFilesSelectedListener listener;
    private TextView tvPath;
    /**
     * One adapter lives as long as the fragment; moving to another folder replaces its rows
     * instead of building a new adapter.
     */
    private final FilesAdapter adapter = new FilesAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_picker, container, false);
        tvPath = view.findViewById(R.id.tv_file_picker_path);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_file_picker);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Cancel closes the dialog without calling the listener.
        view.findViewById(R.id.btn_file_picker_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The config is handed over by the builder only, so a dialog rebuilt by the system has
        // nothing to show.
        if (config == null) {
            dismissAllowingStateLoss();
            return;
        }
        openFolder(config.getInitialDirectory());
    }

    @Override
    void setupDialogPosition() {
        if (getDialog() == null) return;
        Window window = getDialog().getWindow();
        if (window == null) return;
        // Overrides the base placement so the dialog fills the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isBackgroundTransparent()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Folders first, then the files with a supported extension, each group by name; hidden
     * entries are left out.
     */
    private void openFolder(String path) {
        File folder = new File(path);
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // listFiles returns null for a path that is not a readable folder. The list is then empty,
        // though the path is still shown.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                // Names starting with a dot count as hidden and are skipped, folders included.
                if (child.getName().startsWith(".")) continue;
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (supportFileOf(child) != null) {
                    files.add(child);
                }
            }
        }
        // Case is ignored, so a folder named "b" sorts after one named "A".
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        List<File> content = new ArrayList<>(folders);
        content.addAll(files);
        // The absolute path is passed so that getParentFile finds a parent even when the
        // configured path was relative.
        showFolderContent(folder.getAbsolutePath(), content);
    }

    private SupportFile supportFileOf(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (SupportFile supportFile : config.getSupportFiles()) {
            // Locale.ROOT keeps lowercasing independent of the device language. Thus IMG.SRT
            // matches ".srt", and the first configured type that matches gives the icon.
            if (name.endsWith(supportFile.getExtension().toLowerCase(Locale.ROOT))) {
                return supportFile;
            }
        }
        return null;
    }

    @Override
    public void showFolderContent(String path, List<File> files) {
        tvPath.setText(path);
        // getParentFile is null only at the top of the tree, so "/" gets no ".." row.
        File parent = new File(path).getParentFile();
        adapter.setContent(parent, files);
    }

    private void onFileClicked(File file) {
        // The ".." row carries the parent folder, which is a directory, so clicking it goes up one
        // level.
        if (file.isDirectory()) {
            openFolder(file.getAbsolutePath());
        } else {
            if (listener != null) {
                // The listener gets a one-element list. With no listener the dialog still closes.
                listener.onFilesSelected(Collections.singletonList(file));
            }
            dismiss();
        }
    }

    private class FilesAdapter extends RecyclerView.Adapter<FileHolder> {
        private File parent;
        private final List<File> files = new ArrayList<>();

        // The parent folder, when there is one, is the first row and reads "..".
        void setContent(File parent, List<File> files) {
            this.parent = parent;
            this.files.clear();
            this.files.addAll(files);
            notifyDataSetChanged();
        }

        private File fileAt(int position) {
            if (parent != null) {
                // With a parent, rows shift by one: position 0 is the parent and position 3 is
                // files[2]. Without one, positions map straight onto files.
                return position == 0 ? parent : files.get(position - 1);
            }
            return files.get(position);
        }

        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_picker, viewGroup, false);
            return new FileHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            File file = fileAt(position);
            // Decided by position rather than by the file, since the parent row holds a real
            // folder whose own name would otherwise be shown.
            boolean isParentRow = parent != null && position == 0;
            holder.tvName.setText(isParentRow ? ".." : file.getName());
            if (file.isDirectory()) {
                holder.ivIcon.setImageResource(R.drawable.ic_folder);
            } else {
                SupportFile supportFile = supportFileOf(file);
                // Listed files passed the same extension filter in openFolder, so each one finds
                // its type here.
                if (supportFile != null) holder.ivIcon.setImageResource(supportFile.getIcon());
            }
            // The lambda captures this row's file, so a recycled holder gets a fresh listener on
            // every bind.
            holder.itemView.setOnClickListener(v -> onFileClicked(file));
        }

        @Override
        public int getItemCount() {
            // One extra row for "..". For example, four entries under /sdcard give five rows.
            return files.size() + (parent != null ? 1 : 0);
        }
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        FileHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_file_picker_icon);
            tvName = itemView.findViewById(R.id.tv_file_picker_name);
        }
    }

    public static class Builder {
        private DialogConfig config;
        private OnFilesSelectedListener listener;

        public Builder configs(DialogConfig config) {
            this.config = config;
            return this;
        }

        public Builder onFilesSelected(OnFilesSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public FilePickerDialogFragment build() {
            FilePickerDialogFragment fragment = new FilePickerDialogFragment();
            // Both values are set on the instance rather than through fragment arguments. A
            // fragment the system recreates has neither of them, which onViewCreated handles by
            // dismissing.
            fragment.config = config;
            fragment.listener = listener;
            return fragment;
        }
    }
}
