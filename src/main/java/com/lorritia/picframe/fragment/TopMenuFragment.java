/*
 * The top menu's four buttons, built by MenuFragment, each become one call on the listener set
 * through the setter.
 */
package com.lorritia.picframe.fragment;

/**
 * The editor's top menu: change frame, discard, save and share.
 */
public class TopMenuFragment extends MenuFragment {

	public interface OnTopMenuClickListener {
		void onMuenChangeFrame();
		void onMuenDiscard();
		void onMenuSave();
		void onMenuShare();
	}

	private OnTopMenuClickListener listener;

	public TopMenuFragment() {
		super("Frame", "Discard", "Save", "Share");
	}

	public void setOnTopMenuClickListener(OnTopMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	void onItemClick(int position) {
		// Positions follow the label order; default takes 3, "Share".
		switch (position) {
		case 0:
			listener.onMuenChangeFrame();
			break;
		case 1:
			listener.onMuenDiscard();
			break;
		case 2:
			listener.onMenuSave();
			break;
		default:
			listener.onMenuShare();
			break;
		}
	}
}
