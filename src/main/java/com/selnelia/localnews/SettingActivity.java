/*
 * Builds the settings screen and acts on each tap through one onClick. The two language views
 * carry their language id as a tag; the one equal to the saved id looks active. Choosing the other
 * saves the id and a locale code, applies it, posts "changeLanguage" and recreates the screen. The
 * notification switch saves each change at once. The privacy and terms rows ask the server for a
 * page url before opening it, and show not_loaded when offline or when no url comes back.
 */
package com.selnelia.localnews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.selnelia.localnews.helper.AppConst;
import com.selnelia.localnews.helper.ConnectionDetector;
import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.SettingPojo;
import com.selnelia.localnews.webservices.APIService;
import com.selnelia.localnews.webservices.DataAPI;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Language, news notifications, sharing, rating, feedback, and the privacy policy and terms pages.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "SettingActivity";
    Context context;
    TextView tveng, tvhindi, tvshare, tvrate, tvfeedback, tvprivacy, tvterms;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        connectionDetector = new ConnectionDetector(context);

        tveng = findViewById(R.id.tveng);
        tvhindi = findViewById(R.id.tvhindi);
        tvshare = findViewById(R.id.tvshare);
        tvrate = findViewById(R.id.tvrate);
        tvfeedback = findViewById(R.id.tvfeedback);
        tvprivacy = findViewById(R.id.tvprivacy);
        tvterms = findViewById(R.id.tvterms);

        // The language in force looks active, as on the guide; its tag is its language id.
        boolean english = M.getLangId(context).equals(tveng.getTag().toString());
        // Any saved id other than tveng's tag makes tvhindi the active one.
        setLook(english ? tveng : tvhindi, R.drawable.layout_active, R.color.white);
        setLook(english ? tvhindi : tveng, R.drawable.layout_inactive, R.color.primary_text);

        SwitchCompat swnotify = findViewById(R.id.swnotify);
        // Set before the listener is added, so the initial state is not written back through
        // setNotify.
        swnotify.setChecked(M.isNotify(context));
        swnotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                M.setNotify(isChecked, context);
            }
        });

        // One listener serves all seven views; onClick tells them apart by identity.
        for (TextView view : new TextView[]{tveng, tvhindi, tvshare, tvrate, tvfeedback, tvprivacy, tvterms}) {
            view.setOnClickListener(this);
        }
    }

    private void setLook(TextView view, int background, int color) {
        view.setBackgroundResource(background);
        view.setTextColor(getResources().getColor(color));
    }

    @Override
    public void onClick(View v) {
        if (v == tveng || v == tvhindi) {
            String langId = v.getTag().toString();
            // Choosing the language already in force changes nothing.
            if (!langId.equals(M.getLangId(context))) {
                M.setLangId(langId, context);
                // The locale code follows the view: "en" for tveng, "hi" for tvhindi, saved next
                // to the id from the tag.
                M.setLang(v == tveng ? "en" : "hi", context);
                // The saved locale is applied before recreate redraws this screen in it; the
                // changeLanguage event tells any subscriber of the change.
                M.changeLang(context);
                EventBus.getDefault().post("changeLanguage");
                recreate();
            }
        } else if (v == tvshare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is AppConst.share, offered through the system chooser titled with
            // the row's own label.
            intent.putExtra(Intent.EXTRA_TEXT, AppConst.share);
            startActivity(Intent.createChooser(intent, tvshare.getText()));
        } else if (v == tvrate) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConst.appurl)));
        } else if (v == tvfeedback) {
            // ACTION_SENDTO with a mailto uri offers only apps that handle mail, addressed to
            // AppConst.feedback_email.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConst.feedback_email)));
        } else if (v == tvprivacy) {
            openPage("privacy");
        } else if (v == tvterms) {
            openPage("terms");
        }
    }

    /**
     * Asks the server for the page's url and shows it in NewsDetailActivity.
     */
    private void openPage(String tag) {
        // Checked before the call is created, so an offline tap shows not_loaded without sending a
        // request.
        if (!connectionDetector.isConnectingToInternet()) {
            M.T(context, getString(R.string.not_loaded));
            return;
        }
        APIService.createService(context, DataAPI.class).getURL(tag).enqueue(new Callback<SettingPojo>() {
            @Override
            public void onResponse(Call<SettingPojo> call, Response<SettingPojo> response) {
                SettingPojo settingPojo = response.body();
                // Success needs a 2xx code, a body and a url; anything else shows the same
                // not_loaded toast as a failure.
                if (response.isSuccessful() && settingPojo != null && settingPojo.getUrl() != null) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    // NewsDetailActivity receives the url under the "url" key, as it does from the
                    // cards in NewsAdapter.
                    intent.putExtra("url", settingPojo.getUrl());
                    startActivity(intent);
                } else {
                    M.T(context, getString(R.string.not_loaded));
                }
            }

            @Override
            public void onFailure(Call<SettingPojo> call, Throwable t) {
                Log.d(TAG, "fail:" + t.getMessage());
                M.T(context, getString(R.string.not_loaded));
            }
        });
    }
}
