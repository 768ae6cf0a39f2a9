/*
 * Drives the collage editing screen. initFragment looks up six fragments declared in the layout,
 * and each reports its menu or picker events back to this activity, which forwards nearly every
 * callback to EditorFragment. The padding bar, radius bar, color picker and scale panel act as
 * overlays, and opening any of them first runs hideOverlays to close the others. Saving and
 * sharing render on a worker thread, write a PNG and post a message to handler, whose
 * ProcessResultHandler callback finishes the work on the main thread. onCreate must call
 * initFragment before initVriable, because initVriable reads the editor's drawing size.
 */
package com.lorritia.picframe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.aviary.android.feather.sdk.FeatherActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorritia.common.FileUtils;
import com.lorritia.picframe.entity.PicFrame2Datasource;
import com.lorritia.picframe.fragment.BottomMenuFragment;
import com.lorritia.picframe.fragment.BottomMenuFragment.OnBottomMenuClickListener;
import com.lorritia.picframe.fragment.ColorPickerFragment;
import com.lorritia.picframe.fragment.ColorPickerFragment.OnBackgroudChangeListener;
import com.lorritia.picframe.fragment.EditorFragment;
import com.lorritia.picframe.fragment.EditorFragment.OnViewTagListener;
import com.lorritia.picframe.fragment.HorizontalVerticalScaleFragment;
import com.lorritia.picframe.fragment.HorizontalVerticalScaleFragment.OnHorizontalVerticalScaleChnagerListener;
import com.lorritia.picframe.fragment.PhotoBarMenuFragment;
import com.lorritia.picframe.fragment.PhotoBarMenuFragment.OnPhotoBarClickListener;
import com.lorritia.picframe.fragment.TopMenuFragment;
import com.lorritia.picframe.fragment.TopMenuFragment.OnTopMenuClickListener;
import com.lorritia.picframe.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CollageActivity extends FragmentActivity implements
        OnClickListener, OnSeekBarChangeListener,
        OnBottomMenuClickListener, OnBackgroudChangeListener,
        OnViewTagListener, OnHorizontalVerticalScaleChnagerListener,
        OnPhotoBarClickListener, OnTopMenuClickListener {

	/** Message codes for the export handler. */
	static final int saveMessage = 0x123456;
	/**
	 * Both codes differ from 0, the what value exportImage sends on failure, which
	 * ProcessResultHandler handles in its default branch.
	 */
	static final int shareMessage = 0x654321;

	/**
	 * Shown and hidden as overlays; onProgressChanged passes their progress to the editor as
	 * spacing and radius.
	 */
	private SeekBar paddingSeekBar, radiusSeekBar;

	private FragmentManager fragmentManager;
	private ColorPickerFragment colorPickerFragment;
	/**
	 * Package-visible so ProcessResultHandler can call insertAddImage on it after each export.
	 */
	EditorFragment editorFragment;
	private TopMenuFragment topMenuFragment;
	private BottomMenuFragment bottomMenuFragment;
	private PhotoBarMenuFragment photoBarMenuFragment;
	private HorizontalVerticalScaleFragment scaleFragment;

	/**
	 * Built in onCreate on the main thread, so messages from the export worker are handled on that
	 * thread by ProcessResultHandler.
	 */
	Handler handler;
	/**
	 * Set by the export worker just before it posts its success message; ProcessResultHandler
	 * reads it to build the share Uri.
	 */
	String savePath;
	/**
	 * Paused, resumed and destroyed along with this activity's lifecycle.
	 */
	AdView adView;

	/**
	 * Closes every open overlay so only one panel shows at a time; the color picker and the scale
	 * panel are closed by popping the back stack because they were shown with addToBackStack.
	 */
	private void hideOverlays() {
		if (paddingSeekBar.isShown()) {
			paddingSeekBar.setVisibility(View.INVISIBLE);
		}

		if (radiusSeekBar.isShown()) {
			radiusSeekBar.setVisibility(View.INVISIBLE);
		}

		if (!colorPickerFragment.isHidden()) {
			fragmentManager.popBackStack();
		}

		if (!scaleFragment.isHidden()) {
			fragmentManager.popBackStack();
		}
	}

	/**
	 * Shows a progress dialog and takes the add-image tile out of the editor so it is not
	 * rendered. It then renders and writes the PNG on a new thread. The dialog travels as the
	 * message obj so the handler can dismiss it, and ProcessResultHandler puts the tile back
	 * whatever the outcome. isShare picks the temp folder and shareMessage instead of the pictures
	 * folder and saveMessage.
	 */
	private void exportImage(final boolean isShare) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setTitle("Processing...");
		pd.setMessage("Wait for a moment");
		pd.show();

		editorFragment.deleteAddImage();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; only the finished result crosses back, through
				// handler.
				Bitmap bitmap = editorFragment.createExportImage();
				File saveFile;
				if (isShare){
					saveFile = getShareFile();
				} else {
					saveFile = getSaveFile();
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(saveFile);
					// PNG is lossless, so the quality argument of 100 has no effect; compress
					// returns false if the bitmap could not be written.
					boolean compressed = bitmap.compress(CompressFormat.PNG, 100, fos);
					// Closed before any message is sent, so the share target sees a complete file.
					fos.close();
					if (compressed) {
						// Written before sendMessage so the handler reads the path of this export.
						savePath = saveFile.getAbsolutePath();
						handler.sendMessage(handler.obtainMessage(
								isShare ? shareMessage : saveMessage, pd));
						// Returning here skips the failure message below.
						return;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reached when compress returns false or the stream throws; what 0 falls into the
				// handler's default branch and shows the failure toast.
				handler.sendMessage(handler.obtainMessage(0, pd));
			}
		}).start();
	}

	/**
	 * Hides all given fragments in one transaction that is not added to the back stack, so Back
	 * cannot reveal them. commitAllowingStateLoss avoids the exception a plain commit throws once
	 * state has been saved.
	 */
	private void hideFragments(Fragment... fragments) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fr : fragments) {
			ft.hide(fr);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Names the file by the current time to the second, as year_month_day_hour_minute_second.png
	 * under PicFrame2/PicFrame, so two saves in the same second get the same name.
	 */
	@Deprecated
	public File getSaveFile() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return FileUtils.getExtStoragePicturesFile("PicFrame2/PicFrame",
				f.format(new Date()) + ".png");
	}

	/**
	 * Same naming as getSaveFile but under PicFrame2/temp, the folder TempDirCleaner deletes when
	 * MainActivity is destroyed.
	 */
	public File getShareFile() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return FileUtils.getExtStoragePicturesFile("PicFrame2/temp",
				f.format(new Date()) + ".png");
	}

	/**
	 * Needs setContentView to have run, since the fragments come from the layout. Every fragment
	 * gets this activity as its listener. The color picker, photo bar and scale panel start
	 * hidden, leaving the top menu, bottom menu and editor visible.
	 */
	public void initFragment() {
		fragmentManager = getSupportFragmentManager();
		colorPickerFragment = (ColorPickerFragment) fragmentManager
				.findFragmentById(R.id.colorFragment);
		editorFragment = (EditorFragment) fragmentManager
				.findFragmentById(R.id.editorFragment);
		topMenuFragment = (TopMenuFragment) fragmentManager
				.findFragmentById(R.id.topMenuFragment);
		bottomMenuFragment = (BottomMenuFragment) fragmentManager
				.findFragmentById(R.id.bottomMenuFragment);
		photoBarMenuFragment = (PhotoBarMenuFragment) fragmentManager
				.findFragmentById(R.id.photoBarMenuFragment);
		scaleFragment = (HorizontalVerticalScaleFragment) fragmentManager
				.findFragmentById(R.id.scaleFragment);

		colorPickerFragment.setOnBackgroudChangeListener(this);
		editorFragment.setOnViewTagListener(this);
		topMenuFragment.setOnTopMenuClickListener(this);
		bottomMenuFragment.setOnBottomMenuClickListener(this);
		photoBarMenuFragment.setOnPhotoBarClickListener(this);
		scaleFragment.setOnHorizontalVerticalScaleChnagerListener(this);

		hideFragments(colorPickerFragment, photoBarMenuFragment, scaleFragment);
	}

	/**
	 * Listeners are attached before the progress is set, so the initial values also reach the
	 * editor through onProgressChanged. Padding max is 8% of the smaller drawing side, and the
	 * start value is a fifth of that: for a 600 by 800 area the max is 48 and the start is 9,
	 * since 9.6 is truncated. Radius starts at 30.
	 */
	public void initVriable() {
		paddingSeekBar.setOnSeekBarChangeListener(this);
		radiusSeekBar.setOnSeekBarChangeListener(this);

		paddingSeekBar.setMax((int) (Math.min(editorFragment.getDrawWidth(),
				editorFragment.getDrawHeight()) * 0.08));
		paddingSeekBar.setProgress((int) (paddingSeekBar.getMax() * 0.2));
		radiusSeekBar.setProgress(30);
	}

	/**
	 * Every result except a cancel goes to the editor first; only request 201, the editor launched
	 * by onPhotoFx, gets the extra handling below.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			editorFragment.onActivityResult(requestCode, resultCode, data);
			// 201: result of the photo editor started in onPhotoFx()
			if (requestCode == 201) {
				// A 201 result without data stops here, after the editor has already seen it.
				if (data == null)
					return;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (bundle.getBoolean("bitmap-changed")) {
						// reload the edited image into the selected view
						editorFragment
								.setCurrentSelecedViewResoucePath(editorFragment
										.getCurrentSelecedViewResoucePath());
					}
				}
			}
		}

	}

	/**
	 * With back stack entries (color picker, scale panel or the photo bar swap), Back pops the
	 * newest one and clears the background button's selection. With an empty stack it leaves the
	 * screen the same way as onMuenChangeFrame.
	 */
	@Override
	public void onBackPressed() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			findViewById(R.id.menuChangeBackgroud).setSelected(false);
			super.onBackPressed();
		} else {
			onMuenChangeFrame();
		}
	}

	@Override
	public void onChangeBackgroudColor(int color) {
		editorFragment.setBackGroundColor(color);
	}

	@Override
	public void onChangeBackgroudnTextureResourceId(int resourceId) {
		editorFragment.setBackGroundResource(resourceId);
	}

	/**
	 * Every id falls to the default branch, so a click does nothing here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Order matters: the seek bars must be found before initVriable uses them, and initFragment
	 * must set editorFragment before initVriable reads its size. The help overlay appears only
	 * when the stored preference and the datasource flag are both false. Setting the flag keeps it
	 * from showing again while the flag stays set, and making it clickable stops touches reaching
	 * the views under it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collage);

		paddingSeekBar = (SeekBar) findViewById(R.id.paddingSeekBar);
		radiusSeekBar = (SeekBar) findViewById(R.id.radiusSeekBar);

		initFragment();
		initVriable();

		handler = new Handler(new ProcessResultHandler(this));

		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new CollageAdListener(this));

		final RelativeLayout glass = (RelativeLayout) findViewById(R.id.glass_layout);
		ImageButton closebtn = (ImageButton) findViewById(R.id.btn_close);
		closebtn.setOnClickListener(new HelpDismissListener(this, glass));
		ImageButton helpbtn = (ImageButton) findViewById(R.id.btn_help);
		helpbtn.setOnClickListener(new HelpButtonListener(this, helpbtn));

		if (!SharedPreferencesUtils.getHelpCourse(this)
				&& !PicFrame2Datasource.haveShownCourse()) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.appear);
			glass.startAnimation(anim);
			glass.setVisibility(View.VISIBLE);
			glass.setClickable(true);
			PicFrame2Datasource.setHaveShownCourse(true);
		}
	}

	@Override
	protected void onDestroy() {
		if(adView != null){
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Closes overlays, then, if the photo bar is hidden, swaps the bottom menu for it in one
	 * back-stack transaction with slide animations, so Back or onPhotoClose swaps them back. If
	 * the photo bar is already shown, nothing more happens.
	 */
	@Override
	public void onFrameViewTagTag() {
		hideOverlays();

		if (photoBarMenuFragment.isHidden()) {
			Fragment[] fragments = { bottomMenuFragment, photoBarMenuFragment };
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// The array holds one pair, so length / 2 is 1 and the loop runs once, hiding index 0
			// and showing index 1.
			for (int i = 0; i < fragments.length / 2; i++) {
				Fragment fragment1 = fragments[2 * i];
				Fragment fragment2 = fragments[2 * i + 1];
				ft.setCustomAnimations(R.anim.slide_bottom_in,
						R.anim.slide_bottom_out, R.anim.slide_bottom_in,
						R.anim.slide_bottom_out);
				ft.hide(fragment1);
				ft.show(fragment2);
				ft.addToBackStack(null);
			}
			ft.commitAllowingStateLoss();
		}

	}

	@Override
	public void onHorizontalScaleChange(float value) {
		editorFragment.updateHorizontal(value);
	}

	/**
	 * A Back press while the help overlay is visible only hides it; returning true consumes the
	 * key so onBackPressed does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		RelativeLayout glass = (RelativeLayout) findViewById(R.id.glass_layout);
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& glass.getVisibility() == View.VISIBLE) {
			glass.setVisibility(View.INVISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Toggles the color picker. Opening closes the other overlays, shows the picker with slide
	 * animations on the back stack and marks the menu button selected; closing pops that entry and
	 * clears the selection.
	 */
	@Override
	public void onMenuChangBackground() {
		if (colorPickerFragment.isHidden()) {
			hideOverlays();
			Fragment[] fragments = { colorPickerFragment };
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Fragment fragment : fragments) {

				ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
						R.anim.slide_in, R.anim.slide_out);
				ft.show(fragment);
				ft.addToBackStack(null);
			}
			ft.commitAllowingStateLoss();
			findViewById(R.id.menuChangeBackgroud).setSelected(true);
		} else {
			fragmentManager.popBackStack();
			findViewById(R.id.menuChangeBackgroud).setSelected(false);
		}
	}

	/**
	 * Same toggle as onMenuChangBackground, for the scale panel and without animations.
	 */
	@Override
	public void onMenuChangHorizontalVerticalScale() {
		if (scaleFragment.isHidden()) {
			hideOverlays();
			Fragment[] fragments = { scaleFragment };
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Fragment fragment : fragments) {
				ft.show(fragment);
				ft.addToBackStack(null);
			}
			ft.commitAllowingStateLoss();
			findViewById(R.id.menuChangeScale).setSelected(true);
		} else {
			fragmentManager.popBackStack();
			findViewById(R.id.menuChangeScale).setSelected(false);
		}

	}

	/**
	 * Toggles the radius bar; only opening it closes the other overlays.
	 */
	@Override
	public void onMenuChangRadius() {
		if (radiusSeekBar.isShown()) {
			radiusSeekBar.setVisibility(View.INVISIBLE);
			findViewById(R.id.menuChangeRadius).setSelected(false);
		} else {
			hideOverlays();
			radiusSeekBar.setVisibility(View.VISIBLE);
			findViewById(R.id.menuChangeRadius).setSelected(true);
		}
	}

	/**
	 * Same toggle as onMenuChangRadius, for the padding bar.
	 */
	@Override
	public void onMenuChangePadding() {
		if (paddingSeekBar.isShown()) {
			paddingSeekBar.setVisibility(View.INVISIBLE);
			findViewById(R.id.menuChangePadding).setSelected(false);
		} else {
			hideOverlays();
			paddingSeekBar.setVisibility(View.VISIBLE);
			findViewById(R.id.menuChangePadding).setSelected(true);
		}

	}

	@Override
	public void onMenuSave() {
		exportImage(false);
	}

	@Override
	public void onMenuShare() {
		exportImage(true);
	}

	/**
	 * Stores the editor's file paths before recycling its bitmaps, then finishes this activity.
	 */
	@Override
	public void onMuenChangeFrame() {
		editorFragment.saveFilePath();
		editorFragment.recycleImageBitmap();
		finish();
	}

	/**
	 * Logs the discard tap to analytics, then asks for confirmation; only the positive button
	 * deletes the current image, and the negative button just closes the dialog.
	 */
	@Override
	public void onMuenDiscard() {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(
				"CollageUI",
				"",
				"discard btn",
				null).build());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_confirm_discard);
		builder.setMessage(R.string.message_confirm_discard);
		builder.setPositiveButton(R.string.delete,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						editorFragment.deleteCurrentImage();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onPause() {
		if(adView != null){
			adView.pause();
		}
		super.onPause();
	}
	
	/**
	 * Pops the newest back stack entry, which undoes the bottom-menu-to-photo-bar swap when that
	 * swap is on top.
	 */
	@Override
	public void onPhotoClose() {
		fragmentManager.popBackStack();
		findViewById(R.id.menuChangeBackgroud).setSelected(false);
	}

	@Override
	public void onPhotoFlip() {
		editorFragment.flipImage();
	}

	/**
	 * Opens the external photo editor on the selected image, passing the same Uri as input and
	 * output so the edit overwrites that file. Request code 201 is what onActivityResult checks.
	 * Nothing happens if no image is selected or its file no longer exists.
	 */
	@Override
	public void onPhotoFx() {
		String photoPath = editorFragment.getCurrentSelecedViewResoucePath();
		if (photoPath != null) {

			File photoFile = new File(photoPath);
			if (photoFile.exists() == false)
				return;

			Uri imageUri = Uri.fromFile(photoFile);
			Intent newIntent = new Intent(this, FeatherActivity.class);
			newIntent.setData(imageUri);
			newIntent.putExtra("output", imageUri);
			newIntent.putExtra("extra-api-key-secret",
					getString(R.string.aviary_key_secret));

			startActivityForResult(newIntent, 201);
		}
	}

	@Override
	public void onPhotoReplace() {
		editorFragment.showPhotoPicker();
	}

	@Override
	public void onPhotoRotate() {
		editorFragment.rotateImage();
	}

	/**
	 * fromUser is ignored, so programmatic changes such as those in initVriable also update the
	 * editor.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar.getId() == R.id.paddingSeekBar)
			editorFragment.setSpacing(progress);
		else if (seekBar.getId() == R.id.radiusSeekBar)
			editorFragment.setRaidus(progress);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adView != null){
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onVerticalScaleChange(float value) {
		editorFragment.updateVertical(value);
	}

	/**
	 * Used by ProcessResultHandler to report a failed export.
	 */
	public void showToast(int resourceId) {
		Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();
	}

}
