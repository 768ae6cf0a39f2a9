/*
 * Offers a grid of frame previews, each a FrameView drawn from the FRAMES table, and reports a tap
 * to the host activity as the frame's position. The host looks the cells up with get(position).
 * changePreviewScale resizes every preview to a ratio, and the grid it works on exists only after
 * onCreateView.
 */
package com.lorritia.picframe.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.lorritia.picframe.fragment.EditorFragment.FrameView;

/**
 * The frames to choose from, drawn at the current ratio; a tap goes to the host activity.
 */
public class FrameFragment extends Fragment implements OnClickListener {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * Each frame is a list of cells as {left, top, right, bottom} fractions; the table order is
	 * the grid order, so a tapped child's index is also its frame's index.
	 */
	private static final float[][][] FRAMES = {
			{ { 0, 0, 1, 1 } },
			{ { 0, 0, .5f, 1 }, { .5f, 0, 1, 1 } },
			{ { 0, 0, 1, .5f }, { 0, .5f, 1, 1 } },
			{ { 0, 0, .5f, .5f }, { .5f, 0, 1, .5f }, { 0, .5f, .5f, 1 }, { .5f, .5f, 1, 1 } },
			{ { 0, 0, .5f, 1 }, { .5f, 0, 1, .5f }, { .5f, .5f, 1, 1 } },
			{ { 0, 0, 1 / 3f, 1 }, { 1 / 3f, 0, 2 / 3f, 1 }, { 2 / 3f, 0, 1, 1 } } };

	private OnItemClickListener listener;
	private GridLayout grid;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnItemClickListener, or this cast throws
		// ClassCastException.
		listener = (OnItemClickListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		grid = new GridLayout(getActivity());
		grid.setColumnCount(3);
		for (float[][] frame : FRAMES) {
			FrameView preview = new FrameView(getActivity(), frame);
			// A 3 dp gap between cells in each preview.
			preview.spacing = 3 * getResources().getDisplayMetrics().density;
			preview.setOnClickListener(this);
			grid.addView(preview);
		}
		changePreviewScale(1, 1);
		return grid;
	}

	/** Redraws the previews at the ratio numerator:denominator. */
	public void changePreviewScale(int numerator, int denominator) {
		int side = (int) (88 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < grid.getChildCount(); i++) {
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			// The longer side is kept at 88 dp. At density 2 (side 176), 3:2 gives 176x117 and 2:3
			// gives 117x176, each with an 11 px margin all round.
			params.width = numerator >= denominator ? side : side * numerator / denominator;
			params.height = numerator >= denominator ? side * denominator / numerator : side;
			params.setMargins(side / 16, side / 16, side / 16, side / 16);
			grid.getChildAt(i).setLayoutParams(params);
		}
	}

	public float[][] get(int position) {
		return FRAMES[position];
	}

	@Override
	public void onClick(View v) {
		// The child index equals the frame's position in FRAMES.
		listener.onItemClick(grid.indexOfChild(v));
	}
}
