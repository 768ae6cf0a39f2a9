/*
 * Holds the collage being edited: it sizes the drawing area in onCreate from the stored ratio,
 * then in onCreateView builds a FrameView from the stored cells and fills it from the stored
 * colour and carried photo paths. A tap on a cell selects it, then either opens the photo picker
 * or tells the listener. Every later edit acts on that selected cell through the parallel paths
 * and bitmaps arrays. createExportImage draws the same scene off screen at the computed size, and
 * saveFilePath hands the photos back to the shared state for the next frame.
 */
package com.lorritia.picframe.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorritia.picframe.R;
import com.lorritia.picframe.entity.PicFrame2Datasource;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage being edited: the chosen frame at the chosen ratio, its cells filled with photos.
 */
public class EditorFragment extends Fragment implements OnTouchListener {

	public interface OnViewTagListener {
		void onFrameViewTagTag();
	}

	/**
	 * Request code for the photo picker; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static final int PICK_PHOTO = 101;

	private OnViewTagListener listener;
	private FrameView frameView;
	private String[] paths;
	/**
	 * Index of the selected cell, or -1 for none; onCreateView also uses it as its loop cursor.
	 */
	private int selected = -1;
	private int drawWidth, drawHeight;

	/** The largest width and height of the ratio scale[0]:scale[1] within the bounds. */
	static int[] drawSize(int[] scale, int maxWidth, int maxHeight) {
		// Compares cross-products rather than dividing. For scale {3,2} within 1080x1200: 1080*2 =
		// 2160 <= 1200*3 = 3600, so the width limits and the result is {1080, 720}. For {1,1}
		// within 1080x1000 the height limits and the result is {1000, 1000}. Integer division
		// rounds down.
		if (maxWidth * scale[1] <= maxHeight * scale[0]) {
			return new int[] { maxWidth, maxWidth * scale[1] / scale[0] };
		}
		return new int[] { maxHeight * scale[0] / scale[1], maxHeight };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The collage may take the full screen width but at most two thirds of its height.
		int[] size = drawSize(PicFrame2Datasource.getCurrentScale(),
				metrics.widthPixels, metrics.heightPixels * 2 / 3);
		drawWidth = size[0];
		drawHeight = size[1];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The chosen frame must already be stored in PicFrame2Datasource before the view is made.
		float[][] cells = PicFrame2Datasource.getFrameInfo();
		frameView = new FrameView(getActivity(), cells);
		frameView.placeholder = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_image);
		frameView.setOnTouchListener(this);
		setBackGroundColor(PicFrame2Datasource.getColor());
		paths = new String[cells.length];
		List<String> carried = PicFrame2Datasource.getFilePaths();
		// Loads the carried paths into the cells in order through the selected-cell setter. If 3
		// paths are carried but the frame has 2 cells, only the first two are loaded.
		for (selected = 0; selected < Math.min(cells.length, carried.size()); selected++) {
			setCurrentSelecedViewResoucePath(carried.get(selected));
		}
		// No cell counts as selected until the user taps one.
		selected = -1;
		FrameLayout root = new FrameLayout(getActivity());
		root.addView(frameView, new FrameLayout.LayoutParams(drawWidth, drawHeight,
				Gravity.CENTER));
		return root;
	}

	public void setOnViewTagListener(OnViewTagListener listener) {
		this.listener = listener;
	}

	public int getDrawWidth() {
		return drawWidth;
	}

	public int getDrawHeight() {
		return drawHeight;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger lift counts. Returning true for every event, the down event included,
		// keeps the view receiving the rest of the gesture, so the lift arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int cell = frameView.cellAt(event.getX(), event.getY());
			if (cell >= 0) {
				selected = cell;
				// An empty cell asks for a photo; a filled one hands the choice of action to the
				// listener.
				if (frameView.bitmaps[cell] == null) {
					showPhotoPicker();
				} else {
					listener.onFrameViewTagTag();
				}
			}
		}
		return true;
	}

	public void showPhotoPicker() {
		// through the activity, so that the request code reaches it unchanged
		getActivity().startActivityForResult(
				new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick can arrive with no data, and then nothing changes.
		Uri uri = data == null ? null : data.getData();
		if (requestCode != PICK_PHOTO || uri == null) {
			return;
		}
		String path = uri.getPath();
		// A content URI is resolved to a file path through the MediaStore DATA column; a file
		// URI's path is used as it is.
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = getActivity().getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor == null) {
				return;
			}
			// An empty cursor leaves path null, so no photo is loaded.
			path = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
		}
		if (path != null) {
			setCurrentSelecedViewResoucePath(path);
		}
	}

	public String getCurrentSelecedViewResoucePath() {
		return selected < 0 ? null : paths[selected];
	}

	/** Loads the image at path into the selected cell, decoded down to about the cell's size. */
	public void setCurrentSelecedViewResoucePath(String path) {
		// Sized from drawWidth/drawHeight rather than the view, so it works before layout and
		// matches the export.
		RectF cell = frameView.cellRect(selected, drawWidth, drawHeight);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while halving again would still cover the cell. A 4000x3000
		// photo for a 500x400 cell: size 2 gives 2000x1500, 4 gives 1000x750, and 8 would give
		// 500x375 < 400, so it stops at 4. The max(..., 1) stops a cell of zero size from letting
		// the loop run on.
		while (options.outWidth / (options.inSampleSize * 2) >= Math.max(cell.width(), 1)
				&& options.outHeight / (options.inSampleSize * 2) >= Math.max(cell.height(), 1)) {
			options.inSampleSize *= 2;
		}
		paths[selected] = path;
		// If decoding fails, the bitmap is null and the cell draws as empty.
		frameView.bitmaps[selected] = BitmapFactory.decodeFile(path, options);
		frameView.invalidate();
	}

	/**
	 * Applies the matrix to a new bitmap that replaces the cell's photo, so edits stack: a 90°
	 * turn swaps width and height, and scaleX -1 mirrors left to right.
	 */
	private void transformImage(float degrees, float scaleX) {
		Bitmap photo = selected < 0 ? null : frameView.bitmaps[selected];
		if (photo != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degrees);
			matrix.postScale(scaleX, 1);
			frameView.bitmaps[selected] = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
					photo.getHeight(), matrix, true);
			frameView.invalidate();
		}
	}

	public void rotateImage() {
		transformImage(90, 1);
	}

	public void flipImage() {
		transformImage(0, -1);
	}

	public void deleteCurrentImage() {
		if (selected >= 0) {
			paths[selected] = null;
			frameView.bitmaps[selected] = null;
			frameView.invalidate();
		}
	}

	public void setSpacing(int spacing) {
		frameView.spacing = spacing;
		frameView.invalidate();
	}

	public void setRaidus(int radius) {
		frameView.radius = radius;
		frameView.invalidate();
	}

	public void updateHorizontal(float value) {
		frameView.horizontal = value;
		frameView.invalidate();
	}

	public void updateVertical(float value) {
		frameView.vertical = value;
		frameView.invalidate();
	}

	/** Fills the background with the colour, which the next frame keeps too. */
	public void setBackGroundColor(int color) {
		PicFrame2Datasource.setColor(color);
		// A shader overrides the paint's colour, so the texture set by setBackGroundResource has
		// to be cleared first.
		frameView.background.setShader(null);
		frameView.background.setColor(color);
		frameView.invalidate();
	}

	public void setBackGroundResource(int resourceId) {
		Bitmap tile = BitmapFactory.decodeResource(getResources(), resourceId);
		// Only the colour is stored in PicFrame2Datasource, so the texture does not carry over to
		// the next frame.
		frameView.background.setShader(new BitmapShader(tile, TileMode.REPEAT, TileMode.REPEAT));
		frameView.invalidate();
	}

	/** Leaves the add-image placeholder out, for an export. */
	public void deleteAddImage() {
		frameView.addImage = false;
		frameView.invalidate();
	}

	public void insertAddImage() {
		frameView.addImage = true;
		frameView.invalidate();
	}

	public Bitmap createExportImage() {
		// Renders at the computed draw size whatever the on-screen view measures.
		Bitmap bitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
		frameView.drawFrame(new Canvas(bitmap), drawWidth, drawHeight);
		return bitmap;
	}

	/** Keeps the cells' photos for the next frame, in cell order. */
	public void saveFilePath() {
		// Gaps are dropped, so later photos move forward: cells [a, empty, b] give [a, b], and the
		// next frame puts b in its second cell.
		List<String> list = new ArrayList<String>();
		for (String path : paths) {
			if (path != null) {
				list.add(path);
			}
		}
		PicFrame2Datasource.saveFilePaths(list);
	}

	/**
	 * Cells are nulled after recycling, so drawing shows them as empty rather than touching freed
	 * bitmaps.
	 */
	public void recycleImageBitmap() {
		for (int i = 0; i < frameView.bitmaps.length; i++) {
			if (frameView.bitmaps[i] != null) {
				frameView.bitmaps[i].recycle();
				frameView.bitmaps[i] = null;
			}
		}
	}

	/** Draws the cells over the background: photos centre-cropped, empty ones as placeholders. */
	public static class FrameView extends View {
		/**
		 * Cells hold {left, top, right, bottom} fractions; bitmaps is parallel to them, with null
		 * for an empty cell.
		 */
		final float[][] cells;
		final Bitmap[] bitmaps;
		final Paint background = new Paint();
		Bitmap placeholder;
		boolean addImage = true;
		/**
		 * Spacing and radius are in pixels; horizontal and vertical are 0..1, and 0.5 draws the
		 * frame as designed.
		 */
		float spacing, radius, horizontal = .5f, vertical = .5f;

		public FrameView(Context context, float[][] cells) {
			super(context);
			this.cells = cells;
			bitmaps = new Bitmap[cells.length];
			background.setColor(Color.WHITE);
		}

		/** Where an edge designed at fraction x lies for the proportion v; 0.5 keeps it. */
		static float moveEdge(float x, float v) {
			// Maps [0, .5] onto [0, v] and [.5, 1] onto [v, 1], so 0 and 1 stay put and .5 moves
			// to v. With v = .25: .25 gives .125, .5 gives .25, and .75 gives .25 + .5*.75 = .625.
			return x <= .5f ? x * 2 * v : v + (x - .5f) * 2 * (1 - v);
		}

		/** Outer edges are inset by the whole spacing, inner ones by half from each side. */
		private float inset(float edge) {
			return edge == 0 || edge == 1 ? spacing : spacing / 2;
		}

		RectF cellRect(int i, int width, int height) {
			float[] c = cells[i];
			// For cell {.5,0,1,1} at width 1000, spacing 10 and horizontal .5: left = 500 + 5 =
			// 505 and right = 1000 - 10 = 990, so two neighbours leave a 10 px gap between them,
			// as wide as the outer border.
			return new RectF(moveEdge(c[0], horizontal) * width + inset(c[0]),
					moveEdge(c[1], vertical) * height + inset(c[1]),
					moveEdge(c[2], horizontal) * width - inset(c[2]),
					moveEdge(c[3], vertical) * height - inset(c[3]));
		}

		/** The cell under the point, or -1 for a gap. */
		int cellAt(float x, float y) {
			for (int i = 0; i < cells.length; i++) {
				// Uses the on-screen size, so it matches touch coordinates; the first cell that
				// contains the point wins.
				if (cellRect(i, getWidth(), getHeight()).contains(x, y)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			drawFrame(canvas, getWidth(), getHeight());
		}

		void drawFrame(Canvas canvas, int width, int height) {
			// Fills the whole canvas with the colour or the tiled texture; the gaps between cells
			// show it.
			canvas.drawPaint(background);
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			for (int i = 0; i < cells.length; i++) {
				RectF rect = cellRect(i, width, height);
				Path clip = new Path();
				clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
				// Saving and restoring around each cell stops its clip, translate and scale from
				// carrying into the next cell.
				canvas.save();
				canvas.clipPath(clip);
				Bitmap photo = bitmaps[i];
				if (photo != null) {
					// Takes the larger ratio so the photo covers the cell and the clip crops the
					// overflow. A 30x10 photo in a 500x1000 cell scales by max(16.7, 100) = 100 to
					// 3000x1000, centred, and the clip shows its middle sixth.
					float scale = Math.max(rect.width() / photo.getWidth(),
							rect.height() / photo.getHeight());
					canvas.translate(rect.centerX(), rect.centerY());
					canvas.scale(scale, scale);
					canvas.drawBitmap(photo, -photo.getWidth() / 2f, -photo.getHeight() / 2f, paint);
				} else if (addImage) {
					// An empty cell is grey with the add-image icon centred, unless addImage has
					// been switched off for export.
					canvas.drawColor(Color.LTGRAY);
					if (placeholder != null) {
						canvas.drawBitmap(placeholder, rect.centerX() - placeholder.getWidth() / 2f,
								rect.centerY() - placeholder.getHeight() / 2f, paint);
					}
				}
				canvas.restore();
			}
		}
	}
}
