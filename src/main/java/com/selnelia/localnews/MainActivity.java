/*
 * Hosts the app's main horizontal pager, starting on page 1 and going back there before the back
 * button exits. It listens on EventBus for string events that show or hide the detail page or
 * apply a language change by recreating itself. It implements SetPagerPosition so that fragments
 * can move the pager. On start it calls DBNews.deleteNews, counts the news left and, if any
 * remain, shows one of two one-time swipe hints. Selecting page 2 posts the link of the news item
 * at the top of NewsFragment's list.
 */
package com.selnelia.localnews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.selnelia.localnews.adapter.HorizontalViewPagerAdapter;
import com.selnelia.localnews.helper.AppConst;
import com.selnelia.localnews.helper.ConnectionDetector;
import com.selnelia.localnews.model.M;
import com.selnelia.localnews.ui.HorizontalViewPager;

import de.greenrobot.event.EventBus;

public class MainActivity extends AppCompatActivity implements SetPagerPosition {
    String TAG="MainActivity";
    Context context;
    public HorizontalViewPager viewPager;
    public HorizontalViewPagerAdapter horizontalViewPagerAdapter;
    ConnectionDetector connectionDetector;
    UpdateReadStatus updateReadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        connectionDetector=new ConnectionDetector(context);

        // Starts the Mobile Ads SDK with the app id from resources.
        MobileAds.initialize(this, getString(R.string.admob_appid));

        viewPager=findViewById(R.id.vph);

        final LinearLayout llhint=findViewById(R.id.llhint);
        llhint.setVisibility(View.GONE);

        final CardView cardHint1=findViewById(R.id.cvhint1);
        cardHint1.setVisibility(View.GONE);

        CardView cardHint2=findViewById(R.id.cvhint2);
        cardHint2.setVisibility(View.GONE);

        horizontalViewPagerAdapter = new HorizontalViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(horizontalViewPagerAdapter);
        // Page 1 is the home position, the one onBackPressed returns to before allowing exit.
        viewPager.setCurrentItem(1);

        // Guarded so this subscriber is registered once; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        updateReadStatus=new UpdateReadStatus();
        // Listens for "updateStatus"; unregistered in onDestroy.
        registerReceiver(updateReadStatus,new IntentFilter("updateStatus"));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==2){

                    // The first fully visible item, else the first partly visible one, indexes
                    // AppConst.newsPojoList directly, and the link is posted as "setURL" followed
                    // by the URL. With no visible item nothing is posted.
                    int firstVisibleItem = NewsFragment.layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItem < 0) {
                        firstVisibleItem = NewsFragment.layoutManager.findFirstVisibleItemPosition();
                    }
                    if (firstVisibleItem >= 0) {
                        EventBus.getDefault().post("setURL"+ AppConst.newsPojoList.get(firstVisibleItem).getRedirect_link());
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        DBNews dbNews=new DBNews(context);
        dbNews.deleteNews();
        // Counted after deleteNews, so the hints appear only when news remain afterwards.
        int count=dbNews.getNewsCount();

        llhint.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(llhint.getVisibility()==View.VISIBLE){
                    llhint.setVisibility(View.GONE);
                }
                // Returning false leaves the touch unconsumed by this listener, so it continues to
                // the view's normal handling.
                return false;
            }
        });

        // At most one hint shows per launch with news. The first launch shows hint 1 and clears
        // its flag, and a later launch shows hint 2 and clears that one. Once both flags are
        // false, neither hint shows.
        if(count>0 && M.isSwipeHint1(context)){
            llhint.setVisibility(View.VISIBLE);
            cardHint1.setVisibility(View.VISIBLE);
            M.setSwipeHint1(false,context);
        }
        else if(count>0 && M.isSwipeHint2(context)){
            llhint.setVisibility(View.VISIBLE);
            cardHint2.setVisibility(View.VISIBLE);
            M.setSwipeHint2(false,context);
        }
    }




    /**
     * EventBus calls this on the main thread for every posted String; strings other than these
     * three are ignored.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onEventMainThread(String eventString) {

        if (eventString.equals("showDetail")) {

            horizontalViewPagerAdapter.showDetail();


        } else if (eventString.equals("hideDetail")) {

            horizontalViewPagerAdapter.hideDetail();


        } else if(eventString.equals("changeLanguage")){
            M.changeLang(context);
            // Recreating rebuilds the activity and its fragments so their text loads under the
            // language just applied.
            this.recreate();
        }


    }

    @Override
    public void setPosition(int position) {
        // Skips the call when the pager is already on the target page.
        if(viewPager.getCurrentItem()!=position){
            viewPager.setCurrentItem(position);
        }
    }


    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(updateReadStatus);
    }
}
