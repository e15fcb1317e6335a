/*
 * Feeds hand-built RemoteMessage objects straight to MyFirebaseMessagingService.onMessageReceived
 * and onNewToken, and checks the effects. Only the news message with the right language, tag and
 * title posts a notification. Delete messages remove cached news only with notifications switched
 * off, and category messages refresh the topics of an open MainActivity. A new token saves the
 * user id and sends the reads stored so far. Each call uses a freshly created service.
 */
package com.selnelia.localnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.selnelia.localnews.helper.MyFirebaseMessagingService;
import com.selnelia.localnews.model.M;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.NewsServer;

public class PushTest extends AppTest {

    static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Data comes as alternating keys and values, so data.length must be even.
     */
    static RemoteMessage message(String body, String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        if (body != null) {
            // With a body, Firebase's RemoteMessage treats the message as having a notification
            // part that carries this body.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.body", body);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void newsMessageInSavedLanguageNotifiesAndOpensTheApp() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // None of these three notifies: the first has language "2", the second has tag "old", and
        // the third has no news_title.
        service().onMessageReceived(message("b", "type", "news", "send_notification", "yes", "tag", "new", "language_id", "2", "news_title", "t"));
        service().onMessageReceived(message("b", "type", "news", "send_notification", "yes", "tag", "old", "language_id", "1", "news_title", "t"));
        service().onMessageReceived(message("b", "type", "news", "send_notification", "yes", "tag", "new", "language_id", "1"));
        assertEquals(0, shadowOf(manager).size());

        // The one that notifies has tag "update", language "1" and a title.
        service().onMessageReceived(message("b", "type", "news", "send_notification", "yes", "tag", "update", "language_id", "1", "news_title", "River rises"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification uses a custom content view, so it is inflated to read its title.
        assertEquals("River rises", text(notification.contentView.apply(app(), null), R.id.title));
        // Handling the message also starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteMessageRemovesCachedNewsOnlyWithNotificationsOff() throws Exception {
        launchMain();
        waitFor(() -> new DBNews(app()).getNewsCount() == 5);
        // With notifications on, a delete for id 3 leaves all five rows.
        service().onMessageReceived(message("delete", "type", "news", "news_id", "3"));
        assertEquals(5, new DBNews(app()).getNewsCount());
        M.setNotify(false, app());
        // With notifications switched off, the same message removes row 3.
        service().onMessageReceived(message("delete", "type", "news", "news_id", "3"));
        assertEquals(4, new DBNews(app()).getNewsCount());
    }

    @Test
    public void categoryMessageRefreshesTheOpenHomesTopics() throws Exception {
        MainActivity main = launchMain();
        waitFor(() -> HomeTest.topicCount(main) == 3);
        M.setLangId("2", app());
        M.setNotify(false, app());
        // A category message with no body; the open home then shows the topics for the newly saved
        // language "2".
        service().onMessageReceived(message(null, "type", "category"));
        waitFor(() -> text(HomeTest.topics(main).getChildAt(0), R.id.tv).equals("खेल"));
    }

    @Test
    public void newTokenSavesTheUserAndSendsTheReadsKeptSoFar() throws Exception {
        // Starts its own server instance for this test instead of the shared one.
        useServer(NewsServer.start(0, "stubs/news.json"));
        // Sets a fixed ANDROID_ID before launch.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MainActivity main = launchMain();
        waitFor(() -> shownIds().equals("5,4,3,2,1"));
        // Bringing the third card, id 3, on screen records it as an unsent read.
        cards(main).scrollToPosition(2);
        idle();
        assertTrue(new DBNews(app()).getUnsentReads().contains("3"));

        service().onNewToken("token-1");
        // After the token, the user id is "1" and no unsent reads remain.
        waitFor(() -> "1".equals(M.getUserId(app())) && new DBNews(app()).getUnsentReads().isEmpty());
        showCategory(3);
        // Category 3 now lists 3 second, "5,3,4,2,1", where the feed test shows "5,4,3,2,1".
        waitFor(() -> shownIds().equals("5,3,4,2,1"));
    }
}
