package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the photo-editor SDK's editor, which is not rebuilt: it writes a grey-scale copy of
 * the photo at the intent's data Uri to the "output" Uri and finishes with "bitmap-changed".
 */
public class FeatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap photo = BitmapFactory.decodeFile(getIntent().getData().getPath());
		Bitmap grey = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(grey).drawBitmap(photo, 0, 0, paint);
		Uri output = getIntent().getParcelableExtra("output");
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			grey.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK, new Intent().putExtra("bitmap-changed", true));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
