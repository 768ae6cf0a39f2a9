/*
 * Deletes the PicFrame2/temp folder that share exports are written to; MainActivity runs it on a
 * new thread in onDestroy.
 */
package com.lorritia.picframe;

import com.lorritia.common.FileUtils;

final class TempDirCleaner implements Runnable {
	final MainActivity activity;
	TempDirCleaner(MainActivity activity){
		this.activity = activity;
	}
	public final void run() {
		String path = FileUtils.getExtStoragePicturesFolder(
				"PicFrame2/temp").getAbsolutePath();
		FileUtils.deleteDirectory(path);
	}
}
