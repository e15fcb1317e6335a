/*
 * Checks SettingActivity and SearchActivity, each opened from MainActivity through open, so
 * controllers holds the splash, main and the opened screen at 0, 1 and 2. The settings tests cover
 * the language buttons, which relabel both screens, the notification switch, and the intents for
 * share, rate, feedback, terms and privacy. The search test covers blank input, a query with hits
 * and one with none.
 */
package com.selnelia.localnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.helper.AppConst;
import com.selnelia.localnews.model.M;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsSearchTest extends AppTest {

    Activity open(int button) {
        MainActivity main = launchMain();
        main.findViewById(button).performClick();
        // Follows the intent the click started, so the returned activity is the one at index 2.
        return follow(main);
    }

    static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when the tap started nothing, otherwise the action and data joined by a
        // space.
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void languageChoiceRelabelsSettingsAndTheApp() {
        Activity settings = open(R.id.ivsetting);
        settings.findViewById(R.id.tvhindi).performClick();
        idle();
        // After the Hindi tap, the settings screen at index 2 and the main screen at index 1 both
        // show Hindi labels.
        Activity hindi = controllers.get(2).get();
        assertEquals("ऐप साझा करें", text(hindi.getWindow().getDecorView(), R.id.tvshare));
        assertEquals("मेरी फ़ीड", text(((RecyclerView) controllers.get(1).get().findViewById(R.id.rvcat)).getChildAt(0), R.id.tv));

        hindi.findViewById(R.id.tvhindi).performClick();
        // Tapping the language already chosen leaves the same settings instance in place.
        assertSame(hindi, controllers.get(2).get());
        hindi.findViewById(R.id.tveng).performClick();
        idle();
        assertEquals("Share the app", text(controllers.get(2).get().getWindow().getDecorView(), R.id.tvshare));
        assertEquals("1", M.getLangId(app()));
    }

    @Test
    public void settingsSwitchNotificationsAndStartTheirIntents() throws Exception {
        Activity settings = open(R.id.ivsetting);
        SwitchCompat notify = (SwitchCompat) settings.findViewById(R.id.swnotify);
        // Notifications start switched on; each click flips the saved flag.
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(M.isNotify(app()));
        notify.performClick();
        assertTrue(M.isNotify(app()));

        settings.findViewById(R.id.tvshare).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // Share starts a chooser whose wrapped intent carries AppConst.share as its text.
        assertEquals(AppConst.share, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW + " " + AppConst.appurl, tap(settings, R.id.tvrate));
        assertEquals(Intent.ACTION_SENDTO + " mailto:" + AppConst.feedback_email, tap(settings, R.id.tvfeedback));

        settings.findViewById(R.id.tvterms).performClick();
        // The terms page starts its activity only after a reply, so this waits for the intent
        // before reading its "url" extra.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals("https://newsdesk.example/terms.html", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        offline();
        // Offline, tapping privacy starts nothing and shows a toast instead.
        assertEquals(null, tap(settings, R.id.tvprivacy));
        idle();
        assertEquals("Could not load the page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsTheSavedLanguagesNewsOrSaysWhyNot() throws Exception {
        Activity search = open(R.id.tvsearch);
        EditText field = (EditText) search.findViewById(R.id.etsearch);
        // Input of only spaces counts as empty.
        field.setText("  ");
        search.findViewById(R.id.ivsearch).performClick();
        assertEquals("Type something to search", ShadowToast.getTextOfLatestToast());

        // An upper-case query still finds two items.
        field.setText("RIVER");
        search.findViewById(R.id.ivsearch).performClick();
        waitFor(() -> cards(search).getAdapter() != null && cards(search).getChildCount() > 0);
        assertEquals(2, cards(search).getAdapter().getItemCount());
        // The first hit's title does not contain the query, so a hit does not need the query in
        // its title.
        assertEquals("Heavy Rain Expected Tonight", text(cards(search).getChildAt(0), R.id.tvtitle));

        field.setText("zebra");
        search.findViewById(R.id.ivsearch).performClick();
        // A query with no hits shows the empty text.
        waitFor(() -> search.findViewById(R.id.tvempty).getVisibility() == View.VISIBLE);
    }
}
