/*
 * Full-screen video ad built entirely in code. It plays the URL from the url extra, and touching
 * the video opens the trackinglink extra. The close image stays hidden until playback completes,
 * and tapping it finishes the activity. A seek bar is kept in step by updateTimeTask, which
 * reposts itself on mHandler every 100 ms. Dragging the bar stops those updates, seeks, and starts
 * them again. onDestroy removes the task.
 */
package com.dalnelia.akki.newinteristisialads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import static android.content.ContentValues.TAG;

public class VideoFrameCreater extends Activity implements SeekBar.OnSeekBarChangeListener {

    VideoView video;

    String trackinglink;

    ImageView ibutton;

    Bitmap crossbitmap;

    private SeekBar sbVideo;
    private Utilities utils;
    String urli;

    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();
    /**
     * Runnable that keeps the seek bar in step with the video
     */
    private Runnable updateTimeTask = new Runnable() {
        // Reposts itself every 100 ms, so it keeps running until removeCallbacks is called. It is
        // first posted only from onPrepared, when the duration is known.
        public void run() {

            long totalDuration = video.getDuration();
            long currentDuration = video.getCurrentPosition();

            // Updating progress bar
            int progress = (utils.getProgressPercentage(currentDuration, totalDuration));

            sbVideo.setProgress(progress);

            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d(TAG, "this is main activity");

        urli = getIntent().getStringExtra("url");
        trackinglink = getIntent().getStringExtra("trackinglink");

        getVideo(urli);

    }

    void getVideo(String url) {



        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        relativeLayout.setLayoutParams(rlp);
        relativeLayout.setBackgroundColor(Color.parseColor("#FF2C9DFF"));

        video = new VideoView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        video.setLayoutParams(lp);

        ibutton = new ImageView(this);
        // The size is 0.2 × densityDpi, rounded by adding 0.5 before truncating. For example, 320
        // dpi gives 64.5, which becomes 64 px, about 0.2 inch square.
        RelativeLayout.LayoutParams lq = new RelativeLayout.LayoutParams((int) (0.2 * density + 0.5), (int) (0.2 * density + 0.5));
        lq.setMargins(0, 0, 0, 0);
        lq.addRule(RelativeLayout.ABOVE);
        lq.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lq.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lq.addRule(RelativeLayout.ALIGN_RIGHT);
        ibutton.setLayoutParams(lq);


        try {


            // Picasso loads the image asynchronously, scaled to 150×150 px. The view is hidden
            // straight away so it cannot be tapped before the video ends.
            Picasso.with(getApplicationContext())
                    .load("http://image.adserver.example/video_cross.png")
                    .resize(150, 150)
                    .into(ibutton);

            ibutton.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.d(TAG, "Exception");
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams sb = new RelativeLayout.LayoutParams(dm.widthPixels, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sbVideo = new SeekBar(this);
        sb.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, sbVideo.getId());
        sbVideo.setOnSeekBarChangeListener(this);
        // Created here, before playback is prepared, because updateTimeTask needs utils as soon as
        // it runs.
        utils = new Utilities();
        sbVideo.setLayoutParams(sb);

        // Views added later draw on top, so the close image and seek bar appear over the video.
        relativeLayout.addView(video);
        relativeLayout.addView(ibutton);
        relativeLayout.addView(sbVideo);

        setContentView(relativeLayout);
        video.setVideoURI(Uri.parse(url));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                sbVideo.setProgress(0);
                // The bar range is 0 to 100, and the values from utils are placed on that range.
                sbVideo.setMax(100);
                video.start();
                updateProgressBar();
            }
        });

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The close image only becomes reachable once the video has finished.
                ibutton.setVisibility(View.VISIBLE);
            }
        });


        ibutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();


            }
        });

        video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This runs for every touch event, including down, move and up. Returning false
                // lets the VideoView still handle the touch.
                Intent appstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(trackinglink));
                startActivity(appstoreIntent);

                return false;
            }
        });

    }


    /**
     * Update timer on seekbar
     */
    private void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(updateTimeTask);
    }

    /**
     * When user stops moving the progress hanlder
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing the task first stops it from overwriting the dragged position. The bar value is
        // then converted back to milliseconds for seekTo.
        mHandler.removeCallbacks(updateTimeTask);
        int totalDuration = video.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        video.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating task from touching the video after the activity is destroyed.
        mHandler.removeCallbacks(updateTimeTask);
        super.onDestroy();
    }
}
