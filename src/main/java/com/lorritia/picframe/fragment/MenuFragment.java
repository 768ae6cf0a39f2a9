/*
 * Builds a row of buttons from the labels passed to the constructor and turns a tap into the
 * button's position in the row, handed to the subclass's onItemClick. A subclass may also give
 * view IDs through ids.
 */
package com.lorritia.picframe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorritia.picframe.R;

/**
 * A row of buttons for the editor's menus; a tap is handed on as the button's position.
 */
abstract class MenuFragment extends Fragment implements OnClickListener {
	private final String[] labels;
	/**
	 * Optional, set by a subclass constructor; when set it needs at least as many entries as there
	 * are labels.
	 */
	int[] ids;

	MenuFragment(String... labels) {
		this.labels = labels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		for (int i = 0; i < labels.length; i++) {
			Button button = (Button) inflater.inflate(R.layout.menu_button, row, false);
			button.setText(labels[i]);
			if (ids != null) {
				button.setId(ids[i]);
			}
			button.setOnClickListener(this);
			row.addView(button);
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		// Buttons are added in label order, so the index in the row is the label's position.
		onItemClick(((ViewGroup) v.getParent()).indexOfChild(v));
	}

	abstract void onItemClick(int position);
}
