/*
 * Runs ImageEditorActivity on a 16×8 frame of rgb(100, 150, 200) with a white top-left pixel,
 * which is put into the ImageProcessor singleton before the activity is built. choose taps a
 * button and then an item of the newest dialog, with the item index following FILTERS or
 * ORIENTATIONS order.
 */
package com.mellalin.videoeditor.framegrabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivivel.imagegraphics.ImageProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	static ImageEditorActivity editor(int orientation) {
		Bitmap frame = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.rgb(100, 150, 200));
		// The single white corner shows where a rotation or flip moved the top-left pixel.
		frame.setPixel(0, 0, Color.WHITE);
		// This must come before the activity is built, because its onCreate shows this bitmap.
		ImageProcessor.getInstance().setBitmap(frame);
		return Robolectric.buildActivity(ImageEditorActivity.class, new Intent().putExtra("orientation", orientation)).setup().get();
	}

	static Bitmap shown(ImageEditorActivity editor) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_view)).getDrawable()).getBitmap();
	}

	static void choose(ImageEditorActivity editor, int button, int item) {
		editor.findViewById(button).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	@Test
	public void frameDialogApplyEffectOpensTheEditorInTheChosenOrientation() throws Exception {
		// Reaches the editor from the grabber's frame dialog: apply effect, then the landscape
		// button, which passes orientation 0.
		ChangeThemeActivity grabber = FrameGrabberTest.frameDialog(R.id.apply_effect_dialog_bt);
		ShadowDialog.getLatestDialog().findViewById(R.id.landscape_dialog_bt).performClick();
		Intent open = shadowOf(grabber).getNextStartedActivity();
		assertEquals(ImageEditorActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(0, open.getIntExtra("orientation", -1));
	}

	@Test
	public void portraitEditorFiltersUndoesAndSaves() {
		ImageEditorActivity editor = editor(1);
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) editor.findViewById(R.id.image_view).getParent()).getOrientation());
		Bitmap original = shown(editor);
		// Item 1 is Engraving; it turns pixel (2, 1) black.
		choose(editor, R.id.setImageFilterBtn, 1);
		assertEquals(Color.BLACK, shown(editor).getPixel(2, 1));
		editor.findViewById(R.id.undoImageBtn).performClick();
		// assertSame: undo brings back the very bitmap object shown before the filter.
		assertSame(original, shown(editor));
		choose(editor, R.id.setImageFilterBtn, 1);
		editor.findViewById(R.id.saveImageBtn).performClick();
		// The toast text is the prefix followed by the saved path.
		String path = ShadowToast.getTextOfLatestToast().substring("Image Saving ...".length());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(16, saved.getWidth());
		// JPEG shifts values slightly, hence the tolerance of 3 around blue 0.
		assertEquals(0, Color.blue(saved.getPixel(10, 5)), 3);
	}

	@Test
	public void landscapeEditorRotatesAndFlips() {
		ImageEditorActivity editor = editor(0);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) editor.findViewById(R.id.image_view).getParent()).getOrientation());
		// Item 1 rotates right: the 16×8 frame becomes 8 wide and the white corner moves from (0,
		// 0) to (7, 0). Item 3, flip horizontal, then brings it back to (0, 0).
		choose(editor, R.id.orientationImageBtn, 1);
		assertEquals(8, shown(editor).getWidth());
		assertEquals(Color.WHITE, shown(editor).getPixel(7, 0));
		choose(editor, R.id.orientationImageBtn, 3);
		assertEquals(Color.WHITE, shown(editor).getPixel(0, 0));
	}
}
