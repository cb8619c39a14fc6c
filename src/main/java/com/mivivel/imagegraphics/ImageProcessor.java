package com.mivivel.imagegraphics;

import android.graphics.Bitmap;

import com.mivivel.imagecommands.ImageProcessingCommand;

/**
 * Holds the frame being edited, runs image commands on it and keeps the step before the last one
 * for undo.
 */
public class ImageProcessor {

	private static ImageProcessor instance;
	private Bitmap bitmap;
	private Bitmap previousBitmap;
	private boolean modified;

	public static synchronized ImageProcessor getInstance() {
		if (instance == null) {
			instance = new ImageProcessor();
		}
		return instance;
	}

	/**
	 * A new frame drops the undo step and counts as unmodified.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		previousBitmap = null;
		modified = false;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void resetModificationFlag() {
		modified = false;
	}

	/**
	 * Runs the command on the current bitmap, which the result replaces, and reports to the
	 * listener.
	 */
	public void processImage(ImageProcessingCommand command, ImageProcessorListener listener) {
		listener.onProcessStart();
		// Only one earlier state is kept; each run overwrites it.
		previousBitmap = bitmap;
		bitmap = command.process(bitmap);
		modified = true;
		listener.onProcessEnd(bitmap);
	}

	/**
	 * Goes back one step; a second undo in a row changes nothing.
	 */
	public Bitmap undo() {
		if (previousBitmap != null) {
			bitmap = previousBitmap;
			// Cleared so a second undo cannot swap back to the undone result.
			previousBitmap = null;
		}
		return bitmap;
	}
}
