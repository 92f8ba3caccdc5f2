/*
 * Static helpers with no shared state: a resource id found by reflection on R, a thumbnail size
 * derived from the device dimensions in ApplicationData, and a bitmap scaler.
 */
package com.cytevan.glamzy2free.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;

/**
 * Static helpers for resource look-ups by name, the home grid's thumbnail size and bitmap scaling.
 */
public class GlamzyUtils {

	/**
	 * Looks the name up in the compiled R class, so no Context is needed. An unknown name gives 0.
	 */
	public static int getResourceId(String name, String type) {
		try {
			// type names the nested class, so "drawable" looks in R$drawable. The field is static,
			// hence the null receiver. Any failure, including an unknown type, is caught.
			return Class.forName(R.class.getName() + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Three columns with 30 px gaps and margins share the screen width; the height keeps the
	 * screen's proportions, as the whole chart is scaled into it.
	 */
	public static Point getThumbnailSize(Context context) {
		Point screen = ApplicationData.getDeviceDims(context);
		// On a 320 × 470 screen the width is (320 - 120) / 3 = 66 and the height is 66 × 470 / 320
		// = 96, both by integer division.
		int width = (screen.x - 4 * 30) / 3;
		return new Point(width, width * screen.y / screen.x);
	}

	/**
	 * Scales the bitmap to newWidth by newHeight.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		// Passing true turns on filtering for smoother scaling; a new bitmap is returned.
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}
}
