/*
 * Robolectric tests that drive a fully set-up MainActivity and check four things: the preview
 * grid, the ratio buttons, the two-step back press, and that the share folder is removed on
 * destroy. JUnit makes a new test-class instance for each test, so the field initialisers build a
 * fresh activity every time.
 */
package com.lorritia.picframe;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.lorritia.common.FileUtils;
import com.lorritia.picframe.entity.PicFrame2Datasource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final ActivityController<MainActivity> controller = Robolectric
			.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();
	/**
	 * The grid is the first child of the preview container, and its child count is the number of
	 * frame previews.
	 */
	private final ViewGroup grid = (ViewGroup) ((ViewGroup) activity
			.findViewById(R.id.previewFragment)).getChildAt(0);

	/**
	 * Exactly one of the five ratio buttons must report selected: the one whose id is given.
	 */
	private void assertSelected(int id) {
		for (int ratio : new int[] { R.id.scaleChangeBtn1To1, R.id.scaleChangeBtn2To3,
				R.id.scaleChangeBtn3To2, R.id.scaleChangeBtn3To4, R.id.scaleChangeBtn4To3 }) {
			assertEquals(ratio == id, activity.findViewById(ratio).isSelected());
		}
	}

	@Test
	public void startsWithFramesAtOneToOneAndTheBanner() {
		assertEquals(6, grid.getChildCount());
		assertSelected(R.id.scaleChangeBtn1To1);
		assertTrue(activity.adView.isShown());
	}

	@Test
	public void ratioSelectsItselfAndReshapesThePreviews() {
		activity.findViewById(R.id.scaleChangeBtn3To4).performClick();
		assertSelected(R.id.scaleChangeBtn3To4);
		View preview = grid.getChildAt(0);
		// Cross-multiplying keeps the check in integers, so a 300 by 400 preview passes because
		// 300*4 equals 400*3.
		assertEquals(preview.getLayoutParams().width * 4, preview.getLayoutParams().height * 3);
	}

	@Test
	public void backTwiceLeavesAndResetsTheColor() {
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.confirm_back), ShadowToast.getTextOfLatestToast());
		// The colour is set to a known value before the second press, so the reset to -1 is
		// observed rather than assumed.
		PicFrame2Datasource.setColor(0);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(-1, PicFrame2Datasource.getColor());
	}

	@Test
	public void leavingDeletesTheShareFolderWithAllItHolds() throws Exception {
		File nested = FileUtils.getExtStoragePicturesFile("PicFrame2/temp/a", "b.png");
		assertTrue(nested.createNewFile());
		controller.pause().stop().destroy();
		// Two levels up from b.png, through a, is the temp folder itself.
		File temp = nested.getParentFile().getParentFile();
		// This polls up to 100 times at 50 ms, about 5 s in all, instead of requiring the folder
		// to be gone as soon as destroy returns.
		for (int i = 0; i < 100 && temp.exists(); i++) {
			Thread.sleep(50);
		}
		assertFalse(temp.exists());
	}
}
