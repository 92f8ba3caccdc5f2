/*
 * Checks pinch zoom and the limits on preview brushes for a new chart. It sends raw multi-finger
 * touch events to the root view and strokes with the Driver helpers. Screen reads are set against
 * paint reads to tell what is displayed from what was drawn.
 */
package com.cytevan.glamzy2free;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.cytevan.glamzy2free.brushlist.BrushListItem;
import com.cytevan.glamzy2free.graphics.GlamzyGraphicsCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.cytevan.glamzy2free.Driver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomAndPreviewTest {

    private static final int GLAMZY_PINK = 0xffed145b;
    private GlamzyGraphicsCanvas canvas;

    @Before
    public void openNewChart() throws Exception {
        canvas = newChart(home().get());
    }

    /** One event of a gesture begun at downTime, with a finger at each x on the line y = 165. */
    private void fingers(long downTime, int action, float... xs) {
        // Pointer ids equal their index, so a finger keeps its id across the events of one
        // gesture; every finger sits on y 165 with full pressure.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 165;
            at[i].pressure = 1;
        }
        // Every event shares downTime, which ties them into one gesture.
        root(canvas).dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, xs.length,
                ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    private void chooseBrush(String name) {
        canvas.showBrushList();
        holder(withText(root(canvas), name), BrushListItem.class).performClick();
    }

    /**
     * Samples every fourth pixel of a 320 by 470 area, 80 columns by 118 rows, so a count of 80 *
     * 118 means nothing was painted there.
     */
    private int whitePixels() {
        int white = 0;
        for (int x = 0; x < 320; x += 4) {
            for (int y = 0; y < 470; y += 4) {
                if (paint(canvas, x, y) == Color.WHITE) white++;
            }
        }
        return white;
    }

    @Test
    public void pinchZoomsWithoutPaintingAndStrokeLandsUnderTheFinger() {
        long down = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action's index bits, so the pointer down and up events
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(down, MotionEvent.ACTION_DOWN, 60);
        fingers(down, MotionEvent.ACTION_POINTER_DOWN | second, 60, 260);
        // The fingers spread evenly from 60 and 260 out to 0 and 320, widening the gap from 200 to
        // 320 px, 1.6 times.
        for (int spread = 100; spread <= 160; spread += 10) fingers(down, MotionEvent.ACTION_MOVE, 160 - spread, 160 + spread);
        fingers(down, MotionEvent.ACTION_POINTER_UP | second, 0, 320);
        fingers(down, MotionEvent.ACTION_UP, 0);
        idle();
        assertEquals(80 * 118, whitePixels());

        stroke(canvas, 100, 120, 100, 120);
        Bitmap screen = screen(canvas);
        assertTrue(near(GLAMZY_PINK, screen.getPixel(100, 120)));
        // The 21 px stamp shows larger than at zoom 1.
        assertTrue(near(GLAMZY_PINK, screen.getPixel(100 + 13, 120)));
        // The display shows pink at the finger, yet paint at the same coordinates stays white, so
        // after the zoom, screen points no longer map one to one onto the drawing.
        assertEquals(Color.WHITE, paint(canvas, 100, 120));
    }

    @Test
    public void previewShowsForNonFreeBrushAndHidesForFreeOne() {
        assertEquals(View.INVISIBLE, canvas.brushPreview.getVisibility());
        chooseBrush("Tattoo Love");
        assertEquals(View.VISIBLE, canvas.brushPreview.getVisibility());
        assertTrue(all(canvas.brushPreview, android.widget.TextView.class).get(0).getText().toString()
                .startsWith("Tattoo Love is a preview brush"));
        Bitmap screen = screen(canvas);
        // 151, 100 is the preview disc's centre.
        assertTrue(near(GLAMZY_PINK, screen.getPixel(151, 100)));

        chooseBrush("Tattoo Passion");
        assertEquals(View.INVISIBLE, canvas.brushPreview.getVisibility());
    }

    @Test
    public void nonFreeBrushPaintsOnlyInsideTheBand() {
        chooseBrush("Tattoo Love");
        // On 470 px the band runs from 150 to 212.
        stroke(canvas, 60, 100, 160, 100);
        stroke(canvas, 60, 240, 160, 240);
        // The strokes at y 100 and 240 lie outside the band and leave all 80 * 118 samples white.
        assertEquals(80 * 118, whitePixels());
        stroke(canvas, 60, 180, 160, 180);
        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 180)));

        chooseBrush("Contour 109");
        stroke(canvas, 60, 100, 160, 100);
        // The free brush paints at y 100, outside the band that limited the preview brush.
        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 100)));
    }
}
