/*
 * Runs the home activity under Robolectric with native graphics and waits for its queued work. It
 * then renders the decor view into a bitmap and saves it as a PNG under target.
 */
package com.cytevan.glamzy2free;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not part of the default test run: starts GlamzyMain as Android starts a
 * launcher activity and writes what its screen shows to target/glamzy-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // ACTION_MAIN with the launcher category is the intent a home screen sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GlamzyMain main = Robolectric.buildActivity(GlamzyMain.class, launch).setup().get();
        // Runs the main looper's pending tasks so the first layout and any posted work finish
        // before drawing.
        ShadowLooper.idleMainLooper();

        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File out = new File("target/glamzy-home.png");
        // The target directory must exist. Try-with-resources closes the stream even when compress
        // throws, and PNG ignores the quality value.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("GlamzyMain's screen written to " + out.getAbsolutePath());
    }
}
