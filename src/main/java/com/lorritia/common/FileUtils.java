package com.lorritia.common;

import android.os.Environment;

import java.io.File;

/**
 * Files and folders under the public Pictures folder.
 */
public class FileUtils {

	/** Made if missing. */
	public static File getExtStoragePicturesFolder(String folder) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), folder);
		// The result is not checked, so an existing folder and a failed creation both return the
		// same File.
		dir.mkdirs();
		return dir;
	}

	public static File getExtStoragePicturesFile(String folder, String name) {
		return new File(getExtStoragePicturesFolder(folder), name);
	}

	/** Deletes the folder with all it holds. */
	public static void deleteDirectory(String path) {
		File dir = new File(path);
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child.getPath());
			}
		}
		// Children are deleted first because File.delete fails on a folder that still holds
		// anything.
		dir.delete();
	}
}
