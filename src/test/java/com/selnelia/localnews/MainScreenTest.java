/*
 * Checks MainActivity's horizontal pager and what depends on it. It covers the feed as the
 * starting page, back presses from home and from detail, and the detail page that loads the link
 * of the card on screen and goes away on a "hideDetail" event. It also covers the swipe hints,
 * which depend on cached news and on the launch count, recreation on "changeLanguage", and
 * NewsDetailActivity loading its "url" extra. detailView finds the detail page by fragment type,
 * because that fragment's view is the WebView itself.
 */
package com.selnelia.localnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.model.M;

import de.greenrobot.event.EventBus;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    static WebView detailView(MainActivity main) {
        // Returns null when no FragmentNewsDetail is attached, which the "hideDetail" check relies
        // on.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentNewsDetail) {
                return (WebView) fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void opensOnFeedSwipesToHomeAndBackGoesToFeedThenCloses() {
        MainActivity main = launchMain();
        assertEquals(1, main.viewPager.getCurrentItem());
        // A positive dx drags the finger right, which moves the pager from the feed at page 1 to
        // home at page 0.
        swipe(main.viewPager, main.viewPager.getWidth() * 0.6f, 0);
        assertEquals(0, main.viewPager.getCurrentItem());
        // Back from home returns to the feed, and back from the feed finishes the activity.
        main.onBackPressed();
        assertEquals(1, main.viewPager.getCurrentItem());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void detailPageShowsTheVisibleStoryUntilHidden() throws Exception {
        MainActivity main = launchMain();
        // The detail page exists only as a third adapter page, so the swipe left to page 2 waits
        // for it.
        waitFor(() -> main.horizontalViewPagerAdapter.getCount() == 3);
        swipe(main.viewPager, -main.viewPager.getWidth() * 0.6f, 0);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals("https://newsdesk.example/news/5", detailView(main).getUrl());
        main.onBackPressed();
        assertEquals(1, main.viewPager.getCurrentItem());
        // Scrolling one and a half card heights puts the second story, id 4, on screen, and the
        // detail page then loads its link instead of story 5's.
        cards(main).scrollBy(0, cards(main).getHeight() * 3 / 2);
        swipe(main.viewPager, -main.viewPager.getWidth() * 0.6f, 0);
        assertEquals("https://newsdesk.example/news/4", detailView(main).getUrl());
        main.onBackPressed();

        EventBus.getDefault().post("hideDetail");
        idle();
        // After "hideDetail" the adapter drops back to two pages and the detail fragment is gone.
        assertEquals(2, main.horizontalViewPagerAdapter.getCount());
        assertEquals(null, detailView(main));
    }

    @Test
    public void swipeHintsShowOncePerLaunchAndOnlyWithCachedNews() throws Exception {
        MainActivity first = launchMain();
        // The first launch starts with an empty news cache, so no hint shows.
        assertEquals(View.GONE, first.findViewById(R.id.llhint).getVisibility());
        // The next launch shows hints only once news is cached, so this waits for the first
        // download to be stored.
        waitFor(() -> new DBNews(app()).getNewsCount() > 0);

        MainActivity second = launchMain();
        View hint = second.findViewById(R.id.llhint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.cvhint1).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.cvhint2).getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single down event on the hint layer hides it.
        hint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, hint.getVisibility());

        // The third launch shows the second hint instead of the first, and the fourth shows none.
        MainActivity third = launchMain();
        assertEquals(View.VISIBLE, third.findViewById(R.id.cvhint2).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.cvhint1).getVisibility());

        assertEquals(View.GONE, launchMain().findViewById(R.id.llhint).getVisibility());
    }

    @Test
    public void changeLanguageEventRecreatesInSavedLanguage() {
        MainActivity main = launchMain();
        M.setLangId("2", main);
        M.setLang("hi", main);
        EventBus.getDefault().post("changeLanguage");
        idle();
        // Index 1 is MainActivity after the splash at 0; after recreation the same controller
        // yields a new instance.
        MainActivity recreated = (MainActivity) controllers.get(1).get();
        assertTrue(recreated != main);
        RecyclerView categories = (RecyclerView) recreated.findViewById(R.id.rvcat);
        // The first category label is read from the recreated activity to check it uses the saved
        // language.
        assertEquals("मेरी फ़ीड", ((TextView) categories.getChildAt(0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void newsDetailActivityShowsItsUrl() {
        // The activity reads the "url" extra, and the fragment in R.id.fl is the WebView that
        // loads it.
        NewsDetailActivity detail = start(NewsDetailActivity.class,
                new Intent(app(), NewsDetailActivity.class).putExtra("url", "https://newsdesk.example/news/3"));
        WebView webView = (WebView) detail.getSupportFragmentManager().findFragmentById(R.id.fl).getView();
        assertEquals("https://newsdesk.example/news/3", webView.getUrl());
    }
}
