/*
 * Holds two distinct int codes, 0 and 1, that select restoring the saved bitmap or the preview
 * bitmap.
 */
package com.mivivel.utils;

public class EditorSaveConstants {

	public static final int RESTORE_SAVED_BITMAP=0;
	public static final int RESTORE_PREVIEW_BITMAP=1;
	
	
}
