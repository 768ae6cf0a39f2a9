/*
 * Bottom menu of the collage editor, built on MenuFragment: the constructor gives the four labels
 * and their view IDs, and each tap, passed on as a position, becomes one call on the listener set
 * through the setter.
 */
package com.lorritia.picframe.fragment;

import com.lorritia.picframe.R;

/**
 * The editor's bottom menu: background, proportions, corner radius and padding.
 */
public class BottomMenuFragment extends MenuFragment {

	public interface OnBottomMenuClickListener {
		void onMenuChangBackground();
		void onMenuChangHorizontalVerticalScale();
		void onMenuChangRadius();
		void onMenuChangePadding();
	}

	private OnBottomMenuClickListener listener;

	public BottomMenuFragment() {
		super("Color", "Scale", "Radius", "Padding");
		// MenuFragment gives button i the ID ids[i], so this order must match the labels: ids[0]
		// goes to "Color" and ids[3] to "Padding".
		ids = new int[] { R.id.menuChangeBackgroud, R.id.menuChangeScale,
				R.id.menuChangeRadius, R.id.menuChangePadding };
	}

	public void setOnBottomMenuClickListener(OnBottomMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	void onItemClick(int position) {
		// Positions follow the label order; default takes 3, "Padding", and would take any other
		// position too.
		switch (position) {
		case 0:
			listener.onMenuChangBackground();
			break;
		case 1:
			listener.onMenuChangHorizontalVerticalScale();
			break;
		case 2:
			listener.onMenuChangRadius();
			break;
		default:
			listener.onMenuChangePadding();
			break;
		}
	}
}
