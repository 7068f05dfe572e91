/*
 * Static file-system helpers cover creating, emptying, deleting and renaming files and
 * directories, reading an extension, checking whether a path parses as an APK, and saving a stream
 * to disk. Downloads go to a FileDownloadTask on the shared AsyncTask thread pool, which reports
 * through the callback. Failures mostly come back as a false return or a log line, not an
 * exception.
 */
package com.android.baseapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalvonix.commons.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	private static final String TAG = "FileUtil";

	/**
	 * Returns true only when the path was absent and mkdirs created it. An existing file or
	 * directory gives false, so false alone does not mean failure.
	 */
	public static boolean createDirIfMissed(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return f.mkdirs();
		}
		return false;
	}

	/**
	 * 删除指定路径的文件
	 *
	 * @param path 文件的路径
	 */
	public static void delFile(String path) {
		File f = new File(path);
		if (f.exists()) {
			Logger.logChunked("delFile " + path + " " + f.delete());
		}
	}

	/**
	 * Empties root depth-first, removing each subdirectory's contents before the subdirectory
	 * itself, since File.delete fails on a non-empty directory. Root itself is kept. A missing or
	 * non-directory root lists null and nothing happens.
	 */
	public static void deleteAllFiles(String root) {

		File files[] = new File(root).listFiles();

		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteAllFiles(f.getPath());
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) {
						deleteAllFiles(f.getPath());
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Returns silently on an empty url or a null target. Otherwise the task runs on the thread
	 * pool, so several downloads can proceed in parallel.
	 */
	public static void download(String url, File target, FileDownloadCallback callback) {
		if (StrUtil.isEmpty(url) || target == null) return;
		FileDownloadTask downloadTask = new FileDownloadTask(url, target, callback);

		try {
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the text after the last dot, e.g. "a/b.txt" gives "txt". With no dot, or a trailing
	 * one as in "name.", the input comes back unchanged.
	 */
	public static String getExtensionName(String path) {
		if ((path != null) && (path.length() > 0)) {
			int i = path.lastIndexOf('.');

			if ((i > -1) && (i < (path.length() - 1))) {
				return path.substring(i + 1);
			}
		}
		return path;
	}

	/**
	 * 根据路径判断文件是否存在
	 */
	public static boolean isExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static boolean isUninatllApkInfo(Context context, String fileurl) {
		boolean result = false;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(fileurl,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				result = true;
			}
		} catch (Exception e) {
			String message = e.getMessage();
			Logger.logChunked(message);
		}
		return result;
	}

	public static boolean mkdir(final File dir) {
		boolean result = false;
		if (dir != null) {
			// True both when the directory is created and when it already exists; false only if
			// the path still is not a directory.
			if (!dir.mkdir() && (!dir.isDirectory())) {
				Log.e("FileUtil", "FileUtil cannot make dir: " + dir);
			} else {
				result = true;
			}
		}
		return result;
	}

	public static boolean mkdirs(final File dirs) {
		boolean result = false;
		if (dirs != null) {
			if (!dirs.mkdirs() && (!dirs.isDirectory())) {
				Log.e("FileUtil", "FileUtil cannot make dirs: " + dirs);
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 重命名文件
	 */
	public static boolean renameTo(final File from, @Nullable final File to) {
		boolean ok = false;
		if ((from != null) && (to != null)) {
			if (!from.renameTo(to)) {
				Log.e("FileUtil", "FileUtil cannot rename " + from + " to " + to);
			} else {
				ok = true;
			}
		}
		return ok;
	}

	public static boolean saveFile(InputStream in, String targetPath) {
		boolean mark = false;
		File file = new File(targetPath);
		FileOutputStream out = null;
		ByteArrayOutputStream byteout = null;
		int length = 0;
		try {
			if (!file.exists()) {
				if (file.getParentFile() != null)
					file.getParentFile().mkdirs();
				file.createNewFile();
			}
			out = new FileOutputStream(file);
			byte[] b = new byte[10];
			byteout = new ByteArrayOutputStream();
			// The whole stream is buffered in memory before a single write. True is returned only
			// after that write and close succeed, and the input stream is closed in every case.
			while ((length = in.read(b)) != -1) {
				byteout.write(b, 0, length);
			}
			out.write(byteout.toByteArray());
			out.flush();
			out.close();
			mark = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (byteout != null)
					byteout.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mark;
	}

}
