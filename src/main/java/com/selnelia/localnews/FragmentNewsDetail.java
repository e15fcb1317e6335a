package com.selnelia.localnews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

/**
 * Shows a news story's page in a WebView: the url it was created with, then each "setURL" + url
 * string posted while it lives.
 */
public class FragmentNewsDetail extends Fragment {
    private static final String ARG_URL = "url";
    WebView webView;

    public static FragmentNewsDetail newInstance(String url) {
        FragmentNewsDetail fragment = new FragmentNewsDetail();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // Links open inside this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString(ARG_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        EventBus.getDefault().register(this);
        return webView;
    }

    public void onEventMainThread(String eventString) {
        if (eventString.startsWith("setURL")) {
            webView.loadUrl(eventString.substring("setURL".length()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
