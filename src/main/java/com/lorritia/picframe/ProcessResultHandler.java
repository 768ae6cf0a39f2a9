/*
 * Finishes an export on the handler's thread. It first dismisses the progress dialog carried in
 * obj and puts back the editor's add-image tile. It then branches on what: saveMessage shows the
 * saved toast, shareMessage opens a chooser sending the file at savePath, and any other value
 * reports failure. Returning true tells Handler the message was handled.
 */
package com.lorritia.picframe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class ProcessResultHandler implements Handler.Callback {
	final CollageActivity activity;
	ProcessResultHandler(CollageActivity activity){
		this.activity = activity;
	}
	public final boolean handleMessage(Message msg) {
		ProgressDialog pd =(ProgressDialog)msg.obj;
		pd.dismiss();
		activity.editorFragment.insertAddImage();
		switch (msg.what) {
		case CollageActivity.saveMessage: // image saved
			Toast.makeText(activity, R.string.message_saved, Toast.LENGTH_SHORT).show();
			break;
		case CollageActivity.shareMessage: // image ready to share
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri uri = Uri.fromFile(new File(activity.savePath));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/*");
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_photo)));
			break;
		default: // export failed
			activity.showToast(R.string.message_save_failed);
			break;
		}
		return true;
	}
}
