/*
 * Lets the user pick an aspect ratio with five buttons and a frame from FrameFragment. A frame
 * click stores both in PicFrame2Datasource and starts CollageActivity. The activity also loads a
 * banner and asks MyApplication to load an interstitial. On destroy it deletes the share temp
 * folder on a background thread. Leaving takes two Back presses within two seconds.
 */
package com.lorritia.picframe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.leyiapps.facebookdcs_sdk.FaceBookDCSApi;
import com.lorritia.picframe.entity.PicFrame2Datasource;
import com.lorritia.picframe.fragment.FrameFragment;
import com.lorritia.picframe.fragment.FrameFragment.OnItemClickListener;

public class MainActivity extends FragmentActivity implements OnClickListener,
		OnItemClickListener {

	private Button button1To1, button2To3, button3To2, button3To4, button4To3;
	private FrameFragment frameFragment;
	/**
	 * Ratio as numerator then denominator. It starts at 1:1 to match the 1:1 button selected in
	 * onCreate, and it is what onItemClick stores.
	 */
	private int[] currentScale = new int[] { 1, 1 };
	private boolean scaleChanging = false;
	/**
	 * Starts at 0, so the first Back press always falls outside the two-second window and only
	 * shows the toast.
	 */
	private long lastBackPressTime;
	AdView adView;

	private void setScale(int nomerator, int denominator) {
		currentScale[0] = nomerator;
		currentScale[1] = denominator;
	}

	private void trackEvent(String act) {
		EasyTracker.getInstance(MainActivity.this).send(
				MapBuilder.createEvent("MainUI", "", act, null).build());
	}

	/**
	 * Example: a press at time t shows the toast. A second press 1500 ms later exits, since 1500
	 * is at most 2000, while one 2500 ms later shows the toast again and restarts the window. The
	 * stored color is reset to white before leaving.
	 */
	@Override
	public void onBackPressed() {
		long curtime = System.currentTimeMillis();
		if (curtime - lastBackPressTime <= 2000) {
			PicFrame2Datasource.setColor(Color.WHITE);
			super.onBackPressed();
		} else {
			lastBackPressTime = curtime;
			Toast.makeText(this, R.string.confirm_back, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Each button case selects only its own button, resizes the preview, records the ratio for
	 * onItemClick and logs an analytics event. Any other id clears all five selections but keeps
	 * currentScale.
	 */
	@Override
	public void onClick(View v) {
		if (scaleChanging == true) {
			return;
		}
		scaleChanging = true;
		switch (v.getId()) {
		case R.id.scaleChangeBtn1To1:
			button1To1.setSelected(true);
			button2To3.setSelected(false);
			button3To2.setSelected(false);
			button3To4.setSelected(false);
			button4To3.setSelected(false);
			frameFragment.changePreviewScale(1, 1);
			setScale(1, 1);
			trackEvent("btn scale 1 1");
			break;
		case R.id.scaleChangeBtn2To3:
			button1To1.setSelected(false);
			button2To3.setSelected(true);
			button3To2.setSelected(false);
			button3To4.setSelected(false);
			button4To3.setSelected(false);
			frameFragment.changePreviewScale(2, 3);
			setScale(2, 3);
			trackEvent("btn scale 2 3");
			break;
		case R.id.scaleChangeBtn3To2:
			button1To1.setSelected(false);
			button2To3.setSelected(false);
			button3To2.setSelected(true);
			button3To4.setSelected(false);
			button4To3.setSelected(false);
			frameFragment.changePreviewScale(3, 2);
			setScale(3, 2);
			trackEvent("btn scale 3 2");
			break;
		case R.id.scaleChangeBtn3To4:
			button1To1.setSelected(false);
			button2To3.setSelected(false);
			button3To2.setSelected(false);
			button3To4.setSelected(true);
			button4To3.setSelected(false);
			frameFragment.changePreviewScale(3, 4);
			setScale(3, 4);
			trackEvent("btn scale 3 4");
			break;
		case R.id.scaleChangeBtn4To3:
			button1To1.setSelected(false);
			button2To3.setSelected(false);
			button3To2.setSelected(false);
			button3To4.setSelected(false);
			button4To3.setSelected(true);
			frameFragment.changePreviewScale(4, 3);
			setScale(4, 3);
			trackEvent("btn scale 4 3");
			break;
		default:
			button1To1.setSelected(false);
			button2To3.setSelected(false);
			button3To2.setSelected(false);
			button3To4.setSelected(false);
			button4To3.setSelected(false);
			break;
		}
		scaleChanging = false;
	}

	/**
	 * Selects the 1:1 button to match currentScale. The interstitial request is tied to this
	 * activity and shown by InterstitialAdListener once loaded. The banner is made visible by
	 * MainAdListener when its ad loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		button1To1 = (Button) findViewById(R.id.scaleChangeBtn1To1);
		button2To3 = (Button) findViewById(R.id.scaleChangeBtn2To3);
		button3To2 = (Button) findViewById(R.id.scaleChangeBtn3To2);
		button3To4 = (Button) findViewById(R.id.scaleChangeBtn3To4);
		button4To3 = (Button) findViewById(R.id.scaleChangeBtn4To3);
		frameFragment = (FrameFragment) getSupportFragmentManager()
				.findFragmentById(R.id.previewFragment);

		button1To1.setOnClickListener(this);
		button2To3.setOnClickListener(this);
		button3To2.setOnClickListener(this);
		button3To4.setOnClickListener(this);
		button4To3.setOnClickListener(this);
		button1To1.setSelected(true);
		MyApplication application = (MyApplication) getApplication();
		application.showFullScreenAd(this);
		adView = (AdView) this.findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new MainAdListener(this));
	}

	/**
	 * The temp folder is deleted on a new thread so file removal does not block the main thread;
	 * share exports written there are removed by it.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		new Thread(new TempDirCleaner(this)).start();
		FaceBookDCSApi.stopConvertTask(this);
		super.onDestroy();
	}

	/**
	 * Scale and frame are stored in the datasource before CollageActivity starts.
	 */
	@Override
	public void onItemClick(int position) {
		PicFrame2Datasource.saveCurrentScale(currentScale);
		PicFrame2Datasource.saveFrameInfo(frameFragment.get(position));
		Intent it = new Intent(this, CollageActivity.class);
		startActivity(it);
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
}
