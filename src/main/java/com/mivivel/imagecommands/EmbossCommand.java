/*
 * Embosses a bitmap by loading a fixed 3x3 kernel into a ConvolutionMatrix, setting factor 1 and
 * offset 0, and returning the bitmap that computeConvolution produces.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;

import com.mivivel.utils.ConvolutionMatrix;

public class EmbossCommand implements ImageProcessingCommand{



	/**
	 * Weights run from -2 at top-left to 2 at bottom-right and sum to 1 (-2-1+0-1+1+1+0+1+2).
	 */
	private double[][] config = new double[][] {{-2 ,-1 ,0}, {-1, 1, 1}, {0, 1, 2}};
	
	private final static String ID="com.mivivel.imagecommands.EmbossCommand";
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
