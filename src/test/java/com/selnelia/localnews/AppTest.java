/*
 * Base class for the Robolectric tests. Before each test it makes sure one shared NewsServer is
 * running, points the app's server_url property at it and registers Picasso's provider. After each
 * test it pauses, stops and destroys every activity it started that is still alive. Tests start
 * activities only through start, which records each controller in order, so a first launchMain
 * puts the splash at index 0 and MainActivity at index 1. Work that replies from the server post
 * to the main thread runs only when the main looper is idled, which idle, waitFor and swipe all
 * do.
 */
package com.selnelia.localnews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelia.localnews.helper.AppConst;
import com.selnelia.localnews.model.M;
import com.selnelia.localnews.model.NewsPojo;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.NewsServer;

/**
 * The host's part for the app's tests: the stand-in server on 127.0.0.1 with the app pointed at
 * it, Picasso's provider as a device sets it up, and activities started as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server serves every test in the JVM; it is created lazily on the first
     * setUpHost and never stopped here.
     */
    static HttpServer server;
    /**
     * Holds controllers in start order; subclasses read activities by index from this list.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which useServer then reads back from the
            // server's address.
            server = NewsServer.start(0, "stubs/news.json");
        }
        // Runs before every test even when the server already exists, because a test may have
        // pointed server_url at another server or port.
        useServer(server);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.selnelia.localnews.com.squareup.picasso");
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            // Skips activities that are already destroyed, so a finished or recreated activity is
            // not destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    static void useServer(HttpServer httpServer) {
        // The trailing "/" is needed because Retrofit needs a base URL that ends in "/".
        // APIService reads this property each time it builds a service, so only services built
        // after this call use the new port.
        System.setProperty("server_url", "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void offline() {
        // Marks every network that the ConnectivityManager reports as disconnected. The HTTP
        // server keeps running, so this only changes what the app's connectivity checks see.
        for (NetworkInfo network : ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through creation to resumed and visible; idle then runs
        // whatever it posted during those steps.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * A later start of the app: the splash goes straight to MainActivity.
     */
    MainActivity launchMain() {
        // Clearing the first-time flag makes the splash skip the guide, so follow can start the
        // MainActivity that the splash launched.
        M.setFirstTime(false, app());
        return (MainActivity) follow(start(SplashScreen.class, new Intent()));
    }

    /**
     * Starts the activity that the given one started last.
     */
    Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second follow on the same
        // activity takes the intent started after it; a null intent here throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The ids of the news that the feed shows, in order.
     */
    static String shownIds() {
        // Returns "" while the list is null, so a wait that compares ids stays false until the
        // feed has loaded, for example until it reads "5,4,3,2,1".
        return AppConst.newsPojoList == null ? ""
                : AppConst.newsPojoList.stream().map(NewsPojo::getId).collect(Collectors.joining(","));
    }

    static RecyclerView cards(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv);
    }

    static void showCategory(int category) throws InterruptedException {
        M.setCategory(category, app());
        // Clearing the list before posting the event makes the next wait see only the list loaded
        // for the new category, not the one already shown.
        AppConst.newsPojoList = null;
        EventBus.getDefault().post("selectCategory");
        waitFor(() -> AppConst.newsPojoList != null);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets replies from the server land on the main thread until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries with 20 ms of sleep each, about 4 s, idling the main looper after each
        // so callbacks from network threads can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The condition is checked once more so that a timeout fails the test instead of letting
        // it go on.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A finger drawn across the view by (dx, dy) pixels.
     */
    static void swipe(View view, float dx, float dy) {
        // Starts half the distance back from the centre so the gesture is centred: on a 1000 px
        // wide view with dx 600, x runs from 200 to 800.
        float x = view.getWidth() / 2f - dx / 2, y = view.getHeight() / 2f - dy / 2;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each one tenth of the distance further on, give the pager a
            // steady velocity before the up event at 110 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }
}
