/*
 * Checks the image commands on small ARGB bitmaps built pixel by pixel: the convolution filters,
 * mirroring, right-angle rotation, sampling and the no-op command, each through its process
 * method. The helpers build the inputs, and each assertion reads single pixels of the bitmap that
 * comes back.
 */
package com.mivivel.imagecommands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCommandsTest {

	/**
	 * Pixels are given row by row and the stride equals the width, so a 3x3 bitmap takes nine
	 * values, top-left first.
	 */
	static Bitmap bitmap(int width, int height, int... pixels) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	static Bitmap flat() {
		int[] pixels = new int[9];
		java.util.Arrays.fill(pixels, Color.rgb(100, 150, 200));
		return bitmap(3, 3, pixels);
	}

	@Test
	public void convolutionsWeighTheNeighboursByTheirKernels() {
		int grey = Color.rgb(100, 150, 200);
		// On a uniform image these three filters are expected to return the grey unchanged at the
		// centre, while engraving turns the bottom-right corner black.
		assertEquals(grey, new GaussianBlurCommand().process(flat()).getPixel(1, 1));
		assertEquals(grey, new MeanRemovableCommand().process(flat()).getPixel(1, 1));
		assertEquals(grey, new EmbossCommand().process(flat()).getPixel(1, 1));
		assertEquals(Color.BLACK, new EngravingCommand().process(flat()).getPixel(2, 2));

		int k = Color.BLACK, w = Color.WHITE;
		Bitmap dot = bitmap(3, 3, k, k, k, k, w, k, k, k, k);
		// With one white pixel in the middle, 63 is about a quarter of 255, so the blur keeps
		// roughly a quarter of the centre's brightness there.
		assertEquals(Color.rgb(63, 63, 63), new GaussianBlurCommand().process(dot).getPixel(1, 1));
		Bitmap sharpened = new MeanRemovableCommand().process(dot);
		// Mean removal keeps the lone dot sharp: the centre stays white and the pixel above it
		// stays black.
		assertEquals(Color.WHITE, sharpened.getPixel(1, 1));
		assertEquals(Color.BLACK, sharpened.getPixel(1, 0));
		// White corners on the main diagonal: engraving blacks out the centre and keeps the
		// bottom-right corner white.
		Bitmap engraved = new EngravingCommand().process(bitmap(3, 3, w, k, k, k, k, k, k, k, w));
		assertEquals(Color.BLACK, engraved.getPixel(1, 1));
		assertEquals(Color.WHITE, engraved.getPixel(2, 2));
	}

	@Test
	public void mirrorFlipsEachWayAndRefusesAnUnknownType() {
		Bitmap row = bitmap(2, 1, Color.RED, Color.BLUE);
		Bitmap flipped = new MirrorCommand(MirrorCommand.FLIP_HORIZONTAL).process(row);
		assertEquals(Color.BLUE, flipped.getPixel(0, 0));
		assertEquals(Color.RED, flipped.getPixel(1, 0));
		Bitmap column = bitmap(1, 2, Color.RED, Color.BLUE);
		flipped = new MirrorCommand(MirrorCommand.FLIP_VERTICAL).process(column);
		assertEquals(Color.BLUE, flipped.getPixel(0, 0));
		assertEquals(Color.RED, flipped.getPixel(0, 1));
		// A type other than the two flip constants yields null rather than a bitmap.
		assertNull(new MirrorCommand(3).process(row));
	}

	@Test
	public void rotateTurnsRightAnglesEachWay() {
		Bitmap row = bitmap(2, 1, Color.RED, Color.BLUE);
		// A positive 90 turns clockwise: the 2x1 row becomes a 1x2 column with the left pixel on
		// top, while -90 puts the right pixel on top.
		Bitmap right = new RotateFlyCommand(90).process(row);
		assertEquals(1, right.getWidth());
		assertEquals(Color.RED, right.getPixel(0, 0));
		assertEquals(Color.BLUE, right.getPixel(0, 1));
		Bitmap left = new RotateFlyCommand(-90).process(row);
		assertEquals(Color.BLUE, left.getPixel(0, 0));
		assertEquals(Color.RED, left.getPixel(0, 1));
	}

	@Test
	public void sampleCopiesAndOriginalKeepsTheBitmap() {
		Bitmap row = bitmap(2, 1, Color.RED, Color.BLUE);
		// SampleCommand returns the same pixels, while EmptyCommand hands back the very same
		// bitmap object.
		Bitmap copy = new SampleCommand("sample", Color.BLUE, 0, 0).process(row);
		assertEquals(Color.RED, copy.getPixel(0, 0));
		assertEquals(Color.BLUE, copy.getPixel(1, 0));
		assertSame(row, new EmptyCommand().process(row));
	}
}
