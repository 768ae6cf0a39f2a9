/*
 * Drives the collage editor through Robolectric the way a user reaches it: it picks a ratio and a
 * frame on the main screen, then starts CollageActivity with the intent that screen sent. The
 * helpers tap by fraction of the frame view, answer the photo picker with a striped PNG written to
 * the Pictures folder, and read colours back from the export bitmap at fractional points, so each
 * check follows the cell geometry and centre-crop of EditorFragment.
 */
package com.lorritia.picframe;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.aviary.android.feather.sdk.FeatherActivity;
import com.lorritia.common.FileUtils;
import com.lorritia.picframe.entity.PicFrame2Datasource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The collage editor, reached from the main screen as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
	private CollageActivity activity;

	/**
	 * PicFrame2Datasource holds static fields, which outlive a test, so they are reset before each
	 * one.
	 */
	@Before
	public void firstRun() {
		PicFrame2Datasource.setHaveShownCourse(false);
		PicFrame2Datasource.saveFilePaths(new ArrayList<String>());
		PicFrame2Datasource.setColor(-1);
	}

	/**
	 * Robolectric does not start the next activity itself, so the intent that MainActivity
	 * recorded is used to build CollageActivity.
	 */
	private void open(int ratio, int frame) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(ratio).performClick();
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.previewFragment)).getChildAt(0))
				.getChildAt(frame).performClick();
		activity = Robolectric.buildActivity(CollageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view that a fragment's own onCreateView made. */
	private ViewGroup content(int fragment) {
		// Each fragment's container holds the view made by the fragment's onCreateView as its
		// first child.
		return (ViewGroup) ((ViewGroup) activity.findViewById(fragment)).getChildAt(0);
	}

	private void menu(int fragment, int position) {
		content(fragment).getChildAt(position).performClick();
		idle();
	}

	private int pixel(float x, float y) {
		Bitmap shot = activity.editorFragment.createExportImage();
		return shot.getPixel((int) (x * shot.getWidth()), (int) (y * shot.getHeight()));
	}

	private void tap(float x, float y) {
		View frame = content(R.id.editorFragment).getChildAt(0);
		// Sends only the lift event, the one EditorFragment acts on.
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				x * frame.getWidth(), y * frame.getHeight(), 0));
		idle();
	}

	/** Answers the picker with a 30x10 photo of vertical stripes in the colours. */
	private void answer(int... colors) throws Exception {
		int[] pixels = new int[300];
		for (int i = 0; i < 300; i++) {
			// Column x = i % 30 takes colour x * n / 30; with three colours, columns 0-9, 10-19
			// and 20-29 get the first, second and third.
			pixels[i] = colors[i % 30 * colors.length / 30];
		}
		File file = FileUtils.getExtStoragePicturesFile("test", colors[0] + ".png");
		Bitmap.createBitmap(pixels, 30, 10, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		// Needs a picker request already pending, made by tapping an empty cell.
		shadowOf(activity).receiveResult(
				shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void opensAtTheRatioAndAddsAPhotoCentreCroppedToTheTappedCell() throws Exception {
		open(R.id.scaleChangeBtn3To2, 1);
		View frame = content(R.id.editorFragment).getChildAt(0);
		// A 3:2 frame means width * 2 equals height * 3, give or take rounding.
		assertEquals(frame.getWidth() * 2, frame.getHeight() * 3, 3);
		assertTrue(activity.adView.isShown());
		// In frame 1 the centre lies in the gap between the two halves, so nothing is picked.
		tap(.5f, .5f);
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(.75f, .5f);
		answer(GREEN, RED, BLUE);
		// Scaled to the cell's height, the 3:1 photo is much wider than the tall half-cell, so
		// only the middle stripe shows; the left cell stays empty and grey.
		assertEquals(RED, pixel(.55f, .5f));
		assertEquals(LTGRAY, pixel(.1f, .5f));
	}

	@Test
	public void photoBarFlipsRotatesReplacesAppliesFxAndCloses() throws Exception {
		open(R.id.scaleChangeBtn1To1, 0);
		tap(.5f, .5f);
		// In a square cell the middle third of the 30x10 photo shows, red on the left and blue on
		// the right.
		answer(RED, BLUE);
		tap(.5f, .5f);
		assertFalse(content(R.id.bottomMenuFragment).isShown());
		// After the flip blue is on the left; the 90° turn then moves the left side to the top.
		menu(R.id.photoBarMenuFragment, 2);
		assertEquals(BLUE, pixel(.2f, .5f));
		menu(R.id.photoBarMenuFragment, 1);
		assertEquals(BLUE, pixel(.5f, .2f));
		assertEquals(RED, pixel(.5f, .8f));
		menu(R.id.photoBarMenuFragment, 0);
		answer(BLUE);
		menu(R.id.photoBarMenuFragment, 3);
		Intent fx = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Runs the effects activity for real and feeds its result back.
		Activity editor = Robolectric.buildActivity(FeatherActivity.class, fx).setup().get();
		shadowOf(activity).receiveResult(fx, shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
		int grey = pixel(.5f, .5f);
		assertTrue(grey != BLUE && red(grey) == blue(grey));
		menu(R.id.photoBarMenuFragment, 4);
		assertTrue(content(R.id.bottomMenuFragment).isShown());
	}

	@Test
	public void backgroundTakesATextureThenAColour() {
		open(R.id.scaleChangeBtn1To1, 0);
		menu(R.id.bottomMenuFragment, 0);
		// Position 8 is the second texture and position 2 the third colour; the colour must win,
		// which needs the texture shader cleared.
		menu(R.id.colorFragment, 8);
		assertEquals(0xFF43A047, pixel(0, 0));
		menu(R.id.colorFragment, 2);
		assertEquals(0xFFE53935, pixel(0, 0));
	}

	@Test
	public void paddingRadiusAndProportionsShapeTheCells() {
		// Frame 3 is the 2x2 grid.
		open(R.id.scaleChangeBtn1To1, 3);
		SeekBar padding = (SeekBar) activity.findViewById(R.id.paddingSeekBar);
		SeekBar radius = (SeekBar) activity.findViewById(R.id.radiusSeekBar);
		menu(R.id.bottomMenuFragment, 3);
		assertEquals(LTGRAY, pixel(.03f, .3f));
		padding.setProgress(padding.getMax());
		// The widest padding turns the point near the edge into background, and the rounded corner
		// turns (.1,.1) into background too.
		assertEquals(WHITE, pixel(.03f, .3f));
		assertEquals(LTGRAY, pixel(.55f, .3f));
		assertEquals(WHITE, pixel(.1f, .1f));
		menu(R.id.bottomMenuFragment, 2);
		assertTrue(radius.isShown() && !padding.isShown());
		radius.setProgress(0);
		// With radius 0 the corner is part of the cell again.
		assertEquals(LTGRAY, pixel(.1f, .1f));
		menu(R.id.bottomMenuFragment, 1);
		((SeekBar) content(R.id.scaleFragment).getChildAt(0)).setProgress(25);
		((SeekBar) content(R.id.scaleFragment).getChildAt(1)).setProgress(75);
		// The middle edges move to .25 across and .75 down, so these points fall in the gaps or in
		// a cell accordingly.
		assertEquals(WHITE, pixel(.25f, .1f));
		assertEquals(LTGRAY, pixel(.5f, .1f));
		assertEquals(WHITE, pixel(.1f, .75f));
	}

	private void export(int position) throws InterruptedException {
		menu(R.id.topMenuFragment, position);
		// Waits up to 100 × 50 ms = 5 s for the latest dialog to close, idling the main looper
		// each time so that posted work runs.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	@Test
	public void savesThenSharesTheCollage() throws Exception {
		open(R.id.scaleChangeBtn1To1, 0);
		export(2);
		assertEquals(activity.getString(R.string.message_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.savePath.contains("PicFrame2/PicFrame/"));
		export(3);
		// Sharing goes through a chooser, so the send intent is carried in EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(FileUtils.getExtStoragePicturesFolder("PicFrame2/temp"), shared.getParentFile());
		assertTrue(shared.length() > 0);
		File folder = FileUtils.getExtStoragePicturesFolder("PicFrame2/PicFrame");
		FileUtils.deleteDirectory(folder.getPath());
		// A plain file where the save folder should be makes the next save fail.
		folder.createNewFile();
		export(2);
		assertEquals(activity.getString(R.string.message_save_failed),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void discardEmptiesTheCellOnlyOnDelete() throws Exception {
		open(R.id.scaleChangeBtn1To1, 0);
		tap(.5f, .5f);
		answer(RED);
		// Cancel must keep the photo; only confirming empties the cell.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			assertEquals(RED, pixel(.1f, .5f));
			menu(R.id.topMenuFragment, 1);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			idle();
		}
		assertEquals(LTGRAY, pixel(.1f, .5f));
	}

	@Test
	public void changeFrameCarriesThePhotos() throws Exception {
		open(R.id.scaleChangeBtn1To1, 0);
		tap(.5f, .5f);
		answer(RED);
		menu(R.id.topMenuFragment, 0);
		assertTrue(activity.isFinishing());
		open(R.id.scaleChangeBtn1To1, 1);
		// Frame 1's left half takes the first carried photo.
		assertEquals(RED, pixel(.25f, .5f));
	}

	@Test
	public void helpShowsOnFirstOpenUntilClosed() {
		open(R.id.scaleChangeBtn1To1, 0);
		View glass = activity.findViewById(R.id.glass_layout);
		assertTrue(glass.isShown());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
		// Back while help shows hides it and does not leave.
		assertFalse(glass.isShown() || activity.isFinishing());
		activity.findViewById(R.id.btn_help).performClick();
		assertTrue(glass.isShown());
		activity.findViewById(R.id.btn_close).performClick();
		assertFalse(glass.isShown());
		// Clearing the in-memory flag leaves the stored preference, which still keeps the overlay
		// hidden.
		PicFrame2Datasource.setHaveShownCourse(false);
		open(R.id.scaleChangeBtn1To1, 0);
		assertFalse(activity.findViewById(R.id.glass_layout).isShown());
	}

	@Test
	public void backClosesTheOpenPanelThenLeaves() {
		open(R.id.scaleChangeBtn1To1, 0);
		menu(R.id.bottomMenuFragment, 0);
		assertTrue(content(R.id.colorFragment).isShown());
		activity.onBackPressed();
		idle();
		// The first Back only closes the open panel; the second finishes the activity.
		assertFalse(content(R.id.colorFragment).isShown() || activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
