package com.leyiapps.facebookdcs_sdk;

import android.content.Context;

/**
 * Stand-in for the FaceBookDCS SDK: no convert task runs here, so there is nothing to stop.
 */
public class FaceBookDCSApi {
	public static void stopConvertTask(Context context) {
	}
}
