/*
 * Service for the portrait orientation that fetches one ad and shows it as a bottom banner over
 * other apps, sized from the screen height, with a close icon. The flow matches the landscape
 * banner: onStartCommand stores the channel and, on the first start only, runs ReadData, which
 * posts the device size and picks a random offer. It then calls AppamplifyImageDownload on the
 * worker thread, which fetches both images and hands off to AppamplifyImage. The views are
 * attached on the main looper. Click handlers use the link and views stored in fields by the
 * earlier steps.
 */
package com.dalnelia.akki.newinteristisialads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CallMyFuncation extends Service {

    private WindowManager windowManager;
    private WindowManager windowManager1;
    /**
     * Close-icon image URL, downloaded right after each creative.
     */
    String bannerCrossUrl = "http://image.adserver.example/banner_crosss.png";
    Bitmap crossBitmap;
    /**
     * Screen size in pixels from onCreate; height also sets the banner and icon sizes in
     * AppamplifyImage.
     */
    int width;
    int height;
    private ImageView imageView;
    private ImageView imageButton;
    String serverOutput;
    String channel;
    String trackinglink;
    String trackingImageURl;
    Bitmap bitmap;
    /**
     * Kept as fields, unlike the landscape service, so both layouts stay reachable after
     * AppamplifyImage returns.
     */
    WindowManager.LayoutParams params;
    WindowManager.LayoutParams params1;
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {


        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Captured once, so a later rotation does not change the sizes sent to the server or used
        // for the banner.
        android.view.Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }
    /**
     * Runs on the ReadData thread. Any exception from either download is printed and the banner is
     * not built, so a failed fetch leaves nothing on screen.
     */
    public void AppamplifyImageDownload() {
        try {

            // An empty image URL skips both downloads.
            if(!trackingImageURl.isEmpty()) {
                URL url = new URL(trackingImageURl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setRequestMethod("GET");
                connection.connect();



                InputStream input = connection.getInputStream();
                // decodeStream gives null for undecodable data, which leaves the banner view
                // empty.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();



                // Fetched only after the creative, so a failed creative download also skips the
                // close icon.
                URL CrossImageurl = new URL(bannerCrossUrl);
                HttpURLConnection connectionCross = (HttpURLConnection) CrossImageurl
                        .openConnection();
                connectionCross.setRequestMethod("GET");
                connectionCross.connect();

                InputStream inputCross = connectionCross.getInputStream();
                crossBitmap = BitmapFactory.decodeStream(inputCross);
                inputCross.close();

                AppamplifyImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds the banner and close views on the worker thread; only the window adds are moved to
     * the main thread.
     */
    public void AppamplifyImage(){
        imageView = new ImageView(this);
        // FIT_XY stretches the creative to fill the banner exactly, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);


        imageButton = new ImageView(this);
        imageButton.setImageBitmap(crossBitmap);
        imageButton.setVisibility(View.VISIBLE);


        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // TYPE_PHONE draws above other apps, which needs the overlay permission;
        // FLAG_NOT_FOCUSABLE leaves key input to the windows behind.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.BOTTOM;
        // Banner height is 10 percent of the screen height, truncated: 1920 pixels gives 192.
        params.height= (int) (height*0.1);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;


        windowManager1 = (WindowManager) getSystemService(WINDOW_SERVICE);

        params1 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params1.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The icon is a square 4 percent of the screen height: 1920 gives 76.8, truncated to 76
        // pixels.
        params1.width = (int) (height*0.04);
        params1.height = (int) (height*0.04);

        // addView must happen on a looper thread, so both adds are posted to the main looper,
        // banner first so the icon is stacked above it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                windowManager.addView(imageView, params);
                windowManager1.addView(imageButton, params1);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // NEW_TASK is required to start an activity from a Service context.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(trackinglink));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Removes both overlay windows; the service remains running.
                windowManager.removeViewImmediate(imageView);
                windowManager1.removeViewImmediate(imageButton);
            }
        });

    }
    @Override
    public void onDestroy() {
        // Skips removal when the views were never attached or were already closed, so onDestroy
        // does not touch views the window manager does not hold.
        if(imageView!=null && imageView.isAttachedToWindow()){
            windowManager.removeViewImmediate(imageView);
            windowManager1.removeViewImmediate(imageButton);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // Stores the channel extra, used later in the request body.
        Bundle extra = intent.getExtras();
        if(extra==null)
            Log.d("svcdebug","null");
        else {
            Log.d("svcdebug", "not null");
            channel = (String) extra.get("channel");
        }
        // Only the first start request of this instance triggers a fetch; repeat starts just
        // update channel.
        if (startId == 1) {
            String downloadjsonLink = "http://android.adserver.example/getads.php";
            ReadData readJson = new ReadData();
            readJson.execute(downloadjsonLink);
        }
        // START_NOT_STICKY: the system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }


    /**
     * Background task that sends the request, chooses an offer and downloads its images, all
     * inside doInBackground.
     */
    class ReadData extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {

            String result = null;

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                Log.d("checkponit2","found2");
                nameValuePairs.add(new BasicNameValuePair("device_width",String.valueOf(width)));
                nameValuePairs.add(new BasicNameValuePair("device_height",String.valueOf(height)));
                nameValuePairs.add(new BasicNameValuePair("app_type","banner"));
                // Besides the screen size, the form body carries the fixed app_type "banner" and
                // the stored channel.
                nameValuePairs.add(new BasicNameValuePair("channel",channel));
                Log.d("checkponit3","found3");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                serverOutput = EntityUtils.toString( entity );
                Log.d("Server Output",""+serverOutput);

                // The body is parsed as a JSON array before it is checked, so an empty body throws
                // here and ends in the catch block.
                JSONArray mArray = new JSONArray(serverOutput);

                if(serverOutput.equals("") || mArray.length()==0) {
                    Log.d("Server_error", "empty response");
                }

                else{
                    Random rn = new Random();
                    // Picks one offer uniformly: with four offers, the index is 0 to 3.
                    int randomNum = rn.nextInt((mArray.length()));
                    JSONObject offers = mArray.getJSONObject(randomNum);
                    // Both keys must exist and hold strings; otherwise an exception is thrown and
                    // caught, and no banner appears.
                    trackinglink = (String) offers.get("creative_tackinglink");
                    trackingImageURl = (String) offers.get("creative_image_url");
                    Log.d("Tracking Link",trackinglink);
                    Log.d("Tracking Image URL",trackingImageURl);
                    // Runs synchronously, so the task only returns after the downloads and the
                    // post to the main thread.
                    AppamplifyImageDownload();
                    result = serverOutput;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null unless an offer was processed.
            return result;
        }
    }





    public class LocalBinder extends Binder {
        CallMyFuncation getService() {
            return CallMyFuncation.this;
        }
    }
}
