/*
 * Fetches one interstitial ad and opens the Display activity for it. onStartCommand stores the
 * "channel" extra, and only on the first start does it run ReadData. ReadData posts the device
 * width, height, app_type and channel, then picks a random entry from the JSON array reply and
 * fills the tracking fields. Still on the worker thread, it downloads the ad image and a fixed
 * close image, writes the ad bitmap as a PNG to the cache file "pic", and starts Display with
 * trackingLink, displayRatio and the close image as PNG bytes. The tracking fields must be set
 * before AppamplifyImageDownload and then CasllDisplayClass run, because both read them.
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

public class Pop extends Service {
    /**
     * Set only by ReadData from the chosen reply entry; they stay null until a fetch succeeds.
     */
    public String trackingname, trackinglink, trackingImageURl, app_type, displayRatio;
    /**
     * Every ad is shown with this same close image.
     */
    public String crossUrl = "http://image.adnetwork.example/interstitial_cross.png";
    String channel;
    Bitmap bitmap;
    Bitmap crossbitmap;

    public int width;
    public int height;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // app_type is still null here, so this logs "null" before the next line sets it.
        Log.d("alex", app_type + "");
        // Sent to the server as the app_type form field.
        app_type = "portrate";

//for getting width and height
        WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);

        android.view.Display display = window.getDefaultDisplay();
        // Pixel size of the default display, read in onCreate, which runs before onStartCommand
        // starts the fetch that sends these values.
        width = display.getWidth();
        height = display.getHeight();

    }

    /**
     * Both branches return the field's current value, which is null until the ad image has been
     * downloaded and decoded.
     */
    public Bitmap AppamplifyImage() {
        if (bitmap != null) {
            return bitmap;
        } else {
            return null;
        }
    }


    public void CasllDisplayClass() {
        try {
            Log.d("new Link", "" + trackinglink);
            // A null trackinglink throws here and lands in the outer catch, so no screen is
            // started.
            if (!trackinglink.isEmpty()) {


                //for saving Appamply images Bitmap
                File cacheDir = getBaseContext().getCacheDir();
                File f = new File(cacheDir, "pic");
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.d("newnew Link", "" + trackinglink);
                Intent i = new Intent(Pop.this, Display.class);
                i.putExtra("trackingLink", trackinglink);
                i.putExtra("displayRatio", displayRatio);
                //converting bitmap to Byte Array
                ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                // The close image travels as PNG bytes in the "CrossImage" extra, the same extra
                // DisplayLandscape decodes with decodeByteArray.
                crossbitmap.compress(Bitmap.CompressFormat.PNG, 100, stream2);
                byte[] byte1 = stream2.toByteArray();
                i.putExtra("CrossImage", byte1);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AppamplifyImageDownload() {
        try {

            // An empty image URL skips both downloads, leaving bitmap and crossbitmap as they
            // were.
            if (!trackingImageURl.isEmpty()) {

                URL url = new URL(trackingImageURl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // decodeStream returns null when the response is not a decodable image.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                URL url1 = new URL(crossUrl);
                HttpURLConnection connection1 = (HttpURLConnection) url1
                        .openConnection();
                connection1.setRequestMethod("GET");
                connection1.connect();
                InputStream inputStream1 = connection1.getInputStream();
                crossbitmap = BitmapFactory.decodeStream(inputStream1);
                inputStream1.close();
                AppamplifyImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ReadData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;

            try {
                HttpClient client = new DefaultHttpClient();
                //get the url
                HttpPost postRequest = new HttpPost(params[0]);
                Log.d("checkponit1", "found1");
                //create ArrayList to store post data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                Log.d("checkponit2", "found2");
                //pass the post values parameters
                nameValuePairs.add(new BasicNameValuePair("device_width", String.valueOf(width)));
                nameValuePairs.add(new BasicNameValuePair("device_height", String.valueOf(height)));
                // app_type is always "portrate" here, since onCreate sets it before any start.
                nameValuePairs.add(new BasicNameValuePair("app_type", app_type));
                nameValuePairs.add(new BasicNameValuePair("channel", channel));
                Log.d("checkponit3", "found3");

                // The four pairs are sent as a URL-encoded form body.
                postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                //put the response in variable
                HttpResponse httpResponse = client.execute(postRequest);
                //get the data
                HttpEntity entity = httpResponse.getEntity();
                //toString

                result = EntityUtils.toString(entity);
                Log.d("Server Output", result + "");
                //convert in JSONArray cause we have an Array coming back
                JSONArray mArray = new JSONArray(result);
                // The length check avoids Random.nextInt(0), which would throw on an empty array.
                if (!result.equals("") && mArray.length() > 0) {
                    Log.d("inside testing", result);
                    Random rn = new Random();
                    int randomNum = rn.nextInt(mArray.length());
                    //Get one object
                    JSONObject jsonObject = mArray.getJSONObject(randomNum);
                    trackingname = jsonObject.getString("creative_name");
                    trackinglink = jsonObject.getString("creative_tackinglink");
                    trackingImageURl = jsonObject.getString("creative_image_url");
                    // The key is read exactly as the server spells it, "dispayRatio"; getString
                    // throws if it is absent, which ends the fetch in the catch.
                    displayRatio = jsonObject.getString("dispayRatio");
                    //test by LOG CAT
                    Log.d("desireparam", displayRatio + "");
                    Log.d("Tracking Name", trackingname + "");
                    Log.d("Tracking Link", trackinglink + "");
                    Log.d("Tracking Image URL", trackingImageURl + "");


                    // Images must be downloaded before the display step, which compresses both
                    // bitmaps; both steps run on this worker thread.
                    AppamplifyImageDownload();
                    CasllDisplayClass();

                } else {
                    Log.d("response_error", "server side problem..some response fields missing");
                    // A null result marks failure, and onPostExecute does nothing with either
                    // outcome.
                    result = null;
                }

            } catch (Exception e) {
                Log.d("response_error", "server side Exception..some response fields missing");
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.d("alex", "null");
        } else {
            Log.d("alex", "not null");
            channel = (String) extras.get("channel");
        }
        // startId counts starts since the service was created, so only the first one fetches; a
        // second startService gets startId 2 and only updates channel.
        if (startId == 1) {
            String str = "http://android.adnetwork.example/getads.php";
            ReadData d = new ReadData();
            d.execute(str);
        }
        // With START_NOT_STICKY the service is not recreated after being killed, so a fetch in
        // progress is lost.
        return Service.START_NOT_STICKY;
    }
}
