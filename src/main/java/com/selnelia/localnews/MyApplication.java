/*
 * Initializes Firebase once when the application process starts, before any activity is created.
 */
package com.selnelia.localnews;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Firebase SDK
        FirebaseApp.initializeApp(this);
    }
}
