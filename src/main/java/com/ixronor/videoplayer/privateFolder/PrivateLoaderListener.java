/*
 * Receives the private folder's file list once loading finishes.
 */
package com.ixronor.videoplayer.privateFolder;

import java.io.File;
import java.util.ArrayList;

public interface PrivateLoaderListener {

    void onPrivateFilesLoaded(ArrayList<File> filesList);
}
