/*
 * Blurs a bitmap by convolving it with a 3x3 weighted kernel through ConvolutionMatrix and returns
 * the new bitmap; the center weight is largest and the weights fall off toward the corners.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;

import com.mivivel.utils.ConvolutionMatrix;

public class GaussianBlurCommand implements ImageProcessingCommand{



	private double[][] GaussianBlurConfig = new double[][] {{ 1, 2, 1 },	{ 2, 4, 2 },{1, 2, 1}};

	private final static String ID="com.mivivel.imagecommands.GaussianBlurCommand";
	
	@Override
	public Bitmap process(Bitmap bitmap) {

		Bitmap bmp=null;
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(GaussianBlurConfig);
		// 16 equals the kernel's total weight: 1+2+1+2+4+2+1+2+1 = 16.
		convMatrix.Factor = 16;
		convMatrix.Offset = 0;
		bmp=ConvolutionMatrix.computeConvolution(bitmap,convMatrix);
		
		return bmp;
	}

	@Override
	public final String getId() {
		return ID;
	}

	
}
