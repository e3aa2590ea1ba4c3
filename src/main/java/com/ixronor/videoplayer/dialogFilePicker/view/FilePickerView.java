/*
 * Callback a file-picker view implements to show a folder's path and its files.
 */
package com.ixronor.videoplayer.dialogFilePicker.view;

import java.io.File;
import java.util.List;

public interface FilePickerView {

    void showFolderContent(String path, List<File> files);

}
