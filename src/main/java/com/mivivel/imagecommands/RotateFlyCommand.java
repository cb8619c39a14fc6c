/*
 * Rotates a bitmap by the angle set at construction, in degrees, passing a rotation matrix to
 * Bitmap.createBitmap over the whole source area.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateFlyCommand implements ImageProcessingCommand{

	private final static String ID="com.mivivel.imagecommands.RotateFlyCommand";
	float rotationdegree;
	
	public RotateFlyCommand(float degree){
		rotationdegree=degree;
	}

	@Override
	public Bitmap process(Bitmap m) {

		int width,height;
		height = m.getHeight();
		width = m.getWidth();

		Matrix matrix = new Matrix();
		// For angles that are not multiples of 90, the created bitmap is sized to the rotated
		// bounds, so it is larger than the source.
		matrix.postRotate(rotationdegree);
		return Bitmap.createBitmap(m, 0, 0,width,height, matrix, true);

	}

	@Override
	public String getId() {
		return ID;
	}

}
