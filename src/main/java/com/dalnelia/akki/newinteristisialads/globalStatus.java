/*
 * Application subclass that holds one status string, "False" until setStatus replaces it.
 */
package com.dalnelia.akki.newinteristisialads;

import android.app.Application;

public class globalStatus extends Application {

    private String status = "False";

    public String getStatus() {

        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
