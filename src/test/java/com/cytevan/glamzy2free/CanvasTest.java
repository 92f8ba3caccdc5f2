/*
 * End-to-end tests of the painting screen, driven through Driver. Each test starts a fresh home
 * screen, taps plus and works on the new chart's GlamzyGraphicsCanvas. Strokes go through the
 * whole window. Results are read back from the painted bitmap, saved files, the user database,
 * started intents and toasts. The checks assume a 320 × 470 screen and compare against GLAMZY_PINK
 * within Driver.near's tolerance.
 */
package com.cytevan.glamzy2free;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytevan.glamzy2free.controlpanel.BrushRotationSliderControl;
import com.cytevan.glamzy2free.controlpanel.ClearFaceChartDialog;
import com.cytevan.glamzy2free.controlpanel.ColorIntensitySliderControl;
import com.cytevan.glamzy2free.controlpanel.ControlPanel;
import com.cytevan.glamzy2free.controlpanel.SimpleToggleButton;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.data.UserDataBaseHandler;
import com.cytevan.glamzy2free.graphics.GlamzyGraphicsCanvas;
import com.cytevan.glamzy2free.toolbar.FaceChartInfoLayout;
import com.cytevan.glamzy2free.toolbar.ToolBarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.cytevan.glamzy2free.Driver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasTest {

    /**
     * This is the value ColorUtil.rgbToInt gives for "237,20,91".
     */
    private static final int GLAMZY_PINK = 0xffed145b;

    private ActivityController<GlamzyGraphicsCanvas> controller;
    private GlamzyGraphicsCanvas canvas;
    private SimpleToggleButton remover;
    private SimpleToggleButton mirror;

    @Before
    public void openNewChart() throws Exception {
        GlamzyMain main = home().get();
        withImage(main, R.drawable.icon_plus).performClick();
        controller = follow(main);
        canvas = controller.get();
        // Relies on view-tree order: the first toggle found is the remover and the second is the
        // mirror.
        List<SimpleToggleButton> toggles = all(root(canvas), SimpleToggleButton.class);
        remover = toggles.get(0);
        mirror = toggles.get(1);
    }

    private void toolbar(int id) {
        for (ToolBarItem item : all(root(canvas), ToolBarItem.class)) {
            // Every item with that id is clicked, then idle runs posted work and animations. In
            // these tests 1 opens info, 2 shares, 3 saves, 4 maximises and 5 shows help.
            if (item.id == id) item.performClick();
        }
        idle();
    }

    @Test
    public void strokePaintsInProductColourAndSavesArtAndDate() throws Exception {
        String before = ApplicationData.getInstance().activeFaceChartModel.date;
        // The dates are compared as numbers after Long.parseLong; the pause keeps the saved value
        // strictly above the one read before painting.
        Thread.sleep(5);
        stroke(canvas, 60, 120, 160, 120);
        stroke(canvas, 60, 200, 160, 200);

        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 120)));
        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 200)));
        // y 160 is 40 px from both strokes, so white there shows each stroke stays narrower than
        // that.
        assertEquals(Color.WHITE, paint(canvas, 120, 160));
        File art = new File(Environment.getExternalStorageDirectory(), "glamzy/art/" + canvas.activeArtImage);
        assertTrue(art.length() > 0);
        UserDataBaseHandler users = new UserDataBaseHandler(canvas);
        users.openDataBase();
        String stored = users.getAllFaceCharts().get(0).date;
        // Row 0 is this chart, because the database is new and rows come oldest first.
        assertTrue(Long.parseLong(stored) > Long.parseLong(before));
    }

    @Test
    public void mirrorTogglePaintsBothSidesUntilSwitchedOff() {
        tap(mirror);
        stroke(canvas, 40, 120, 60, 120);
        assertTrue(near(GLAMZY_PINK, paint(canvas, 50, 120)));
        // x 50 mirrored across the centre of a 320 px screen is 270.
        assertTrue(near(GLAMZY_PINK, paint(canvas, 320 - 50, 120)));

        tap(mirror);
        stroke(canvas, 40, 200, 60, 200);
        // After the second tap only the left side is painted.
        assertEquals(Color.WHITE, paint(canvas, 320 - 50, 200));
    }

    @Test
    public void removerPaintsWhiteAndOffBringsBackTheColour() {
        stroke(canvas, 60, 120, 160, 120);
        tap(remover);
        assertTrue(remover.isOn);
        // Painting the same line again with the remover on leaves it white.
        stroke(canvas, 60, 120, 160, 120);
        assertEquals(Color.WHITE, paint(canvas, 120, 120));

        tap(remover);
        stroke(canvas, 60, 200, 160, 200);
        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 200)));
    }

    @Test
    public void doubleTapOnToggleUndoesLastStroke() {
        stroke(canvas, 60, 120, 160, 120);
        stroke(canvas, 60, 200, 160, 200);
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each 50 ms long, are dispatched straight to the mirror toggle.
        for (long at : new long[] {t, t + 100}) {
            mirror.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
            mirror.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        idle();

        // Only the later stroke at y 200 is undone, and the toggle ends off after the two taps.
        assertEquals("Undo:1", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.WHITE, paint(canvas, 120, 200));
        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 120)));
        assertFalse(mirror.isOn);
    }

    @Test
    public void longPressOnRemoverAsksToClearTheFaceChart() {
        stroke(canvas, 60, 120, 160, 120);
        longPress(remover);
        ClearFaceChartDialog dialog = first(canvas, ClearFaceChartDialog.class);
        assertNotNull(withText(dialog, "Clear Face Chart?"));
        withText(dialog, "No").performClick();
        // Answering No only hides the dialog; the paint stays.
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 120)));

        longPress(remover);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        withText(dialog, "Yes").performClick();
        assertEquals(Color.WHITE, paint(canvas, 120, 120));
        assertEquals(View.GONE, dialog.getVisibility());
        // The saved painting, which reopening the chart reads, is the cleared one.
        File art = new File(Environment.getExternalStorageDirectory(), "glamzy/art/" + canvas.activeArtImage);
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(art.getPath()).getPixel(120, 120));
    }

    @Test
    public void intensitySliderStaysWithinOneAndHundredAndSetsOpacity() {
        ColorIntensitySliderControl slider = first(canvas, ColorIntensitySliderControl.class);
        TextView label = all(slider, TextView.class).get(0);
        // The slider starts at 100, and a 30 px drag to the left reads 70. A further 500 px stops
        // at the lower limit of 1.
        drag(slider, -30);
        assertEquals("70", label.getText().toString());
        drag(slider, -500);
        assertEquals("1", label.getText().toString());
        stroke(canvas, 60, 120, 160, 120);
        int faint = paint(canvas, 120, 120);
        // Pink's green channel is 20, so a green above 240 shows that the 1 percent stroke left
        // the white nearly unchanged.
        assertTrue(Color.green(faint) > 240);

        // Dragging 500 px to the right stops at 100, after which strokes match the full colour
        // again.
        drag(slider, 500);
        assertEquals("100", label.getText().toString());
        stroke(canvas, 60, 200, 160, 200);
        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 200)));
    }

    @Test
    public void rotationSliderWrapsAndTurnsTheBrush() {
        BrushRotationSliderControl slider = first(canvas, BrushRotationSliderControl.class);
        TextView label = all(slider, TextView.class).get(0);
        drag(slider, -10);
        // Going below 0 wraps to 360, and going up from 360 wraps back to 0.
        assertEquals("360", label.getText().toString());
        drag(slider, 20);
        assertEquals("0", label.getText().toString());
        drag(slider, 50);
        assertEquals("90", label.getText().toString());

        // Brush 116 stamps a wide oval; turned by 90 degrees it stands upright.
        canvas.changeBrushImage(R.drawable.brush_mac_116_ppp);
        // Every sample falls on one point, so the marks are centred on (100, 150).
        stroke(canvas, 100, 150, 100, 150);
        // The check is 14 px from the centre along each axis: painted along the vertical, white
        // along the horizontal.
        assertTrue(near(GLAMZY_PINK, paint(canvas, 100, 150 + 14)));
        assertEquals(Color.WHITE, paint(canvas, 100 + 14, 150));
    }

    @Test
    public void shareWritesJpegAndOpensChooser() {
        stroke(canvas, 60, 120, 160, 120);
        toolbar(2);
        // Sharing writes the painting as a JPEG at a fixed path, then starts a chooser around a
        // send intent that points at that file.
        File jpeg = new File(Environment.getExternalStorageDirectory(), "glamzy/submit/glamzy.jpg");
        assertTrue(jpeg.length() > 0);
        Intent chooser = shadowOf(canvas).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("glamzy/submit/glamzy.jpg"));
    }

    @Test
    public void saveInsertsGalleryImageTitledWithChart() {
        toolbar(3);
        // The first MediaStore insert carries the chart's title as its display name.
        ContentValues values = shadowOf(canvas.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Untitled", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Face Chart saved to gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maximizeHidesBarsAndCornerIconBringsThemBack() {
        ControlPanel panel = first(canvas, ControlPanel.class);
        toolbar(4);
        // Maximised, the panel's top is at 470, the screen height, so the panel is off screen. The
        // minimise icon brings it back to 270.
        assertEquals(470f, panel.getY(), 0.5f);
        withImage(canvas, R.drawable.icon_minimize).performClick();
        idle();
        assertEquals(270f, panel.getY(), 0.5f);
    }

    @Test
    public void helpShowsOverlayAndDismissClosesIt() {
        toolbar(5);
        assertEquals(View.VISIBLE, canvas.helpHolder.getVisibility());
        // Dismissing hides the overlay with INVISIBLE, not GONE.
        withImage(canvas.helpHolder, R.drawable.dismiss_button).performClick();
        assertEquals(View.INVISIBLE, canvas.helpHolder.getVisibility());
    }

    @Test
    public void infoPanelSlidesInAndOut() {
        FaceChartInfoLayout info = first(canvas, FaceChartInfoLayout.class);
        toolbar(1);
        // The info panel sits at x 0 when open and at -320, one screen width to the left, when
        // closed.
        assertEquals(0f, info.getX(), 0.5f);
        assertEquals("Untitled", info.editTextFaceChartTitle.getText().toString());
        toolbar(1);
        assertEquals(-320f, info.getX(), 0.5f);
    }

    @Test
    public void recreationKeepsPaintingNameAndFaceAndGoesOnSaving() {
        stroke(canvas, 60, 120, 160, 120);
        String art = canvas.activeArtImage;
        ApplicationData.getInstance().faceShape = "oval";
        // recreate destroys and rebuilds the activity as a configuration change does. Focus and
        // idle then let it lay out again.
        canvas = controller.recreate().get();
        controller.windowFocusChanged(true);
        idle();

        assertTrue(near(GLAMZY_PINK, paint(canvas, 120, 120)));
        assertEquals("Untitled", canvas.canvasName);
        // The face bitmap is rebuilt at the full 320 × 470 screen size.
        assertEquals(320, canvas.theView.faceBitmap.getWidth());
        assertEquals(470, canvas.theView.faceBitmap.getHeight());
        assertEquals(art, canvas.activeArtImage);
        assertEquals("oval", ApplicationData.getInstance().faceShape);
        stroke(canvas, 60, 200, 160, 200);
        // The stroke after recreation writes to the same art file, so the chart keeps its painting
        // name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "glamzy/art/" + art).length() > 0);
    }
}
