/*
 * Downloads one video ad per request. For each intent it posts the "channel" extra with app_type
 * "video" to an ad endpoint and picks one entry at random from the JSON array reply. It streams
 * that entry's video to a fixed file on external storage, then stores "path@trackinglink" in the
 * application through globalStatus.setStatus. IntentService handles intents one at a time on a
 * worker thread, so within this service the shared output file is written by one download at a
 * time. Any exception is logged and leaves the stored status unchanged.
 */
package com.dalnelia.akki.newinteristisialads;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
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

/**
 * IntentService that fetches a video ad for a channel,
 * downloads the video to external storage and stores its
 * path and tracking link in the application.
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    // Name this Service so it can be identified in the debugger
    public DownloadService() {
        // The name passed to super is also used as the name of the worker thread.
        super(DownloadService.class.getName());
    }
    /**
     * Overwritten by every intent, so it only ever holds the channel of the request being handled.
     */
    public String channel;

    @Override
    protected void onHandleIntent(Intent intent) {

        channel = intent.getStringExtra("channel");

        Log.d(TAG, "Download serice statred on " + channel );
        try {
            String serverUrl = "http://android.adnetwork.example/getads.php";
            String videourl = null , trackinglink = "Missing...!!!";

            HttpClient client = new DefaultHttpClient();
            //get the url
            HttpPost postRequest = new HttpPost(serverUrl);
            // The initial capacity of 1 is only a hint; the list grows to hold both form fields.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            ///pass the post values parameters
            nameValuePairs.add(new BasicNameValuePair("channel", channel));
            nameValuePairs.add(new BasicNameValuePair("app_type", "video"));
            postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = client.execute(postRequest);
            HttpEntity entity = httpResponse.getEntity();

            String serverOutput = EntityUtils.toString(entity);
            Log.d("Server Output", serverOutput + "");
            //convert in JSONArray cause we have an Array coming back
            JSONArray mArray = new JSONArray(serverOutput);

            // The length check matters because Random.nextInt(0) throws; an empty array takes the
            // else branch instead.
            if (!serverOutput.equals("") && mArray.length() > 0) {
                Random rn = new Random();
                // nextInt(n) returns 0 to n-1, so a three-entry reply picks index 0, 1 or 2 with
                // equal chance.
                int randomNum = rn.nextInt(mArray.length());
                JSONObject jsonObject = mArray.getJSONObject(randomNum);
                videourl = jsonObject.getString("creative_video_url");
                trackinglink = jsonObject.getString("creative_videolink");
            }else {
                Log.d(TAG,"invalid response from server");
                videourl = null;
            }
            if (videourl != null) {
                String results = downloadData(videourl);
                Log.d(TAG,"Alex!="+videourl);
                if (results != null)
                    ((globalStatus) getApplication()).setStatus(results+'@'+trackinglink);
         Log.d(TAG,"Alex! after start activity");}

        }catch (Exception e)
        {
            e.printStackTrace();
        }
     }

    private String downloadData( String requestUrl) {
        String result = null;

        /**
         * Open an http connection and try to download
         * a response.
         */
        try {
            URL url = new URL(requestUrl);
            long startTime = System.currentTimeMillis();

            Log.i(TAG, "image download beginning: " + requestUrl);
            URLConnection ucon = url.openConnection();
            // The read timeout of 5 s applies to each wait for data, and the connect timeout of 30
            // s to opening the connection; either one expiring throws into the catch below.
            ucon.setReadTimeout(5000);
            ucon.setConnectTimeout(30000);

            /*
             *  getInputStream() returns all the bytes downloaded from the HTTP request body.
             */
            InputStream is = ucon.getInputStream();
            BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
            // The file name is fixed, so each download overwrites the previous video.
            result = Environment.getExternalStorageDirectory().toString() + "/downloadedfile.mp4";
            FileOutputStream outStream = new FileOutputStream(result);
            byte[] buff = new byte[5 * 1024];

            //Read bytes (and store them) until there is nothing more to read(-1)
            int len;
            // read returns -1 at end of stream, and only len bytes are written because the last
            // read may fill the buffer partly: 12,000 bytes arrive as 5120, 5120 and 1760.
            while ((len = inStream.read(buff)) != -1) {
                outStream.write(buff, 0, len);
            }

            //clean up
            outStream.flush();
            outStream.close();
            inStream.close();

            Log.i(TAG, "download completed in "
                    + ((System.currentTimeMillis() - startTime) / 1000)
                    + " sec");

            return result;

        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached after any exception, in which case the file may already be partly written.
        return null;
    }
}
