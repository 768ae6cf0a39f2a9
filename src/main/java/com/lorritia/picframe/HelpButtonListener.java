/*
 * Brings the collage activity's help overlay back on each click: it looks the overlay up in the
 * activity, starts the appear animation on it and makes it visible.
 */
package com.lorritia.picframe;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

/**
 * Shows the help overlay again when the help button is tapped.
 */
final class HelpButtonListener implements OnClickListener {
	final CollageActivity activity;
	HelpButtonListener(CollageActivity activity, ImageButton button){
		this.activity = activity;
	}
	public final void onClick(View v) {
		View glass = activity.findViewById(R.id.glass_layout);
		glass.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.appear));
		glass.setVisibility(View.VISIBLE);
	}
}
