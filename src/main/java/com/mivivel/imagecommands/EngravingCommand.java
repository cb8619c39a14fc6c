/*
 * Applies an engraving effect by convolving the bitmap with a fixed 3x3 kernel through
 * ConvolutionMatrix, with factor 1 and offset 0, and returns the convolved bitmap.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;

import com.mivivel.utils.ConvolutionMatrix;

public class EngravingCommand implements ImageProcessingCommand{

	/**
	 * Only two weights are nonzero, -2 and 2, so they sum to 0 and a flat patch of equal pixels
	 * sums to 0.
	 */
	private double[][] config = new double[][] {{-2,0,0}, {0, 2, 0}, {0, 0, 0}};
	private final static String ID="com.mivivel.imagecommands.EngravingCommand";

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
