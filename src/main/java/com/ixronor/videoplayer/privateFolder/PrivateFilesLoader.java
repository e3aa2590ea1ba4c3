/*
 * Lists a folder's entries off the main thread and hands them to a listener on the main thread,
 * never passing null.
 */
package com.ixronor.videoplayer.privateFolder;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PrivateFilesLoader extends AsyncTask<Void,Void, ArrayList<File>> {

    File privateFolder;
    PrivateLoaderListener privateLoaderListener;

    public PrivateFilesLoader(File privateFolder, PrivateLoaderListener callback) {
        this.privateFolder = privateFolder;
        this.privateLoaderListener = callback;
    }

    @Override
    protected void onPostExecute(ArrayList<File> files) {
        super.onPostExecute(files);
        // A null result becomes an empty list, so the listener never has to check for null.
        if(null == files)
            privateLoaderListener.onPrivateFilesLoaded(new ArrayList<>());
        else
            privateLoaderListener.onPrivateFilesLoaded(files);
    }

    @Override
    protected ArrayList<File> doInBackground(Void... voids) {
        ArrayList<File> files = null;
        // listFiles returns null when the path is not a directory or cannot be read. It does not
        // go into subfolders, and the entries come in no guaranteed order.
        File [] arrFiles = privateFolder.listFiles();
        if(null != arrFiles)
            files = new ArrayList<>(Arrays.asList(arrFiles));

        return files;
    }
}
