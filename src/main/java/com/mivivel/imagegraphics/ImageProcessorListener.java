/*
 * Callback pair for an image operation: a start notice, and an end notice carrying the resulting
 * bitmap.
 */
package com.mivivel.imagegraphics;

import android.graphics.Bitmap;

public interface ImageProcessorListener {
	public void onProcessEnd(Bitmap result);
	public void onProcessStart();
}
