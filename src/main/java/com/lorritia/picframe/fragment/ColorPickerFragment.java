/*
 * Builds a row of tappable swatches, the seven colours first and then the two tiled textures, and
 * reports a tap to the listener as a colour or a texture resource. The position of a swatch in the
 * row is all that ties it to its entry, so the build loop and onClick must use the same order. The
 * listener must be set before the first tap.
 */
package com.lorritia.picframe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorritia.picframe.R;

/**
 * A row of background swatches: plain colours, then tiled textures.
 */
public class ColorPickerFragment extends Fragment implements OnClickListener {

	public interface OnBackgroudChangeListener {
		void onChangeBackgroudColor(int color);
		void onChangeBackgroudnTextureResourceId(int resourceId);
	}

	private static final int[] COLORS = { 0xFFFFFFFF, 0xFF000000, 0xFFE53935,
			0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA };
	private static final int[] TEXTURES = { R.drawable.texture_dots,
			R.drawable.texture_stripes };

	private OnBackgroudChangeListener listener;

	public void setOnBackgroudChangeListener(OnBackgroudChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		// 40 dp in pixels; at density 2 each swatch is 80 px tall.
		int side = (int) (40 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < COLORS.length + TEXTURES.length; i++) {
			View swatch = new View(getActivity());
			if (i < COLORS.length) {
				swatch.setBackgroundColor(COLORS[i]);
			} else {
				swatch.setBackgroundResource(TEXTURES[i - COLORS.length]);
			}
			swatch.setOnClickListener(this);
			// Zero width with weight 1 makes the nine swatches share the row's width equally.
			row.addView(swatch, new LinearLayout.LayoutParams(0, side, 1));
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		// The child index is the swatch number: 0..6 pick COLORS[i], and 7..8 pick TEXTURES[i -
		// 7], so index 8 gives the second texture.
		int i = ((ViewGroup) v.getParent()).indexOfChild(v);
		if (i < COLORS.length) {
			listener.onChangeBackgroudColor(COLORS[i]);
		} else {
			listener.onChangeBackgroudnTextureResourceId(TEXTURES[i - COLORS.length]);
		}
	}
}
