/*
 * The photo bar's five buttons, built by MenuFragment, each become one call on the listener set
 * through the setter.
 */
package com.lorritia.picframe.fragment;

/**
 * The bar shown for a cell with a photo: replace, rotate, flip, effects and close.
 */
public class PhotoBarMenuFragment extends MenuFragment {

	public interface OnPhotoBarClickListener {
		void onPhotoReplace();
		void onPhotoRotate();
		void onPhotoFlip();
		void onPhotoFx();
		void onPhotoClose();
	}

	private OnPhotoBarClickListener listener;

	public PhotoBarMenuFragment() {
		super("Replace", "Rotate", "Flip", "Fx", "Close");
	}

	public void setOnPhotoBarClickListener(OnPhotoBarClickListener listener) {
		this.listener = listener;
	}

	@Override
	void onItemClick(int position) {
		// Positions follow the label order; default takes 4, "Close".
		switch (position) {
		case 0:
			listener.onPhotoReplace();
			break;
		case 1:
			listener.onPhotoRotate();
			break;
		case 2:
			listener.onPhotoFlip();
			break;
		case 3:
			listener.onPhotoFx();
			break;
		default:
			listener.onPhotoClose();
			break;
		}
	}
}
