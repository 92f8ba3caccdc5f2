/*
 * Test helpers shared by the screen tests. home resets the app's singleton and starts GlamzyMain,
 * follow starts whatever activity was last requested, and the view helpers search the window's
 * view tree depth first. Input helpers build MotionEvents stamped with the current uptime and
 * dispatch them into one view or the whole window. idle advances the paused main looper so posted
 * work, timeouts and animations run. Paint checks read the canvas's bitmap directly and compare
 * colours within a per-channel tolerance.
 */
package com.cytevan.glamzy2free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.graphics.GlamzyGraphicsCanvas;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from GlamzyMain as a person would: taps, long-presses, strokes and drags.
 */
final class Driver {

    static ActivityController<GlamzyMain> home() throws Exception {
        // The app keeps its state in a process-wide singleton; each test starts a fresh process.
        java.lang.reflect.Field ref = ApplicationData.class.getDeclaredField("ref");
        ref.setAccessible(true);
        // Setting the private static field to null drops the instance a previous test left behind.
        ref.set(null, null);
        // Art saved on a background task is written before the test goes on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup drives the activity through create, start, post-create and resume, and makes it
        // visible.
        return Robolectric.buildActivity(GlamzyMain.class).setup();
    }

    /** Starts the canvas that the activity asked for, with window focus as on a device. */
    static ActivityController<GlamzyGraphicsCanvas> follow(Activity from) {
        // The given activity must have started one before this call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<GlamzyGraphicsCanvas> canvas =
                Robolectric.buildActivity(GlamzyGraphicsCanvas.class, intent).setup();
        canvas.windowFocusChanged(true);
        idle();
        return canvas;
    }

    static GlamzyGraphicsCanvas newChart(GlamzyMain main) {
        withImage(main, R.drawable.icon_plus).performClick();
        return follow(main).get();
    }

    static void idle() {
        // Moves the paused main looper's clock on 2 s and runs everything due in that time,
        // including delayed long-press and double-tap timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order: the root comes first, then each child's subtree in child order, so list order
        // follows the tree.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static <T extends View> T first(Activity activity, Class<T> type) {
        List<T> found = all(root(activity), type);
        // Returns null when no view of the type exists.
        return found.isEmpty() ? null : found.get(0);
    }

    static ImageView withImage(Activity activity, int drawable) {
        return withImage(root(activity), drawable);
    }

    static ImageView withImage(View root, int drawable) {
        for (ImageView view : all(root, ImageView.class)) {
            // Matches by the resource the drawable was created from. Views without a drawable are
            // skipped, and null means no match.
            if (view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable) return view;
        }
        return null;
    }

    static TextView withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            // The whole text must match exactly; the first match in tree order wins.
            if (view.getText().toString().equals(text)) return view;
        }
        return null;
    }

    /** The nearest ancestor of the view that is of the given type. */
    static <T extends View> T holder(View view, Class<T> type) {
        View v = view;
        while (!type.isInstance(v)) v = (View) v.getParent();
        return type.cast(v);
    }

    static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so targets must not keep it.
        event.recycle();
    }

    /** One finger from (x0, y0) to (x1, y1) in screen pixels, through the whole window. */
    static void stroke(Activity activity, float x0, float y0, float x1, float y1) {
        View window = root(activity);
        touch(window, MotionEvent.ACTION_DOWN, x0, y0);
        // Thirteen moves at i/12 of the way, both ends included; from x 60 to 160 they step about
        // 8.3 px apart.
        for (int i = 0; i <= 12; i++) {
            touch(window, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 12, y0 + (y1 - y0) * i / 12);
        }
        touch(window, MotionEvent.ACTION_UP, x1, y1);
        // Lets posted work, such as saving the art, finish before the test reads results.
        idle();
    }

    static void tap(View view) {
        // (5, 5) is in the view's own coordinates, so any view at least that large receives the
        // tap.
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
    }

    static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        // Two idle seconds between down and up exceed the long-press timeout.
        idle();
        touch(view, MotionEvent.ACTION_UP, 5, 5);
    }

    /** A horizontal drag by dx, one batched move as the touch screen delivers it. */
    static void drag(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 100, 20);
        // After addBatch the start point becomes the historical sample and the current point lies
        // dx to the right, so a view that walks the history sees the whole drag in one event.
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 20, 0);
        move.addBatch(now + 10, 100 + dx, 20, 1, 1, 0);
        view.dispatchTouchEvent(move);
        touch(view, MotionEvent.ACTION_UP, 100 + dx, 20);
    }

    static int paint(GlamzyGraphicsCanvas canvas, int x, int y) {
        // Reads the painted bitmap rather than the screen, so coordinates are bitmap coordinates
        // and views drawn over the canvas play no part.
        return canvas.theView.mBitmap.getPixel(x, y);
    }

    static boolean near(int expected, int actual) {
        // Alpha is not compared, and each colour channel may differ by at most 7.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }

    /** What the window shows, as pixels. */
    static Bitmap screen(Activity activity) {
        View window = root(activity);
        // The window must already be laid out; at zero size createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        return picture;
    }
}
