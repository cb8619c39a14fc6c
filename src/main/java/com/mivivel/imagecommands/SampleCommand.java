/*
 * Copies the source bitmap onto a new bitmap of the same width, height and config by drawing it
 * through a Canvas, then returns that copy.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SampleCommand implements ImageProcessingCommand{

	/**
	 * The constructor ignores all four arguments, so every instance behaves the same.
	 */
	public SampleCommand(String string, int blue, int i, int j) {
	}

	private static final String ID="com.mivivel.imagecommands.SampleCommand";
	
	
	@Override
	public Bitmap process(Bitmap bitmap) {
		
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Bitmap bmpGrayscale = Bitmap.createBitmap(w, h,bitmap.getConfig());
		
		Canvas c = new Canvas(bmpGrayscale);
		
		// Drawing at (0,0) with a null paint copies the pixels with no color change.
		c.drawBitmap(bitmap, 0, 0, null);
		
		Paint paint = new Paint();
		
		
		return bmpGrayscale;
	}

	@Override
	public String getId() {
		return ID;
	}

}
