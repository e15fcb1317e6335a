/*
 * Checks the first-launch guide that SplashScreen shows in its customDialog. It covers a swipe up
 * to the next page, the language buttons on page 1 that relabel every page and save the language
 * id and code, and the continue button. Continue finishes the splash, opens MainActivity in the
 * chosen language and clears the first-time flag, so the next launch has no guide. Guide pages are
 * found by their "param1" argument rather than by their place in the fragment list.
 */
package com.selnelia.localnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnelia.localnews.model.M;

import org.junit.Test;

public class GuideTest extends AppTest {

    SplashScreen launch() {
        return start(SplashScreen.class, new Intent());
    }

    static ViewPager pager(SplashScreen splash) {
        // Reads the dialog's view directly, so this works only while customDialog is set; on a
        // later launch it is null.
        return (ViewPager) splash.customDialog.getView().findViewById(R.id.vp_guide);
    }

    static View page(SplashScreen splash, int position) {
        // Each guide fragment carries its page position as "param1"; only pages the pager has
        // created are in this list, and a missing one fails with an AssertionError.
        for (Fragment fragment : splash.customDialog.getChildFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("param1") == position) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void firstStartShowsGuideThatSwipesUp() {
        SplashScreen splash = launch();
        ViewPager pager = pager(splash);
        assertEquals("Less is more", text(page(splash, 0), R.id.txt1));
        // A negative dy moves the finger upward by 60% of the pager height, which has to move the
        // guide to page 1.
        swipe(pager, 0, -pager.getHeight() * 0.6f);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 holds the language buttons, and the Hindi button must be visible there.
        assertEquals(View.VISIBLE, page(splash, 1).findViewById(R.id.tvhindi).getVisibility());
    }

    @Test
    public void languageButtonsRelabelEveryPage() {
        SplashScreen splash = launch();
        View buttons = page(splash, 1);
        // The idle lets the relabelling of the other pages run before page 0 is read.
        buttons.findViewById(R.id.tvhindi).performClick();
        idle();
        assertEquals("कम ही ज़्यादा है", text(page(splash, 0), R.id.txt1));
        assertEquals("आगे बढ़ें", text(buttons, R.id.tvcountine));
        // The selected language's button text turns white.
        assertEquals(app().getResources().getColor(R.color.white), ((TextView) buttons.findViewById(R.id.tvhindi)).getCurrentTextColor());
        assertEquals("2", M.getLangId(splash));
        assertEquals("hi", M.getLang(splash));

        // A second tap on the language already chosen keeps the id at "2".
        buttons.findViewById(R.id.tvhindi).performClick();
        assertEquals("2", M.getLangId(splash));

        // Switching back to English restores page 0's text and sets the id to "1".
        buttons.findViewById(R.id.tveng).performClick();
        idle();
        assertEquals("Less is more", text(page(splash, 0), R.id.txt1));
        assertEquals(app().getResources().getColor(R.color.white), ((TextView) buttons.findViewById(R.id.tveng)).getCurrentTextColor());
        assertEquals("1", M.getLangId(splash));
    }

    @Test
    public void continueOpensMainInChosenLanguageAndSkipsGuideNextTime() {
        SplashScreen splash = launch();
        page(splash, 1).findViewById(R.id.tvhindi).performClick();
        // The page is looked up again after the Hindi tap rather than reusing an earlier view.
        page(splash, 1).findViewById(R.id.tvcountine).performClick();
        assertTrue(splash.isFinishing());
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        // The first hint card's text shows that MainActivity started in Hindi.
        assertEquals("पूरी ख़बर पढ़ने के लिए बाएँ स्वाइप करें", ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.cvhint1)).getChildAt(0)).getText().toString());
        assertFalse(M.isFirstTime(main));

        SplashScreen again = launch();
        // On the second launch the first-time flag is already off, so no guide dialog is created.
        assertNull(again.customDialog);
        Activity mainAgain = follow(again);
        assertTrue(mainAgain instanceof MainActivity);
        // Only prints the first category label; nothing is asserted on it.
        System.out.println("cat: " + ((TextView)((androidx.recyclerview.widget.RecyclerView) mainAgain.findViewById(R.id.rvcat)).getChildAt(0).findViewById(R.id.tv)).getText());
    }
}
