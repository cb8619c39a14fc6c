/*
 * Mirrors a bitmap by building a scale matrix that negates one axis and letting
 * Bitmap.createBitmap draw the full source through it into a new bitmap.
 */
package com.mivivel.imagecommands;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MirrorCommand implements ImageProcessingCommand{

	public static final int FLIP_VERTICAL=1;
	public static final int FLIP_HORIZONTAL=2;
	
	private final static String ID="com.mivivel.imagecommands.MirrorCommand";
	
	/**
	 * Set once at construction; the no-argument constructor picks FLIP_HORIZONTAL.
	 */
	private int type;

	public MirrorCommand(){
		type=FLIP_HORIZONTAL;
	}
	
	public MirrorCommand(int type){
		this.type=type;
	}
	
	@Override
	public Bitmap process(Bitmap m) {

		Matrix m_mirror=new Matrix();

		// FLIP_VERTICAL negates y and FLIP_HORIZONTAL negates x; any other type value makes
		// process return null instead of a bitmap.
		if(type==FLIP_VERTICAL){
			//FLIP VERTICAL
			m_mirror.preScale(1,-1);
			
		}
		else if(type==FLIP_HORIZONTAL){

			//FLIP HORIZONTAL
			m_mirror.preScale(-1,1);

		}
		else return null;

		return  Bitmap.createBitmap(m, 0, 0,m.getWidth(),m.getHeight(), m_mirror, true);

	}

	@Override
	public String getId() {
		return ID;
	}

}
