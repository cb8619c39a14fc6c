/*
 * Shows one landscape interstitial ad fetched from an ad server. On its first start the service
 * posts the screen size, app_type and channel to the server and reads back a JSON array of ads.
 * ReadData picks one ad at random on a worker thread and stores its fields on the service.
 * AppamplifyImageDownload then downloads the creative and close images into bitmap and
 * crossbitmap. CasllDisplayClass writes the creative to the cache and starts Display, and it
 * relies on both bitmaps being set first.
 */
package com.dalnelia.akki.newinteristisialads;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class PopLandscape extends Service {


    /**
     * These four ad fields are filled from the chosen JSON object in ReadData.doInBackground and
     * read later on the same worker thread.
     */
    public String trackingImageURl;
    public String trackingname;
    public String trackinglink;
    public String app_type;
    public int width;
    public int height;
    public String displayRatio;
    String channel;
    Bitmap bitmap;
    Bitmap crossbitmap;
    public String crossUrl = "http://image.adserver.example/interstitial_cross.png";

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {

        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("popdebug", "" + app_type);

        // Fixed before any request is made, because it is sent as the app_type form field of every
        // ad request.
        app_type = "landscape";

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        android.view.Display display = wm.getDefaultDisplay();
        // Pixel sizes of the default display, sent to the server as device_width and
        // device_height.
        width = display.getWidth();
        height = display.getHeight();
    }


    /**
     * Returns the bitmap field unchanged, because both branches keep its value. The result is null
     * when no download ran or the image could not be decoded.
     */
    public Bitmap AppamplifyImage() {
        if (bitmap != null) {
            bitmap = bitmap;
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Needs trackinglink, bitmap and crossbitmap to be set. A null field throws inside the outer
     * try, so the exception is printed and no activity starts. An empty tracking link skips
     * everything.
     */
    public void CasllDisplayClass() {
        try {
            Log.d("new Link", "" + trackinglink);

            if (trackinglink.isEmpty()) {
                //DO NOTHING
            } else {
                File cacheDir = getBaseContext().getCacheDir();

                // The creative is saved as a full-quality PNG to the file pic in the app cache
                // directory, replacing any earlier one. Only the close image travels in the
                // intent, as PNG bytes.
                File f = new File(cacheDir, "pic");
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.d("newnew Link", "" + trackinglink);
                Intent intent = new Intent(this, Display.class);
                intent.putExtra("trackingLink", trackinglink);
                intent.putExtra("displayRatio", displayRatio);
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                crossbitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                byte[] byteArray1 = stream1.toByteArray();
                intent.putExtra("CrossImage", byteArray1);
                // The intent is started from a Service context rather than an Activity, so it
                // needs the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does network I/O, so it must run off the main thread; here it is called from doInBackground.
     * An empty image URL skips both downloads. If either download fails, the catch leaves any
     * later field at its previous value.
     */
    public void AppamplifyImageDownload() {
        try {

            if (trackingImageURl.isEmpty()) {
                //DO NOTHING
            } else {
                URL url = new URL(trackingImageURl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream is = connection.getInputStream();
                // decodeStream returns null when the bytes are not an image, and that null makes
                // CasllDisplayClass fail later.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();

                //------------------Cross image---------------

                URL url1 = new URL(crossUrl);
                HttpURLConnection connection2 = (HttpURLConnection) url1.openConnection();
                connection2.setRequestMethod("GET");
                connection2.connect();
                InputStream is2 = connection2.getInputStream();
                crossbitmap = BitmapFactory.decodeStream(is2);
                is2.close();
                AppamplifyImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {


        // The channel extra is copied into a field on every start command, so the request uses the
        // value from the latest start.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.d("popdebug", "null");
        } else {
            Log.d("popdebug", "not null");

            channel = (String) extras.get("channel");
        }
        // startId counts start requests since the service was created. Only the first one fetches
        // an ad, and later starts only update channel.
        if (startId == 1) {
            String strURL = "http://android.adserver.example/getads.php";
            ReadData read = new ReadData();
            read.execute(strURL);
        }

        // If the system kills the service, it is not recreated.
        return Service.START_NOT_STICKY;
    }


    /**
     * All the work happens in doInBackground. The string it returns is not used by onPostExecute.
     */
    class ReadData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String str = null;
            try {

                HttpClient client = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                Log.d("checkponit1", "found1");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                Log.d("checkponit2", "found2");
                //key value pair
                nameValuePairs.add(new BasicNameValuePair("device_width", String.valueOf(width)));
                nameValuePairs.add(new BasicNameValuePair("device_height", String.valueOf(height)));
                nameValuePairs.add(new BasicNameValuePair("app_type", app_type));
                // channel stays null when the starting intent had no extras.
                nameValuePairs.add(new BasicNameValuePair("channel", channel));
                Log.d("checkponit3", "found3");
                //key value pair
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(httppost);
                HttpEntity entity = response.getEntity();
                str = EntityUtils.toString(entity);
                //------------------------------------------------------
                Log.d("Server Output", "" + str);

                // A body that is not a JSON array, including an empty body, throws here and ends
                // in the catch. So the length check below handles the empty array [].
                JSONArray mArray = new JSONArray(str);

                //if either error on server side
                if (str.equals("") || mArray.length() == 0) {
                    Log.d("response_error", "server side problem..some response fields missing");
                    str = null;

                } else {
                    Log.d("inside testing", str);

                    //random payloads value
                    Random rn = new Random();

                    // generatating the random anchor value
                    int randomNum = rn.nextInt(mArray.length());
                    JSONObject jsonObject = mArray.getJSONObject(randomNum);

                    //VALUES ASSIGN TO GLOBAL VARIABLE

                    trackingname = jsonObject.getString("creative_name");
                    trackinglink = jsonObject.getString("creative_tackinglink");
                    trackingImageURl = jsonObject.getString("creative_image_url");
                    displayRatio = jsonObject.getString("dispayRatio");
                    Log.d("desireparam", "" + displayRatio);
                    //check values by printing
                    Log.d("Tracking Name", trackingname);
                    Log.d("Tracking Link", trackinglink);
                    Log.d("Tracking Image URL", trackingImageURl);

                    //----------------------------
                    //downloading the images from server for the ads
                    AppamplifyImageDownload();
                    CasllDisplayClass();

                    //------------------------------------------------------------------------------//
                }
            } catch (Exception e) {
                Log.d("response_error", "server side Exception..some response fields missing");
                e.printStackTrace();
                str = null;

            }
            return str;
        }

        @Override
        protected void onPostExecute(String str) {
        }
    }


}
