/*
 * Creates, empties and measures folders through java.io.File. When listFiles returns null, as it
 * does for a missing path or a plain file, the folder is treated as empty. clearDir and getDirSize
 * reach subfolders by recursion.
 */
package com.zalvonix.commons.util;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Folder helpers for caches; a null or missing folder counts as empty.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static boolean createDirIfMissed(String path) {
        File dir = new File(path);
        // True when the folder already exists or was just made; false when the path names a plain
        // file or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the folders above the file at path.
     */
    public static void parentFolder(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            // The mkdirs result is not checked, so folders that already exist cause no trouble.
            parent.mkdirs();
        }
    }

    /**
     * Puts an empty .nomedia file in the folder, so the gallery does not list its images.
     */
    public static void createNomediaFileInPath(String path) {
        if (path == null || !createDirIfMissed(path)) {
            return;
        }
        try {
            // createNewFile returns false for a file that already exists and leaves it alone, so
            // repeated calls do no harm.
            new File(path, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clearDir(String path) {
        clearDir(new File(path));
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete removes only an empty folder.
                clearDir(file);
            }
            file.delete();
        }
    }

    public static long getDirSize(File dir, boolean recursive) {
        return getDirSize(dir, null, recursive);
    }

    /**
     * Bytes of the files in the folder, leaving out those whose name is in skip.
     */
    public static long getDirSize(String path, List<String> skip, boolean recursive) {
        return getDirSize(new File(path), skip, recursive);
    }

    private static long getDirSize(File dir, List<String> skip, boolean recursive) {
        File[] files = dir == null ? null : dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                // Names are matched at every level, so skipping "tmp" also skips a subfolder named
                // tmp wherever it sits.
                if (skip != null && skip.contains(file.getName())) {
                    continue;
                }
                if (file.isDirectory()) {
                    // Example: a.jpg of 100 bytes plus sub/b.jpg of 50 bytes gives 150 when
                    // recursive and 100 when not.
                    if (recursive) {
                        size += getDirSize(file, skip, true);
                    }
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }
}
