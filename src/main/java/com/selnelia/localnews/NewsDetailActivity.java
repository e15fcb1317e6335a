/*
 * Shows one news item. It reads the "url" extra from the launching intent and adds a
 * FragmentNewsDetail built from it to the R.id.fl container. A missing extra yields null.
 */
package com.selnelia.localnews;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        String url=getIntent().getStringExtra("url");

        FragmentNewsDetail fragmentNewsDetail=FragmentNewsDetail.newInstance(url);
        getSupportFragmentManager().beginTransaction().add(R.id.fl,fragmentNewsDetail).commit();
    }
}
