/*
 * Checks the feed: which news each category and a topic event show, loading the next page when the
 * last card comes on screen, and behaviour without a reachable server or network. It also checks
 * that a bookmarked item survives what a launch removes from DBNews. Feed contents are read from
 * AppConst.newsPojoList through shownIds, so each wait compares id lists such as "5,4,3,2,1".
 */
package com.selnelia.localnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.selnelia.localnews.helper.AppConst;
import com.selnelia.localnews.model.M;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import server.NewsServer;

public class NewsFeedTest extends AppTest {

    @Test
    public void eachCategoryShowsItsOwnNews() throws Exception {
        MainActivity main = launchMain();
        waitFor(() -> shownIds().equals("5,4,3,2,1"));
        cards(main).getChildAt(0).performClick();
        // Tapping a card starts an activity whose "url" extra is the item's link.
        assertEquals("https://newsdesk.example/news/5", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // The bookmark on item 5 is set before the loop, and category 4's expected list holds just
        // that item.
        cards(main).getChildAt(0).findViewById(R.id.ivbookmark).performClick();
        // expected[0] is never checked, because the loop starts at 1; each index is the category
        // number passed to showCategory.
        String[] expected = {"5,4,3,2,1", "5,4,3,2,1", "4,1", "5,4,3,2,1", "5", "3,2,1"};
        for (int category = 1; category < expected.length; category++) {
            showCategory(category);
            assertEquals(expected[category], shownIds());
        }
        // A "selectTopic2" event shows topic 2's news, "5,2".
        EventBus.getDefault().post("selectTopic2");
        waitFor(() -> shownIds().equals("5,2"));
    }

    @Test
    public void theLastCardLoadsTheNextPage() throws Exception {
        StringBuilder news = new StringBuilder();
        // Sixty items, with item i at minute i - 1, so a higher id is newer.
        for (int i = 1; i <= 60; i++) {
            news.append(i > 1 ? "," : "").append(String.format("{\"id\":\"%d\",\"title\":\"News %d\",\"description\":\"\","
                    + "\"image\":\"\",\"redirect_link\":\"\",\"date\":\"2026-01-01 10:%02d:00\",\"category_id\":\"1\",\"language_id\":\"1\",\"top\":false}", i, i, i - 1));
        }
        File data = File.createTempFile("news", ".json");
        Files.writeString(data.toPath(), "{\"languages\":[],\"urls\":{},\"topics\":[],\"news\":[" + news + "]}");
        // This test serves its own file from a new server; setUpHost points the next test back at
        // the shared one.
        useServer(NewsServer.start(0, data.getPath()));

        MainActivity main = launchMain();
        // The first page holds 50 items.
        waitFor(() -> AppConst.newsPojoList != null && AppConst.newsPojoList.size() == 50);
        cards(main).scrollToPosition(49);
        // Scrolling to the last card, position 49, loads the remaining 10.
        waitFor(() -> AppConst.newsPojoList.size() == 60);
        // Newest first, page one is ids 60 down to 11, so index 50, the first item of page two, is
        // id 10.
        assertEquals("10", AppConst.newsPojoList.get(50).getId());
    }

    @Test
    public void withoutServerTheCachedNewsShowsOrNoNewsIsSaid() throws Exception {
        // Points the app at a port where the test started no server, so every request fails.
        System.setProperty("server_url", "http://127.0.0.1:9/");
        MainActivity main = launchMain();
        waitFor(() -> AppConst.newsPojoList != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvempty).getVisibility());
        // Without news the feed shows its empty text and the pager has no detail page, so it has
        // only two pages.
        assertEquals(2, main.horizontalViewPagerAdapter.getCount());

        // Points the app back at the shared server, then relaunches until the news is loaded and
        // the detail page exists.
        setUpHost();
        waitFor(() -> launchMain().horizontalViewPagerAdapter.getCount() == 3);
        offline();
        // Offline and with the list cleared, the next launch must fill the feed from the cached
        // five items.
        AppConst.newsPojoList = null;
        launchMain();
        assertEquals("5,4,3,2,1", shownIds());
    }

    @Test
    public void bookmarksOutliveTheLaunchCleanUp() throws Exception {
        MainActivity main = launchMain();
        waitFor(() -> shownIds().equals("5,4,3,2,1"));
        cards(main).getChildAt(0).findViewById(R.id.ivbookmark).performClick();
        // Clears the saved flag on every cached row, so only the bookmark can keep a row through
        // the launch.
        new DBNews(app()).getWritableDatabase().execSQL("UPDATE news SET saved = 0");
        M.setCategory(4, app());
        launchMain();
        assertEquals(1, new DBNews(app()).getNewsCount());
        // Category 4 then shows only the bookmarked item 5, the one row left.
        assertEquals("5", shownIds());
    }
}
