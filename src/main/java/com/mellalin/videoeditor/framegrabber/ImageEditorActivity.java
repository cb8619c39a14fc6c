/*
 * Displays the bitmap held by the shared ImageProcessor and changes it on button taps. The filter
 * and orientation buttons each pair a label array with a command array in the same order. offer
 * shows the labels and hands the command at the tapped index to ImageProcessor.processImage, which
 * replaces the bitmap and calls onProcessEnd so the view shows the result. Undo steps back once,
 * and save writes the current bitmap, passes it to the media scanner and clears the modified flag.
 * ImageProcessor must already hold a frame when the activity is created.
 */
package com.mellalin.videoeditor.framegrabber;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivivel.imagecommands.EmbossCommand;
import com.mivivel.imagecommands.EmptyCommand;
import com.mivivel.imagecommands.EngravingCommand;
import com.mivivel.imagecommands.GaussianBlurCommand;
import com.mivivel.imagecommands.ImageProcessingCommand;
import com.mivivel.imagecommands.MeanRemovableCommand;
import com.mivivel.imagecommands.MirrorCommand;
import com.mivivel.imagecommands.RotateFlyCommand;
import com.mivivel.imagecommands.SampleCommand;
import com.mivivel.imagegraphics.ImageProcessor;
import com.mivivel.imagegraphics.ImageProcessorListener;
import com.mivivel.utils.ImageScannerAdapter;
import com.mivivel.utils.SaveToStorageUtil;

/**
 * Edits the grabbed frame held by ImageProcessor: extra "orientation" 1 shows the portrait layout,
 * 0 the landscape one.
 */
public class ImageEditorActivity extends Activity implements View.OnClickListener, ImageProcessorListener
{
	/**
	 * Index for index with the commands built in onClick: entry 1, "Engraving", runs
	 * EngravingCommand and "Original" runs EmptyCommand. Reordering one array without the other
	 * runs the wrong effect.
	 */
	static final String[] FILTERS = { "Emboss", "Engraving", "Gaussian blur", "Mean removal", "Sample", "Original" };
	/**
	 * Paired the same way: "Rotate left" is RotateFlyCommand(-90) and "Rotate right" is
	 * RotateFlyCommand(90).
	 */
	static final String[] ORIENTATIONS = { "Rotate left", "Rotate right", "Flip vertical", "Flip horizontal" };
	ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only the value 1 chooses portrait, and a missing extra defaults to 1; 0 or any other
		// value gives the landscape layout.
		setContentView(getIntent().getIntExtra("orientation", 1) == 1 ? R.layout.display_selected_image_screen
				: R.layout.display_selected_image_screen_landscape);
		imageView = (ImageView) findViewById(R.id.image_view);
		imageView.setImageBitmap(ImageProcessor.getInstance().getBitmap());
		findViewById(R.id.setImageFilterBtn).setOnClickListener(this);
		findViewById(R.id.orientationImageBtn).setOnClickListener(this);
		findViewById(R.id.undoImageBtn).setOnClickListener(this);
		findViewById(R.id.saveImageBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.setImageFilterBtn:
			offer(FILTERS, new ImageProcessingCommand[] { new EmbossCommand(), new EngravingCommand(),
					new GaussianBlurCommand(), new MeanRemovableCommand(),
					new SampleCommand("sample", Color.BLUE, 0, 0), new EmptyCommand() });
			break;
		case R.id.orientationImageBtn:
			offer(ORIENTATIONS, new ImageProcessingCommand[] { new RotateFlyCommand(-90), new RotateFlyCommand(90),
					new MirrorCommand(MirrorCommand.FLIP_VERTICAL), new MirrorCommand(MirrorCommand.FLIP_HORIZONTAL) });
			break;
		case R.id.undoImageBtn:
			// undo returns the current bitmap even when there is no step to go back to, so the
			// view shows the processor's state either way.
			imageView.setImageBitmap(ImageProcessor.getInstance().undo());
			break;
		case R.id.saveImageBtn:
			// The returned path feeds both the scanner and the toast text, and EditorTest reads it
			// back from the toast.
			String savedImagePath = SaveToStorageUtil.save(ImageProcessor.getInstance().getBitmap(), this);
			new ImageScannerAdapter(this).scanImage(savedImagePath);
			ImageProcessor.getInstance().resetModificationFlag();
			Toast.makeText(this, "Image Saving ..." + savedImagePath, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/** Lists the commands by name; the one picked runs on the frame. */
	void offer(String[] names, final ImageProcessingCommand[] commands)
	{
		// The tapped row's index selects from commands, so names and commands must have the same
		// length and order.
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Passing the activity as listener makes onProcessEnd put the new bitmap on
				// screen.
				ImageProcessor.getInstance().processImage(commands[which], ImageEditorActivity.this);
			}
		}).show();
	}

	@Override
	public void onProcessStart()
	{
	}

	@Override
	public void onProcessEnd(Bitmap result)
	{
		imageView.setImageBitmap(result);
	}
}
