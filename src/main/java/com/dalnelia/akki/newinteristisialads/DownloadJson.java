/*
 * Fetches an offer list once, when the service is created. A background AsyncTask posts to an
 * offerwall endpoint and parses the JSON array reply into one string map per offer, keyed by
 * creative_name, creative_tackinglink, creative_image_url and package_name. It then starts the
 * master activity with that list as the "array_list" extra, and afterwards the service stops
 * itself. onStartCommand does no work, so a new fetch needs a new service instance.
 */
package com.dalnelia.akki.newinteristisialads;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadJson extends Service {

    /**
     * Filled on the worker thread in doInBackground and then sent whole as an intent extra; it is
     * never cleared, so it holds exactly one fetch's offers.
     */
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * These key strings match the literals the parse loop writes and ListViewAdapter reads,
     * including the "tackinglink" spelling.
     */
    static String CREATIVE_NAME = "creative_name";
    static String CREATIVE_TRACKINGLINK = "creative_tackinglink";
    static String CREATIVE_IMAGE_URL = "creative_image_url";

    //Name of JSONObject
    JSONObject jsonobject;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before the task runs, because doInBackground adds to it.
        arraylist = new ArrayList<HashMap<String, String>>();
        String str = "http://my.adnetwork.example/androidapps/offerwall/offerwall.php";
        ReadData readData= new ReadData();
        readData.execute(str);

             }

    public void CallMainClass()
    {
         try {
             Intent offerwall= new Intent(this,master.class);
             // ArrayList and HashMap are both Serializable, so the list travels through the
             // putExtra(String, Serializable) overload.
             offerwall.putExtra("array_list",arraylist);
             offerwall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             startActivity(offerwall);}catch (Exception e){}
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // interrupted fetch is not retried.
        return Service.START_NOT_STICKY;
    }
    class ReadData extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String result=null;

            try{
                HttpClient client = new DefaultHttpClient();
                //get the url
                HttpPost postRequest = new HttpPost(params[0]);
                //put the response in variable
                HttpResponse httpResponse = client.execute(postRequest);
                //get the data
                HttpEntity entity = httpResponse.getEntity();
                //toString
                String serverOutput = EntityUtils.toString(entity);
                Log.d("Server Output", serverOutput + "");
                //convert in JSONArray cause we have an Array coming back
                JSONArray mArray= new JSONArray(serverOutput);
                if(!serverOutput.equals(""))
                {



                }
                //loop through the Json objects
                for (int i = 0; i < mArray.length(); i++) {

                    HashMap<String, String> map = new HashMap<String,String>();
                    //Get one object
                    jsonobject = mArray.getJSONObject(i);
                    Log.d("json object", "" + jsonobject.getString("creative_name"));


                    // Retrieve JSON objects
                    map.put("creative_name", jsonobject.getString("creative_name"));
                    map.put("creative_tackinglink", jsonobject.getString("creative_tackinglink"));
                    map.put("creative_image_url", jsonobject.getString("creative_image_url"));

                    map.put("package_name", jsonobject.getString("package_name"));

                    arraylist.add(map);
                }
                // Called from the worker thread once every offer parsed; the NEW_TASK flag set
                // above is what allows a service context to start an activity.
                CallMainClass();
                result = serverOutput;

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the fetch whether it succeeded or not, so the service
            // always ends after one attempt.
            stopSelf();
        }
    }
}
