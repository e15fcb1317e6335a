/*
 * Builds the home screen: a horizontal strip of categories, a three-column grid of topics, and
 * buttons for settings, search and moving on. Topics come first from the DBTopics cache and then
 * from the DataAPI getTopics call, whose non-empty result replaces both the cache and the grid. A
 * "refreshTopics" broadcast, registered in onCreateView and released in onDestroy, triggers the
 * same fetch. The next button drives the host through EventBus events, not direct calls.
 */
package com.selnelia.localnews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.adapter.CategoryAdapter;
import com.selnelia.localnews.adapter.TopicsAdapter;
import com.selnelia.localnews.helper.ConnectionDetector;
import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.TopicPojo;
import com.selnelia.localnews.webservices.APIService;
import com.selnelia.localnews.webservices.DataAPI;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {
    String TAG="FragmentHome";
    Context context;
    View view;
    ImageView ivnext,ivsetting;
    RecyclerView rvcat,rvtopics;
    TextView tvsearch;
    ConnectionDetector connectionDetector;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home, container, false);
        // Host activity, used for the views, the database, network calls and receiver registration
        // until onDestroy unregisters with it.
        context=getActivity();

        connectionDetector=new ConnectionDetector(context);
        ivsetting=view.findViewById(R.id.ivsetting);
        ivnext=view.findViewById(R.id.ivnext);

        rvcat=view.findViewById(R.id.rvcat);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvcat.setLayoutManager(layoutManager);
        rvcat.setHasFixedSize(true);

        rvtopics=view.findViewById(R.id.rvtopics);
        rvtopics.setLayoutManager(new GridLayoutManager(context,3));
        // With nested scrolling off the grid scrolls along with its parent; fixed size tells
        // RecyclerView that adapter changes do not alter its own size.
        rvtopics.setNestedScrollingEnabled(false);
        rvtopics.setHasFixedSize(true);

        tvsearch=view.findViewById(R.id.tvsearch);

        // Any "refreshTopics" broadcast refetches topics for the current language id.
        context.registerReceiver(broadcastReceiver,new IntentFilter("refreshTopics"));
        // Six icons handed to CategoryAdapter together with the category_list string array; the
        // first two share the news icon.
        int[] images={R.drawable.icon_news,R.drawable.icon_news,R.drawable.icon_star,R.drawable.icon_trending,R.drawable.icon_bookmark,R.drawable.icon_unread};
        String[] categoryNames = context.getResources().getStringArray(R.array.category_list);

        CategoryAdapter categoryAdapter=new CategoryAdapter(categoryNames,images,context);
        rvcat.setAdapter(categoryAdapter);
        setTopics();
        ivsetting.setOnClickListener(this);
        ivnext.setOnClickListener(this);
        tvsearch.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Keeps the host only if it implements SetPagerPosition; otherwise mPagerPosition
            // stays null.
            if (context instanceof SetPagerPosition) {
                mPagerPosition = (SetPagerPosition) context;
            }
        } catch (ClassCastException e) {    }
    }
    SetPagerPosition mPagerPosition;

    @Override
    public void onClick(View v) {
        // Posts "hideDetail" before "selectCategory"; MainActivity answers the first by hiding its
        // detail page.
        if(v==ivnext){
            EventBus.getDefault().post("hideDetail");
            EventBus.getDefault().post("selectCategory");

        }
        else if(v==ivsetting){
            Intent intent=new Intent(context,SettingActivity.class);
            context.startActivity(intent);

        }
        else if(v==tvsearch){
            Intent intent=new Intent(context,SearchActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * With cached rows the grid shows them at once and a fetch follows. With none, it fetches only
     * when online, so an empty cache while offline leaves the grid without an adapter.
     */
    private void setTopics() {
        DBTopics dbTopics=new DBTopics(context);
        List<TopicPojo> topicPojoList=dbTopics.getTopics();

        if(topicPojoList!=null && topicPojoList.size()>0){
            // Show cached topics first, then refresh from the server
            TopicsAdapter topicsAdapter=new TopicsAdapter(topicPojoList,context);
            rvtopics.setAdapter(topicsAdapter);
            getTopics();


        }
        else if(connectionDetector.isConnectingToInternet()){
            getTopics();

        }
    }

    private void getTopics() {
        // Captured once so the rows cached below are stored under the same language id the request
        // used.
        final String lang_id= M.getLangId(context);

        // Checked again here because the broadcast receiver calls this method directly.
        if(connectionDetector.isConnectingToInternet()) {
            final Call<List<TopicPojo>> call = APIService.createService(context, DataAPI.class).getTopics(lang_id);
            call.enqueue(new Callback<List<TopicPojo>>() {
                @Override
                public void onResponse(Call<List<TopicPojo>> call, Response<List<TopicPojo>> response) {
                    if (response.isSuccessful()) {
                        final List<TopicPojo> topicPojoList = response.body();
                        // A null or empty body leaves both the cache and the current grid
                        // unchanged.
                        if (topicPojoList != null && topicPojoList.size() > 0) {
                            DBTopics dbTopics=new DBTopics(context);
                            // Runs before the inserts; each new row is then stored with lang_id.
                            dbTopics.deleteAll();
                            for (TopicPojo topicPojo:topicPojoList){
                                dbTopics.addTopic(topicPojo,lang_id);
                            }


                            TopicsAdapter topicsAdapter=new TopicsAdapter(topicPojoList,context);
                            rvtopics.setAdapter(topicsAdapter);

                        }
                    } else {
                        // A non-2xx response only logs the status and error body and hides M's
                        // loading dialog; the grid keeps what it showed.
                        int statusCode = response.code();
                        ResponseBody responseBody = response.errorBody();
                        Log.d(TAG, "error:" + statusCode + " " + responseBody);
                        M.hideLoadingDialog();
                    }
                }

                @Override
                public void onFailure(Call<List<TopicPojo>> call, Throwable t) {
                    // A network or conversion failure is only logged, and the cached topics stay
                    // on screen.
                    Log.d(TAG, "fail:" + t.getMessage());

                }
            });
        }
    }

    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getTopics();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(broadcastReceiver);
    }
}
