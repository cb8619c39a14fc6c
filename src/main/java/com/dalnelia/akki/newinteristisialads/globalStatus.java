package com.dalnelia.akki.newinteristisialads;

import android.app.Application;

public class globalStatus extends Application {

    private String status = "False";

    public String getSomeVariable() {

        return status;
    }

    public void setSomeVariable(String someVariable) {
        this.status = someVariable;
    }

}
