/*
 * Holds a kernel filled by applyConfig, and computeConvolution returns a new ARGB_8888 bitmap of
 * the source's size. All source pixels are read into one array and the results are written into
 * another, so every output pixel comes from unchanged source values.
 */
package com.mivivel.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square kernel; each colour channel of a pixel becomes the weighted sum of its neighbours divided
 * by Factor plus Offset, clamped to 0..255. Alpha is kept, and edge pixels reuse their nearest
 * neighbour.
 */
public class ConvolutionMatrix {

	public double[][] Matrix;
	public double Factor = 1;
	public double Offset = 0;

	public ConvolutionMatrix(int size) {
		Matrix = new double[size][size];
	}

	/**
	 * Copies Matrix.length values from each of the first Matrix.length rows, so config must be at
	 * least that size in both directions.
	 */
	public void applyConfig(double[][] config) {
		for (int y = 0; y < Matrix.length; y++) {
			System.arraycopy(config[y], 0, Matrix[y], 0, Matrix.length);
		}
	}

	public static Bitmap computeConvolution(Bitmap src, ConvolutionMatrix matrix) {
		int width = src.getWidth();
		int height = src.getHeight();
		// A 3×3 kernel gives half = 1. With x at 0, x + j - half runs from -1 to 1, and the clamp
		// below turns -1 into 0, repeating the edge pixel.
		int half = matrix.Matrix.length / 2;
		int[] pixels = new int[width * height];
		int[] result = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double red = 0, green = 0, blue = 0;
				for (int i = 0; i < matrix.Matrix.length; i++) {
					for (int j = 0; j < matrix.Matrix.length; j++) {
						int px = Math.min(width - 1, Math.max(0, x + j - half));
						int py = Math.min(height - 1, Math.max(0, y + i - half));
						int pixel = pixels[py * width + px];
						red += Color.red(pixel) * matrix.Matrix[i][j];
						green += Color.green(pixel) * matrix.Matrix[i][j];
						blue += Color.blue(pixel) * matrix.Matrix[i][j];
					}
				}
				result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
						clamp(red / matrix.Factor + matrix.Offset),
						clamp(green / matrix.Factor + matrix.Offset),
						clamp(blue / matrix.Factor + matrix.Offset));
			}
		}
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.setPixels(result, 0, width, 0, 0, width, height);
		return bmp;
	}

	private static int clamp(double value) {
		// Truncates after clamping: -40 gives 0, 300.7 gives 255 and 127.9 gives 127.
		return (int) Math.min(255, Math.max(0, value));
	}
}
