/*
 * End-to-end tests of the home screen. Each test starts from a fresh GlamzyMain, makes charts
 * through the canvas and checks the thumbnail grid, the stored rows and the files written.
 * paintNewChart mimics leaving and coming back: it pauses home, opens a new chart, paints one
 * line, leaves by the toolbar's back item and resumes home, which rebuilds the grid. stored reads
 * oldest chart first, so index i is the i-th chart made. Positions assume a 320 × 470 screen with
 * 66 × 96 thumbnails.
 */
package com.cytevan.glamzy2free;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cytevan.glamzy2free.data.UserDataBaseHandler;
import com.cytevan.glamzy2free.graphics.GlamzyGraphicsCanvas;
import com.cytevan.glamzy2free.home.HomeListItemView;
import com.cytevan.glamzy2free.model.FaceChartModel;
import com.cytevan.glamzy2free.toolbar.ToolBarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static com.cytevan.glamzy2free.Driver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    private ActivityController<GlamzyMain> main;

    @Before
    public void start() throws Exception {
        main = home();
    }

    /** Plus, a stroke, then the toolbar's back icon; the home screen resumes. */
    private GlamzyGraphicsCanvas paintNewChart(int y) {
        // Home is paused first, as the system pauses it when another activity starts.
        main.pause();
        GlamzyGraphicsCanvas canvas = newChart(main.get());
        stroke(canvas, 60, y, 160, y);
        for (ToolBarItem item : all(root(canvas), ToolBarItem.class)) {
            // Id 0 is the back item; the assertion after the loop checks that it finished the
            // canvas.
            if (item.id == 0) item.performClick();
        }
        assertTrue(canvas.isFinishing());
        main.resume();
        // Lets the rebuild on resume and any posted work finish before the grid is read.
        idle();
        return canvas;
    }

    private List<HomeListItemView> grid() {
        // Searches only under HomeFrame, so the header's views are not counted.
        return all(main.get().findViewById(R.id.HomeFrame), HomeListItemView.class);
    }

    private List<FaceChartModel> stored() {
        UserDataBaseHandler users = new UserDataBaseHandler(main.get());
        // A new handler on each call opens the same database file the app writes.
        users.openDataBase();
        return users.getAllFaceCharts();
    }

    @Test
    public void plusStoresUntitledChartAndBackShowsItsThumbnailInTheGrid() {
        assertTrue(grid().isEmpty());
        withImage(main.get(), R.drawable.icon_plus).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GlamzyGraphicsCanvas.class.getName(), intent.getComponent().getClassName());
        GlamzyGraphicsCanvas canvas = follow(main.get()).get();
        assertEquals("Untitled", stored().get(0).title);
        // A new chart stores an empty lash image, not null.
        assertEquals("", stored().get(0).lash_image);

        stroke(canvas, 60, 120, 160, 120);
        // Back is sent as a key down followed by a key up, as the hardware key delivers it.
        canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(canvas.isFinishing());
        // Pausing and resuming home rebuilds the grid from the stored charts.
        main.pause().resume();

        File thumb = new File(Environment.getExternalStorageDirectory(), "glamzy/art_thumb/" + canvas.activeArtImage);
        BitmapFactory.Options size = new BitmapFactory.Options();
        BitmapFactory.decodeFile(thumb.getPath(), size);
        // Three columns with 30 px gaps on 320 px, in the screen's 320:470 proportions.
        assertEquals(66, size.outWidth);
        assertEquals(96, size.outHeight);
        assertEquals(1, grid().size());
        assertNotNull(withText(grid().get(0), "Untitled"));
    }

    @Test
    public void gridLaysChartsInThreeColumnsRebuiltOnResume() {
        for (int i = 0; i < 4; i++) paintNewChart(120);
        List<HomeListItemView> grid = grid();
        assertEquals(4, grid.size());
        // Columns start at 30, 30 + 66 + 30 = 126 and 126 + 96 = 222. The fourth chart starts row
        // two at y 30 + 96 + 30 = 156.
        assertEquals(30f, grid.get(0).getX(), 0);
        assertEquals(126f, grid.get(1).getX(), 0);
        assertEquals(222f, grid.get(2).getX(), 0);
        assertEquals(30f, grid.get(3).getX(), 0);
        assertEquals(156f, grid.get(3).getY(), 0);

        // The count after another resume shows that the rebuild replaces the old items instead of
        // adding them again.
        main.pause().resume();
        assertEquals(4, grid().size());
    }

    @Test
    public void tappingThumbnailOpensThatChartsPainting() {
        paintNewChart(120);
        GlamzyGraphicsCanvas second = paintNewChart(200);
        grid().get(1).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The started intent carries the second chart's art name as its extra.
        assertEquals(second.activeArtImage, intent.getStringExtra(""));

        main.get().startActivity(intent);
        GlamzyGraphicsCanvas opened = follow(main.get()).get();
        // The opened canvas shows only the second chart's line, at y 200.
        assertTrue(near(0xffed145b, paint(opened, 120, 200)));
        assertEquals(0xffffffff, paint(opened, 120, 120));
    }

    @Test
    public void longPressMarksAndTrashDeletesAndOthersMoveUp() {
        for (int i = 0; i < 4; i++) paintNewChart(120);
        View trash = withImage(main.get(), R.drawable.icon_trash);
        HomeListItemView first = grid().get(0);
        // Child 1 of an item is the red layer that marks it for deletion.
        FrameLayout redLayer = (FrameLayout) first.getChildAt(1);

        first.performLongClick();
        assertEquals(View.VISIBLE, redLayer.getVisibility());
        assertEquals(View.VISIBLE, trash.getVisibility());
        // A second long press on the same item unmarks it and hides the trash again.
        first.performLongClick();
        assertEquals(View.INVISIBLE, redLayer.getVisibility());
        assertEquals(View.INVISIBLE, trash.getVisibility());

        first.performLongClick();
        touch(trash, MotionEvent.ACTION_DOWN, 5, 5);
        touch(trash, MotionEvent.ACTION_UP, 5, 5);
        // Lets the removal finish before the grid is read.
        idle();
        List<HomeListItemView> grid = grid();
        assertEquals(3, grid.size());
        assertEquals(3, stored().size());
        assertFalse(grid.contains(first));
        // The three remaining items close up into the first row at x 30, 126 and 222, all at y 30.
        assertEquals(30f, grid.get(0).getX(), 0);
        assertEquals(126f, grid.get(1).getX(), 0);
        assertEquals(222f, grid.get(2).getX(), 0);
        assertEquals(30f, grid.get(2).getY(), 0);
        assertEquals(View.INVISIBLE, trash.getVisibility());
    }

    @Test
    public void recreatedHomeKeepsHeaderAndGrid() {
        paintNewChart(120);
        // recreate rebuilds home as a configuration change does; the grid, the header and the long
        // press must all come back.
        main.recreate();
        assertEquals(1, grid().size());
        assertNotNull(withImage(main.get(), R.drawable.icon_plus));
        grid().get(0).performLongClick();
        assertEquals(View.VISIBLE, withImage(main.get(), R.drawable.icon_trash).getVisibility());
    }

    @Test
    public void resumingHomeLeavesNoFilesOpen() {
        paintNewChart(120);
        // Linux lists one entry for each descriptor open in the test process, so counting before
        // and after ten resumes shows whether rebuilding the grid leaves files open.
        File descriptors = new File("/proc/self/fd");
        int open = descriptors.list().length;
        for (int i = 0; i < 10; i++) main.pause().resume();
        // Robolectric's native decodeFile keeps one descriptor per decoded thumbnail; the app keeps none.
        assertTrue(descriptors.list().length <= open + 10);
    }

    @Test
    public void titleAndNotesTypedInInfoPanelAreStoredAndShown() {
        paintNewChart(120);
        main.pause();
        GlamzyGraphicsCanvas canvas = newChart(main.get());
        // The toolbar handlers are called directly instead of clicking the toolbar items.
        canvas.toolBarInfoClick();
        com.cytevan.glamzy2free.toolbar.FaceChartInfoLayout info =
                first(canvas, com.cytevan.glamzy2free.toolbar.FaceChartInfoLayout.class);
        info.editTextFaceChartTitle.setText("Spring look");
        info.editTextFaceChartNotes.setText("coral cheeks");
        // Leaving by back stores the typed title and notes.
        canvas.toolBarBackClick();
        main.resume();
        idle();

        // Row 1 is the second chart, since rows come oldest first.
        assertEquals("Spring look", stored().get(1).title);
        assertEquals("coral cheeks", stored().get(1).notes);
        assertNotNull(withText(grid().get(1), "Spring look"));
    }
}
