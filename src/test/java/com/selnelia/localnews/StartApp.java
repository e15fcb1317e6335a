package com.selnelia.localnews;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command (see README): the host's part only. AppTest starts the stand-in server on
 * 127.0.0.1 and points the app at it; this starts SplashScreen as the launcher does and prints the
 * texts that the screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        SplashScreen splash = start(SplashScreen.class, new Intent());
        print(splash.getWindow().getDecorView());
        print(splash.customDialog.getDialog().getWindow().getDecorView());
    }

    static void print(View view) {
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("| " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
