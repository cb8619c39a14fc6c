/*
 * Convolves the bitmap with a 3x3 kernel that weights the center pixel against its eight
 * neighbours, using factor 1 and offset 0, and returns the new bitmap.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;

import com.mivivel.utils.ConvolutionMatrix;

public class MeanRemovableCommand implements ImageProcessingCommand{


	/**
	 * Center 9 minus eight neighbours at -1 gives a weight sum of 1, so a uniform patch sums to
	 * its own value.
	 */
	private double[][] config = new double[][] {{-1 ,-1 ,-1}, {-1, 9, -1}, {-1, -1, -1}};
	
	private final static String ID="com.mivivel.imagecommands.MeanRemovableCommand";
	@Override
	public Bitmap process(Bitmap bitmap) {

		Bitmap bmp=null;
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(config);
		convMatrix.Factor = 1;
		convMatrix.Offset = 0;
		bmp=ConvolutionMatrix.computeConvolution(bitmap,convMatrix);
		
		return bmp;
	}

	@Override
	public String getId() {
		
		return ID;
	}

}
