/*
 * Checks the home page of MainActivity: the six category entries, and the topic list that shows
 * cached topics first and then the server's list. It also checks that topics are cached per
 * language id, and that tapping a topic, a category or the next arrow moves the main pager to the
 * feed with the matching news. topicCount returns -1 when the topic list has no adapter, which
 * tells "no list set" apart from an empty one.
 */
package com.selnelia.localnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.TopicPojo;

import org.junit.Test;

public class HomeTest extends AppTest {

    static RecyclerView topics(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.rvtopics);
    }

    static int topicCount(MainActivity main) {
        RecyclerView.Adapter<?> adapter = topics(main).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void homeShowsCategoriesAndCachedTopicsThenTheServersList() throws Exception {
        M.setLangId("2", app());
        // Seeds the cache with one topic under language "2" before launch; the later size of 3
        // shows the server's list replaced it rather than being added to it.
        new DBTopics(app()).addTopic(new TopicPojo("99", "Old", ""), "2");
        MainActivity main = launchMain();
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.rvcat)).getAdapter().getItemCount());
        // Waits for the server's three topics, then idles so the rows are laid out before the
        // first label is read.
        waitFor(() -> topicCount(main) == 3);
        idle();
        assertEquals("खेल", text(topics(main).getChildAt(0), R.id.tv));
        assertEquals(3, new DBTopics(app()).getTopics().size());

        // Offline, a relaunch still shows the three topics cached for language "2".
        offline();
        assertEquals(3, topicCount(launchMain()));
        M.setLangId("1", app());
        // With language "1" saved, DBTopics returns no topics, and the next launch then sets no
        // topic adapter at all.
        assertEquals(0, new DBTopics(app()).getTopics().size());
        assertEquals(-1, topicCount(launchMain()));
    }

    @Test
    public void tappingATopicOrACategoryShowsItsNewsOnTheFeed() throws Exception {
        MainActivity main = launchMain();
        main.viewPager.setCurrentItem(0);
        waitFor(() -> topicCount(main) == 3);
        idle();
        // The third topic's image is the click target; it shows news "4,3" and switches the pager
        // to the feed at page 1.
        topics(main).getChildAt(2).findViewById(R.id.iv).performClick();
        waitFor(() -> shownIds().equals("4,3"));
        assertEquals(1, main.viewPager.getCurrentItem());

        main.viewPager.setCurrentItem(0);
        ((RecyclerView) main.findViewById(R.id.rvcat)).getChildAt(2).performClick();
        // Tapping the third category entry saves category 2.
        assertEquals(2, M.getCategory(main));
        waitFor(() -> shownIds().equals("4,1"));
        assertEquals(1, main.viewPager.getCurrentItem());

        // Category 0 with the next arrow shows all five news, newest id first.
        M.setCategory(0, main);
        main.findViewById(R.id.ivnext).performClick();
        waitFor(() -> shownIds().equals("5,4,3,2,1"));
    }

    @Test
    public void settingsButtonAndSearchFieldOpenTheirScreens() {
        MainActivity main = launchMain();
        main.findViewById(R.id.ivsetting).performClick();
        // Each click leaves one started intent, which getNextStartedActivity takes, so the second
        // check sees only the search screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tvsearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
