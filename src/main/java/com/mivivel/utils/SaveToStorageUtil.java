package com.mivivel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToStorageUtil {

	/**
	 * Writes the bitmap as a JPEG under the package-named folder on external storage and returns
	 * the file's path, or null when it could not be written.
	 */
	public static String save(Bitmap bitmap, Context context) {
		File folder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		// A failed mkdirs surfaces as the stream failing below, which returns null.
		folder.mkdirs();
		// Two saves in the same millisecond would get the same name.
		File file = new File(folder, "frame_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
