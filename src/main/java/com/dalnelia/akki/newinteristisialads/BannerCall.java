/*
 * Starts one of two banner services, passing the channel through as an intent extra:
 * CallMyFuncation for the exact string "portrate", Banner_landscape for any other value.
 */
package com.dalnelia.akki.newinteristisialads;

import android.content.Context;
import android.content.Intent;

public class BannerCall {


    Context context;
    Intent intent;
    boolean mBound = true;
    public BannerCall(Context main_activity_oject, String app_type,String channel){
        // The literal is on the left, so a null app_type or any other spelling, such as
        // "portrait", takes the landscape branch instead of throwing.
        if("portrate".equals(app_type)) {
            context = main_activity_oject;

            intent = new Intent(context, CallMyFuncation.class);
            intent.putExtra("channel",channel);
            context.startService(intent);
        }
        else{
            context = main_activity_oject;
            intent = new Intent(context, Banner_landscape.class);
            intent.putExtra("channel",channel);
            context.startService(intent);
        }
    }


}
