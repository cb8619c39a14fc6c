/*
 * Starts an interstitial service: Pop for the exact string "portrate", PopLandscape otherwise,
 * with the matching app_type and the channel added as extras.
 */
package com.dalnelia.akki.newinteristisialads;

import android.content.Context;
import android.content.Intent;

public class CallInterstitial {


    public CallInterstitial(Context ct,String type,String channel){

        context = ct;
        // A null type takes the landscape branch.
        if("portrate".equals(type)) {

            intent = new Intent(context, Pop.class);
            intent.putExtra("app_type","portrate");
            intent.putExtra("channel",channel);
            context.startService(intent);
        }
        else {
            intent = new Intent(context, PopLandscape.class);
            intent.putExtra("app_type","landscape");
            intent.putExtra("channel",channel);
            context.startService(intent);
        }

    }
    Intent intent;
    Context context;
}
