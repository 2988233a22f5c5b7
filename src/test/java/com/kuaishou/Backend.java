/*
 * Test helpers that drive the app under Robolectric. logIn stores a stub-server user as the
 * logged-in one. await and awaitRequests keep running the main looper while the app's background
 * threads answer. follow, handBack, pick, rows and tap move through screens as a user would, and
 * every waiting helper fails the test after ten seconds.
 */
package com.kuaishou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.overlay.ThreadPoolManager;
import com.kuaishou.pulltorefresh.library.PullToRefreshListView;
import com.kuaishou.stub.server.Store;
import com.kuaishou.stub.server.StubServer;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.view.menu.MainTableMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Shared test set-up: logs a user in and waits for the app's background requests while running
 * its main looper.
 */
public final class Backend {

    private Backend() {
    }

    /** Adds the user of that mobile on the server and stores its login as LoginActivity does. */
    public static Store.User logIn(StubServer server, String mobile) {
        Store.User user = server.addUser(mobile, null);
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtil.putUserString(context, "token", user.token);
        PrefsUtil.putUserString(context, "user_id", String.valueOf(user.id));
        PrefsUtil.putUserString(context, "nickname", user.nickName);
        return user;
    }

    /**
     * Runs the main looper's due tasks one at a time, moving its clock on a little after each, so
     * that self-reposting animations (the home banner's Gallery) end instead of spinning forever.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            // Moving the clock on 5 ms after each task lets delayed and reposting tasks become due
            // and finish.
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
    }

    /** Runs the main looper until the app's request threads (ThreadPoolManager's pool) are idle. */
    public static void awaitRequests() {
        ThreadPoolExecutor pool;
        try {
            // The pool is read from ThreadPoolManager's private executor field by reflection. A
            // missing or unreadable field becomes an IllegalStateException.
            Field executor = ThreadPoolManager.class.getDeclaredField("executor");
            executor.setAccessible(true);
            pool = (ThreadPoolExecutor) executor.get(ThreadPoolManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The pool is busy while any task is running or queued. Both counts must be zero before
        // the looper is run one last time.
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        idle();
    }

    /** Runs the main looper until done holds; the app's requests run on HttpManager's threads. */
    public static void await(BooleanSupplier done) {
        // Polls every 20 ms for at most 10 seconds of real time, running the looper before each
        // check. Work that background threads posted to the main thread is therefore handled
        // before done is read.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for the app");
    }

    /** Opens (created, started, resumed) the next screen from started, which must be of that type. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Waits until from has asked to start an activity, then builds that screen from the same
        // intent and gives it window focus, as a shown screen would have.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The check uses the class name of the intent's component, so an unexpected screen fails
        // with both names in the message.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            fail("opened " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, next).setup().windowFocusChanged(true).get();
    }

    /** Hands the result of the screen done (finished) back to from, which started it for one. */
    public static void handBack(Activity from, Activity done) {
        await(done::isFinishing);
        // Passes the finished screen's result code and intent to from through Robolectric, as the
        // system does after finish.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Opens the chooser behind fieldId, taps that row of its list of that many rows and hands the choice back. */
    public static void pick(Activity from, int fieldId, Class<? extends Activity> chooser, int listId, int rows, int row) {
        from.findViewById(fieldId).performClick();
        Activity opened = follow(from, chooser);
        tap(rows(opened, listId, rows), row);
        handBack(from, opened);
    }

    /** The list of the pull-to-refresh view listId once it shows that many rows below its header. */
    public static ListView rows(Activity screen, int listId, int rows) {
        PullToRefreshListView view = screen.findViewById(listId);
        ListView list = view.getRefreshableView();
        // Counts only item rows; 5 adapter items with one header and one footer count as 3. It
        // also waits until refreshing has stopped.
        await(() -> list.getAdapter() != null && !view.isRefreshing()
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    /** That row of the list (0 = the first below its header). */
    public static View row(ListView list, int row) {
        // Builds a fresh view from the adapter instead of taking one of the list's children, so
        // rows that are off screen can still be read.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    /** Taps that row of the list (0 = the first below its header). */
    public static void tap(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        // Positions include the header offset, so with one header, row 0 is adapter position 1.
        list.performItemClick(row(list, row), position, position);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Starts the main screen and waits until its home tab has loaded the banner and services.
     * Call {@link #leave} before running another screen: the banner's Gallery keeps the looper busy.
     */
    public static ActivityController<MainTableMenu> mainScreen() {
        ActivityController<MainTableMenu> main = Robolectric.buildActivity(MainTableMenu.class).setup();
        // The home tab counts as loaded once ll_oval has indicator children and home_tv_eight has
        // text.
        await(() -> ((LinearLayout) main.get().findViewById(R.id.ll_oval)).getChildCount() > 0
                && ((TextView) main.get().findViewById(R.id.home_tv_eight)).getText().length() > 0);
        return main;
    }

    /** Pauses and stops the main screen (its banner stops) and lets what it had queued run. */
    public static void leave(ActivityController<MainTableMenu> main) {
        main.pause().stop();
        idle();
    }
}
