/*
 * Moves a file into a "pictures" folder at the root of external storage and reports the result
 * through SaveCallback. On success the callback gets the new location; if storage is not mounted
 * or the move fails, it gets onSavedFailed.
 */
package com.android.baseapp.storage;

import android.os.Environment;

import java.io.File;

public class PictureSaver {
    public static interface SaveCallback {
        void onSavedSuccess(File file);
        void onSavedFailed();
    }

    private static File getExternalDir() {
        String state = Environment.getExternalStorageState();
        // Only a mounted state counts; any other state returns null, which saveToPictures reports
        // as a failure.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static void saveToPictures(File file, SaveCallback callback) {
        File externalRoot = getExternalDir();
        if (null == externalRoot) {
            callback.onSavedFailed();
            return;
        }
        File pictureFolder = new File(externalRoot, "pictures");
        if (!pictureFolder.exists()) {
            pictureFolder.mkdir();
        }
        // The original file name is kept. renameTo moves the file rather than copying it, so on
        // success the original path no longer holds it; it returns false when the move cannot be
        // done, for example across filesystems.
        File newFile = new File(pictureFolder, file.getName());
        if (file.renameTo(newFile)) {
            callback.onSavedSuccess(newFile);
        } else {
            callback.onSavedFailed();
        }
    }
}
