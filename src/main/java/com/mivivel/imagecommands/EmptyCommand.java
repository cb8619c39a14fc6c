/*
 * Identity command that returns the exact bitmap it is given, with no copy made, so callers can
 * treat "no effect" like any other command.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;

public class EmptyCommand implements ImageProcessingCommand{
	public static final String ID="com.mivivel.imagecommands.EmptyCommand";
	
	@Override
	public Bitmap process(Bitmap m) {
		
		return m;
	}

	@Override
	public String getId() {
		return ID;
	}

}
