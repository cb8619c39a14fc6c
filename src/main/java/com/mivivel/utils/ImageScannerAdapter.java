package com.mivivel.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands a saved image to the media scanner so that galleries list it.
 */
public class ImageScannerAdapter {

	private Context context;

	public ImageScannerAdapter(Context context) {
		this.context = context;
	}

	public void scanImage(String path) {
		// The JPEG type matches what SaveToStorageUtil writes; with no callback, completion is not
		// reported.
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" }, null);
	}
}
