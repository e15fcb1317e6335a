package com.selnelia.localnews;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelia.localnews.model.M;

/**
 * Launcher. Applies the saved language, then shows the guide on a first run, or else opens
 * MainActivity and closes.
 */
public class SplashScreen extends AppCompatActivity {
    public GuideDialogFragment customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        M.changeLang(this);
        setContentView(R.layout.activity_splash);

        if (M.isFirstTime(this)) {
            customDialog = new GuideDialogFragment();
            customDialog.show(getSupportFragmentManager(), "guide");
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
