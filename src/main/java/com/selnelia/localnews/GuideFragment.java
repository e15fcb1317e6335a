/*
 * Renders one page of the first-run guide, with a choice between two languages and a button to
 * continue into the app. The page index given to newInstance picks which of two panels is visible.
 * Each language button stores the choice through M, refreshes this page's texts and broadcasts
 * "refreshLang", which every created guide page has registered for, so the other page updates as
 * well. The continue button requires the host activity to be SplashScreen. It closes that
 * activity's dialog and the activity itself, then opens MainActivity.
 */
package com.selnelia.localnews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnelia.localnews.model.M;

import de.greenrobot.event.EventBus;

public class GuideFragment extends Fragment {

    // the fragment initialization parameter
    private static final String ARG_PARAM1 = "param1";
    String TAG = "GuideFragment";
    Context context;
    TextView tv1, tv2, tveng, tvhi, tvcontinue, tvswipe;
    View view;
    /**
     * Page index read from the arguments in onCreate; it stays 0 when no arguments were set, which
     * shows the first panel.
     */
    private int pos;

    public GuideFragment() {
        // Required empty public constructor
    }


    /**
     * The index travels in the arguments bundle, so it is still there when the system recreates
     * the fragment through the empty constructor.
     */
    public static GuideFragment newInstance(int pos) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pos = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_guide, container, false);

        context = getActivity();

        LinearLayout llg1 = view.findViewById(R.id.llg1);
        LinearLayout llg2 = view.findViewById(R.id.llg2);
        tvcontinue = view.findViewById(R.id.tvcountine);
        tveng = view.findViewById(R.id.tveng);
        tvhi = view.findViewById(R.id.tvhindi);
        tvswipe=view.findViewById(R.id.tvswipe);
        tv1 = view.findViewById(R.id.txt1);
        tv2 = view.findViewById(R.id.txt2);

        if (pos == 0) {
            llg1.setVisibility(View.VISIBLE);
            llg2.setVisibility(View.GONE);
        } else if (pos == 1) {
            llg2.setVisibility(View.VISIBLE);
            llg1.setVisibility(View.GONE);
        }

        // Registered here and released in onDestroy; a broadcast from either language button on
        // any page, this one included, calls changeLang.
        context.registerReceiver(broadcastReceiver, new IntentFilter("refreshLang"));

        tvcontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String langId = M.getLangId(context);
                // Posts "changeLanguage" only when the stored id is not "1"; MainActivity handles
                // that event by applying the language and recreating itself.
                if(!langId.equals("1")){
                    EventBus.getDefault().post("changeLanguage");
                }


                // Records first run as false before leaving; the casts below throw
                // ClassCastException unless the host is SplashScreen.
                M.setFirstTime(false, context);
                ((SplashScreen) context).customDialog.dismiss();
                Intent i = new Intent(context,MainActivity.class);
                ((SplashScreen) context).finish();
                startActivity(i);

            }
        });
        tveng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String langId = M.getLangId(context);
                // Acts only when the stored id is not "1". The new id comes from this view's tag,
                // and the stored setting is updated before the local refresh and the broadcast, so
                // receivers read the new value.
                if (!langId.equals("1")) {
                    tveng.setBackgroundResource(R.drawable.layout_active);
                    tveng.setTextColor(context.getResources().getColor(R.color.white));
                    tvhi.setBackgroundResource(R.drawable.layout_inactive);
                    tvhi.setTextColor(context.getResources().getColor(R.color.primary_text));
                    M.setLangId(tveng.getTag().toString(), context);
                    M.setLang("en", context);
                    M.changeLang(context);
                    changeLang();
                    Intent intent = new Intent("refreshLang");
                    context.sendBroadcast(intent);
                }
            }
        });

        tvhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String langId = M.getLangId(context);
                // Mirror of the other button with the opposite test: it acts only when the stored
                // id is "1" and takes the new id from this view's tag.
                if (langId.equals("1")) {
                    tvhi.setBackgroundResource(R.drawable.layout_active);
                    tvhi.setTextColor(context.getResources().getColor(R.color.white));
                    tveng.setBackgroundResource(R.drawable.layout_inactive);
                    tveng.setTextColor(context.getResources().getColor(R.color.primary_text));
                    M.setLangId(tvhi.getTag().toString(), context);
                    M.setLang("hi", context);
                    M.changeLang(context);
                    changeLang();
                    Intent intent = new Intent("refreshLang");
                    context.sendBroadcast(intent);
                }
            }
        });

        return view;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLang();
        }
    };

    /**
     * Reads the four texts again from the context's resources so they follow whatever M.changeLang
     * applied.
     */
    private void changeLang() {
        tvswipe.setText(context.getString(R.string.swipe_up));
        tv1.setText(context.getString(R.string.less_is_more));
        tv2.setText(context.getString(R.string.you_can_consume_more_news_in_less_time));
        tvcontinue.setText(context.getString(R.string.btn_continue));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, using the activity captured there.
        context.unregisterReceiver(broadcastReceiver);
    }
}
