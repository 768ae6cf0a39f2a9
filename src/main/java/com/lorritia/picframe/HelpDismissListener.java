package com.lorritia.picframe;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.lorritia.picframe.utils.SharedPreferencesUtils;

/**
 * Hides the help overlay and remembers that it was seen, so it no longer shows by itself.
 */
final class HelpDismissListener implements OnClickListener {
	final CollageActivity activity;
	final RelativeLayout glass;
	HelpDismissListener(CollageActivity activity, RelativeLayout glass){
		this.activity = activity;
		this.glass = glass;
	}
	public final void onClick(View v) {
		// INVISIBLE keeps the overlay's space in the layout, unlike GONE.
		glass.setVisibility(View.INVISIBLE);
		// Only the stored flag is set; the in-memory haveShownCourse is left as it is.
		SharedPreferencesUtils.setHelpCourse(activity);
	}
}
