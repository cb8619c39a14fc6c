/*
 * Opens the video named by an intent extra and shows thumbnails taken at regular steps in one
 * grid, each labelled with its range in seconds. Tapping a thumbnail samples the stretch up to the
 * next one more finely into a second grid. Tapping a frame there grabs it at full size and offers
 * a dialog to edit it, set it as wallpaper, share it or save it. The fields counter, incrementer
 * and duration drive getBitmaps. onCreate and the first grid's click handler set them before each
 * background task starts, so they must be set before its execute call.
 */
package com.mellalin.videoeditor.framegrabber;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.mivivel.imagegraphics.ImageProcessor;
import com.mivivel.utils.ImageScannerAdapter;
import com.mivivel.utils.SaveToStorageUtil;

import java.io.IOException;
import java.util.ArrayList;

public class ChangeThemeActivity extends Activity
{
	/**
	 * Thumbnails for the first grid, filled by AsyncData on its background thread.
	 */
	ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();
	ArrayList<Bitmap> imgListsec = new ArrayList<Bitmap>();
	/**
	 * Every frame time in microseconds that getBitmaps has recorded, in call order; the first
	 * grid's adapter and click handler index into it.
	 */
	ArrayList<Long> count = new ArrayList<Long>();
	/**
	 * Frame times from the latest getBitmaps call only, in the same order as imgListsec, so a
	 * second-grid position maps to its frame time.
	 */
	ArrayList<Long> countsec = new ArrayList<Long>();
	GridView gallry, secgallery;
	String stringDuration;
	private RelativeLayout _layout;
	boolean gallaryVisible = true;
	private String savedImagePath;
	private ProgressDialog mProgressDialog;
	AsyncData getFrame;
	/**
	 * Start time in microseconds for the next getBitmaps walk; the walk leaves it past the last
	 * frame.
	 */
	long counter = 0;
	/**
	 * Step between sampled frames, in microseconds.
	 */
	long incrementer;
	int noOfFrames;
	int wholeVideoFrames;
	/**
	 * End of the walk in microseconds: the whole video at first, later the end of one tapped
	 * range.
	 */
	double duration;
	MediaMetadataRetriever retriever;
	Bitmap frameBitmap;
	int _screenHieght, _screenwidth;
	Typeface tf;
	Preferences preferences;
	int pos;
	Bitmap image_selected_for_effect;
	VideoView videoHolder;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		preferences = new Preferences(ChangeThemeActivity.this);

		if (preferences.getaddEnable())
		{
			_layout = (RelativeLayout) findViewById(R.id.mainaddLyt);
			this.getResources().getBoolean(R.bool.isTablet);
		}

		tf = Typeface.createFromAsset(getAssets(), "fonts/Nyala.ttf");

		frameBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.frame);
		WindowManager display = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		_screenHieght = display.getDefaultDisplay().getHeight();
		_screenwidth = display.getDefaultDisplay().getWidth();

		secgallery = (GridView) findViewById(R.id.framegallery_view_id);
		gallry = (GridView) findViewById(R.id.myGrid);
		Bundle extras = getIntent().getExtras();
		retriever = new MediaMetadataRetriever();
		retriever.setDataSource(extras.getString(getString(R.string.image_uri_flag)));
		String stringDuration = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		// Whole seconds, cut down by integer division, so 45,600 ms becomes 45.
		wholeVideoFrames = (Integer.parseInt(stringDuration) / 1000);

		// Metadata duration is in milliseconds; multiplying by 1000 gives the microseconds that
		// getFrameAtTime expects.
		duration = Double.parseDouble(stringDuration) * 1000;

		// pick the thumbnail step (in microseconds) from the video length in seconds
		if (wholeVideoFrames < 60)
		{
			// Under 60 seconds the step is a fifth of the length in whole seconds; a 45 s video
			// gives 9, so thumbnails fall 9 s apart. Under 5 s it is 1, so that counter still
			// moves in getBitmaps.
			noOfFrames = Math.max(1, wholeVideoFrames / 5);
			incrementer = noOfFrames * 1000000;

		}
		else if (wholeVideoFrames >= 60 && wholeVideoFrames < 120)
		{
			// A 90 s video gives a 9 s step, so frames fall at 0, 9, ... 81 s, which is ten
			// thumbnails.
			noOfFrames = wholeVideoFrames / 10;
			incrementer = noOfFrames * 1000000;
		}
		else if (wholeVideoFrames >= 120 && wholeVideoFrames < 180)
		{
			noOfFrames = wholeVideoFrames / 15;
			incrementer = noOfFrames * 1000000;
		}
		else if (wholeVideoFrames >= 180 && wholeVideoFrames < 240)
		{
			noOfFrames = wholeVideoFrames / 20;
			incrementer = noOfFrames * 1000000;
		}
		else if (wholeVideoFrames >= 240 && wholeVideoFrames < 600)
		{
			// This band shares the divisor 20 with the band above, so a 300 s video steps 15 s and
			// yields 20 thumbnails.
			noOfFrames = wholeVideoFrames / 20;
			incrementer = noOfFrames * 1000000;
		}
		else
		{
			// From 600 s on the step is a fortieth of the length: 1200 s gives a 30 s step.
			noOfFrames = wholeVideoFrames / 40;
			incrementer = noOfFrames * 1000000;
		}

		// The first pass reads the counter of 0 and the step just chosen.
		getFrame = new AsyncData();
		getFrame.execute();
		// Taps are handled by metalic_gallerylistener, which relies on the count list that this
		// task fills.
		gallry.setOnItemClickListener(metalic_gallerylistener);

	}

	/**
	 * Walks frames from counter up to duration in incrementer steps, recording each timestamp in
	 * count and countsec. counter is left past the last frame, and count keeps growing across
	 * calls while countsec is reset each time. Returns an empty list if any step throws.
	 */
	public ArrayList<Bitmap> getBitmaps()
	{
		try
		{

			ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
			Bitmap parent;
			// The first frame is fetched before countsec is cleared, so a null frame at the start
			// gives an empty list and an empty countsec.
			parent = retriever.getFrameAtTime(counter,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			countsec.clear();
			// Stops at the end time or when the retriever returns no frame, whichever comes first.
			while ((counter < duration) && (parent != null) )
			{

				// Each thumbnail is square, with a side of 20% of the screen width.
				bitmapArray.add(getResizedBitmap(parent, scaleX(20), scaleX(20)));
				count.add(counter);
				countsec.add(counter);

				counter = counter + incrementer;

				parent = retriever.getFrameAtTime(counter,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			}
			return bitmapArray;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

		}
		return new ArrayList<Bitmap>();
	}

	/**
	 * Scales the whole source bitmap with a matrix to the given size; the source is left as it is.
	 * Only the wallpaper call passes two different sizes, and it gives the screen height as
	 * newHeight.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);

		return resizedBitmap;
	}

	/**
	 * Adapter for the first grid; it pairs each thumbnail with its start time in countrange.
	 */
	public class ImageAdapter extends BaseAdapter
	{

		private ArrayList<Bitmap> mImageIds = new ArrayList<Bitmap>();
		private ArrayList<Long> countrange = new ArrayList<Long>();
		int galleryItemBackground;

		public ImageAdapter(Context c, ArrayList<Bitmap> images,
				ArrayList<Long> count)
		{
			this.mImageIds = images;
			this.countrange = count;
		}

		public int getCount()
		{
			// Hides the last thumbnail, so each shown position has a next timestamp that the click
			// handler can use as the end of its range.
			return mImageIds.size() - 1;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{

			View row = convertView;
			if (row == null)
			{
				// inflate the GridView item layout
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.country_row, null);
			}

			TextView txtView = (TextView) row.findViewById(R.id.countryName);
			txtView.setTypeface(tf);
			Animation anim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.zoomin);
			txtView.setAnimation(anim);
			anim.start();

			// The label runs from this frame's second to the next frame's second: with a 9 s step,
			// position 1 reads "9-18".
			if (position < countrange.size() - 1)
			{
				txtView.setText(countrange.get(position) / 1000000
						+ "-"
						+ String.valueOf(countrange.get(position + 1) / 1000000));
			}
			else
			{
				// With no next timestamp, the label repeats the start, for example "81-81".
				txtView.setText(countrange.get(position) / 1000000
						+ "-"
						+ String.valueOf(countrange.get(position) / 1000000));
			}
			ImageView imgView = (ImageView) row.findViewById(R.id.countryImage);
			// Each cell's image height follows the height of the frame drawable, not the
			// thumbnail's own height.
			imgView.getLayoutParams().height = frameBitmap.getHeight();
			imgView.setAnimation(anim);
			imgView.setImageBitmap(mImageIds.get(position));
			return row;
		}

	}

	/**
	 * Builds the first grid. The background thread fills imgList, and the adapter is attached
	 * afterwards on the UI thread.
	 */
	class AsyncData extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{

			// Create a progressdialog
			mProgressDialog = ProgressDialog.show(ChangeThemeActivity.this, "",
					"Wait......");
			mProgressDialog.setCancelable(true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			imgList = getBitmaps();

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			gallry.setAdapter(new ImageAdapter(ChangeThemeActivity.this,
					imgList, count));

			mProgressDialog.dismiss();

		}
	}

	/**
	 * Same flow as AsyncData, but it fills the second grid from the range set by the tap handler.
	 */
	class AsyncDataFrame extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{

			// Create a progressdialog
			mProgressDialog = ProgressDialog.show(ChangeThemeActivity.this, "",
					"Wait......");
			mProgressDialog.setCancelable(true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			imgListsec = getBitmaps();

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			secgallery.setAdapter(new ImageAdaptersec(ChangeThemeActivity.this,
					imgListsec));

			mProgressDialog.dismiss();

		}
	}

	/**
	 * Takes a percentage of the screen width in pixels: on a 720 px wide screen, scaleX(20) is
	 * 144.
	 */
	public int scaleX(int proportion)
	{
		return ((_screenwidth * proportion) / 100);
	}

	/**
	 * Adapter for the second grid. Every getView call builds a fresh ImageView stretched to fill
	 * its cell.
	 */
	public class ImageAdaptersec extends BaseAdapter
	{

		private Context context;
		private ArrayList<Bitmap> mImageIds = new ArrayList<Bitmap>();
		int galleryItemBackground;

		public ImageAdaptersec(Context c, ArrayList<Bitmap> images)
		{
			this.context = c;
			mImageIds = images;
			TypedArray attr = context
					.obtainStyledAttributes(R.styleable.FiltersGallery);
			galleryItemBackground = attr.getResourceId(0, 0);
			attr.recycle();
		}

		public int getCount()
		{
			return mImageIds.size();
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView imageView = new ImageView(context);
			Animation anim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.zoomout);
			imageView.setAnimation(anim);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(mImageIds.get(position));
			return imageView;
		}

	}

	/**
	 * Shows the action dialog for the frame at position pos in the second grid.
	 */
	public void optionDialogBox()
	{

		final Dialog alertbox = new Dialog(ChangeThemeActivity.this,
				R.style.FullHeightDialog);
		alertbox.setContentView(R.layout.effect_apply_dialog_screen);
		alertbox.setCancelable(true);
		if (image_selected_for_effect != null)
		{
			// The previously selected frame is recycled before it is replaced.
			image_selected_for_effect.recycle();
			image_selected_for_effect = null;
		}

		// Fetches the frame again at full resolution from its stored time, rather than using the
		// small thumbnail.
		image_selected_for_effect = retriever.getFrameAtTime(
				countsec.get(pos),
				MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		// The editor, the share action and the save action all read the frame from the
		// ImageProcessor singleton, not from this field.
		ImageProcessor.getInstance().setBitmap(image_selected_for_effect);

		alertbox.findViewById(R.id.apply_effect_dialog_bt)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						alertbox.cancel();
						flurryBtnAppCount("applyEffectBtn clicked");
						orientationDialogBox();
					}
				});
		alertbox.findViewById(R.id.setwallpaper_dialog_bt)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						flurryBtnAppCount("Setwallpaper clicked");
						Toast.makeText(ChangeThemeActivity.this,
								"Wallpaper Changed...", Toast.LENGTH_SHORT)
								.show();
						alertbox.cancel();
						// Scales the frame to the full screen size, stretching it if the aspect
						// ratios differ.
						Bitmap backgroundImage = getResizedBitmap(
								image_selected_for_effect, _screenHieght,
								_screenwidth);
						if (backgroundImage != null)
						{
							try
							{
								WallpaperManager.getInstance(ChangeThemeActivity.this).setBitmap(backgroundImage);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							backgroundImage.recycle();
							System.gc();
						}
					}
				});
		alertbox.findViewById(R.id.share_dialog_bt)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						flurryBtnAppCount("Imageshare clicked");
						saveImage();
						Intent shareIntent = new Intent(Intent.ACTION_SEND);

						shareIntent.setType("text/plain");
						// The second setType replaces the first, so the chooser is offered
						// image/jpeg.
						shareIntent.setType("image/jpeg");

						// Sharing points at the file that saveImage just wrote.
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("file:///" + savedImagePath));
						startActivity(Intent.createChooser(shareIntent,
								"Share via"));
					}
				});
		alertbox.findViewById(R.id.save_dialog_bt)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						flurryBtnAppCount("save clicked");
						saveImage();
					}
				});
		alertbox.show();

	}

	/**
	 * Starts ImageEditorActivity with the extra "orientation" set to 1 for portrait or 0 for
	 * landscape.
	 */
	public void orientationDialogBox()
	{

		final Dialog alertbox = new Dialog(ChangeThemeActivity.this,
				R.style.FullHeightDialog);
		alertbox.setContentView(R.layout.orientation_dialog_screen);
		alertbox.setCancelable(true);

		ImageButton potrait = (ImageButton) alertbox
				.findViewById(R.id.potrait_dialog_bt);
		ImageButton landscape = (ImageButton) alertbox
				.findViewById(R.id.landscape_dialog_bt);

		potrait.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alertbox.cancel();
				flurryBtnAppCount("protraitmode clicked");
				Intent info = new Intent(ChangeThemeActivity.this,
						ImageEditorActivity.class);
				info.putExtra("orientation", 1);
				startActivity(info);
			}
		});

		landscape.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alertbox.cancel();
				flurryBtnAppCount("landscapemode clicked");
				Intent info = new Intent(ChangeThemeActivity.this,
						ImageEditorActivity.class);
				info.putExtra("orientation", 0);
				startActivity(info);
			}
		});
		alertbox.show();
	}

	/**
	 * Scales the processor's current bitmap to the screen size, saves it and has the saved file
	 * scanned. savedImagePath is then ready for the share action.
	 */
	private void saveImage()
	{
		savedImagePath = SaveToStorageUtil.save(
				Bitmap.createScaledBitmap(ImageProcessor.getInstance()
						.getBitmap(), _screenwidth, _screenHieght, false),
				ChangeThemeActivity.this);
		ImageScannerAdapter adapter = new ImageScannerAdapter(
				ChangeThemeActivity.this);
		adapter.scanImage(savedImagePath);
		ImageProcessor.getInstance().resetModificationFlag();
		Toast.makeText(ChangeThemeActivity.this,
				"Image Saving ..." + savedImagePath, Toast.LENGTH_SHORT)
				.show();
	}

	private AdapterView.OnItemClickListener metalic_gallerylistener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id)
		{

			gallaryVisible = false;
			gallry.setVisibility(View.GONE);
			secgallery.setVisibility(View.VISIBLE);
			imgListsec.clear();
			System.gc();
			// The tapped range starts at this thumbnail's time and ends at the next one's.
			counter = count.get(position);
			Long range = count.get(position + 1) - count.get(position);
			// The range is split into steps of one eleventh. For 9 s to 18 s the step is 818,181
			// µs. Integer division leaves the twelfth step at 17,999,991, still under the end, so
			// twelve frames are taken.
			incrementer = range / 11;
			duration = count.get(position + 1);

			// The fields must be set before execute, since getBitmaps reads them on the background
			// thread.
			new AsyncDataFrame().execute();

			secgallery.setOnItemClickListener(img_gallerylistener);
		}

	};

	private AdapterView.OnItemClickListener img_gallerylistener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id)
		{
			// pos must be set before optionDialogBox, which reads countsec at this index.
			pos = position;
			optionDialogBox();

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back from the second grid returns to the first grid and consumes the key. Any other key,
		// or back from the first grid, gets the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !gallaryVisible)
		{
			gallaryVisible = true;
			secgallery.setVisibility(View.GONE);
			gallry.setVisibility(View.VISIBLE);

		}

		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{

		if (preferences.getaddEnable())
		{

		}
		try
		{
			// Frees the retriever's native resources; no frame can be fetched after this.
			retriever.release();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume()
	{

		if (preferences.getaddEnable())
		{
			new Thread()
			{
				public void run()
				{
					Looper.prepare();
					runOnUiThread(new Runnable()
					{
						public void run()
						{

						}

					});
				}
			}.start();
		}
		super.onResume();
	}

	protected void onStop()
	{
		super.onStop();
	}

	public void flurryBtnAppCount(String msg)
	{
	}

}
