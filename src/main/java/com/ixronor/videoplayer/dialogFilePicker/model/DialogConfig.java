/*
 * Holds the picker's start folder and its list of supported file types. A config is made only
 * through the nested Builder, whose defaults are the root folder and an empty type list.
 */
package com.ixronor.videoplayer.dialogFilePicker.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the picker shows: the folder it opens first and the file types it lists.
 */
public class DialogConfig {

    private final String initialDirectory;
    private final List<SupportFile> supportFiles;

    private DialogConfig(String initialDirectory, List<SupportFile> supportFiles) {
        this.initialDirectory = initialDirectory;
        // The builder's list is stored without copying, so types added through the same builder
        // after build also appear in this config.
        this.supportFiles = supportFiles;
    }

    public String getInitialDirectory() {
        return initialDirectory;
    }

    public List<SupportFile> getSupportFiles() {
        return supportFiles;
    }

    public static class Builder {
        /**
         * Without a call to initialDirectory the picker starts at the file system root.
         */
        private String initialDirectory = "/";
        private final List<SupportFile> supportFiles = new ArrayList<>();

        public Builder initialDirectory(String initialDirectory) {
            this.initialDirectory = initialDirectory;
            return this;
        }

        public Builder supportFiles(SupportFile... supportFiles) {
            // Each call appends. Calling supportFiles twice with one type each leaves two types,
            // and duplicates are kept.
            this.supportFiles.addAll(Arrays.asList(supportFiles));
            return this;
        }

        public DialogConfig build() {
            return new DialogConfig(initialDirectory, supportFiles);
        }
    }
}
