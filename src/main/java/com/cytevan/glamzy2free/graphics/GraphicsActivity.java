package com.cytevan.glamzy2free.graphics;

import android.app.Activity;

/**
 * Base Activity of the painting canvas.
 */
public class GraphicsActivity extends Activity {
}
