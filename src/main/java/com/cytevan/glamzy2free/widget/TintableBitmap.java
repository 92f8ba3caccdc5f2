/*
 * Decodes a drawable once and hands out freshly painted copies of its shape in any colour.
 */
package com.cytevan.glamzy2free.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * A drawable's shape that can be filled with any colour, keeping the shape's alpha.
 */
public class TintableBitmap {

	private Bitmap shape;

	public TintableBitmap(Context context, int drawableId) {
		shape = BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	public Bitmap changeTint(int colour) {
		// Each call allocates a new bitmap; the decoded shape is never changed.
		Bitmap tinted = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// SRC_IN draws the colour only where the shape has alpha, and with that alpha, so soft
		// edges stay soft.
		paint.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN));
		new Canvas(tinted).drawBitmap(shape, 0, 0, paint);
		return tinted;
	}
}
