/*
 * Contract for one bitmap operation: process returns a result bitmap, and getId gives a string
 * identifying the command.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;

public interface ImageProcessingCommand {


	public Bitmap process(Bitmap m);
	public String getId();
}
