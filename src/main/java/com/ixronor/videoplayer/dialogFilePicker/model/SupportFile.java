package com.ixronor.videoplayer.dialogFilePicker.model;

/**
 * A file type the picker lists: files whose name ends with the extension (for example ".srt") are
 * shown with the icon.
 */
public class SupportFile {

    private final String extension;
    private final int icon;

    public SupportFile(String extension, int icon) {
        // The picker compares extension case-insensitively against the end of a name. icon is a
        // drawable resource.
        this.extension = extension;
        this.icon = icon;
    }

    public String getExtension() {
        return extension;
    }

    public int getIcon() {
        return icon;
    }
}
