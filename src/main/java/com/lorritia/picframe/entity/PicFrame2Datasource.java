package com.lorritia.picframe.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * State handed from screen to screen, and what carries over to the next frame.
 */
public class PicFrame2Datasource {
	/**
	 * Static state lives as long as the process and starts at 1:1; the caller's array is kept as
	 * is, so later writes to it show here.
	 */
	private static int[] currentScale = { 1, 1 };
	/** Each cell as {left, top, right, bottom} fractions of the collage. */
	private static float[][] frameInfo;
	/**
	 * As an ARGB int, -1 is opaque white.
	 */
	private static int color = -1;
	private static List<String> filePaths = new ArrayList<String>();
	private static boolean haveShownCourse;

	public static void saveCurrentScale(int[] scale) {
		currentScale = scale;
	}

	public static int[] getCurrentScale() {
		return currentScale;
	}

	/**
	 * Stays null until a frame is saved; EditorFragment reads its length, so a frame must be
	 * chosen first.
	 */
	public static void saveFrameInfo(float[][] info) {
		frameInfo = info;
	}

	public static float[][] getFrameInfo() {
		return frameInfo;
	}

	public static void setColor(int c) {
		color = c;
	}

	public static int getColor() {
		return color;
	}

	public static void saveFilePaths(List<String> paths) {
		filePaths = paths;
	}

	public static List<String> getFilePaths() {
		return filePaths;
	}

	public static boolean haveShownCourse() {
		return haveShownCourse;
	}

	public static void setHaveShownCourse(boolean shown) {
		haveShownCourse = shown;
	}
}
