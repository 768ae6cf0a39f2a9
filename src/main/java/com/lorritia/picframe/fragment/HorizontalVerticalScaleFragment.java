/*
 * Offers two seek bars, horizontal first and then vertical, and reports each change as progress
 * divided by max, so 0..1. Both start in the middle, which is 0.5 and draws the frame as designed.
 */
package com.lorritia.picframe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Two bars, horizontal then vertical, reporting 0..1; the middle is the frame as designed.
 */
public class HorizontalVerticalScaleFragment extends Fragment implements
		OnSeekBarChangeListener {

	public interface OnHorizontalVerticalScaleChnagerListener {
		void onHorizontalScaleChange(float value);
		void onVerticalScaleChange(float value);
	}

	private OnHorizontalVerticalScaleChnagerListener listener;
	private SeekBar horizontal;

	public void setOnHorizontalVerticalScaleChnagerListener(
			OnHorizontalVerticalScaleChnagerListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(0xC0000000);
		// Only the first bar is kept; onProgressChanged treats any other bar as the vertical one.
		horizontal = addBar(panel);
		addBar(panel);
		return panel;
	}

	private SeekBar addBar(LinearLayout panel) {
		SeekBar bar = new SeekBar(getActivity());
		// The bar is set to its middle before the listener is attached, so setting it up sends no
		// change.
		bar.setProgress(bar.getMax() / 2);
		bar.setOnSeekBarChangeListener(this);
		panel.addView(bar);
		return bar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// With max 100, progress 25 gives 0.25, which EditorFragment's moveEdge turns into moving
		// the middle edge to a quarter of the width.
		float value = progress / (float) seekBar.getMax();
		if (seekBar == horizontal) {
			listener.onHorizontalScaleChange(value);
		} else {
			listener.onVerticalScaleChange(value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
