/*
 * Converts between the catalogue's comma-separated colour text and packed ARGB ints, and derives
 * darker and lighter shades that keep the alpha.
 */
package com.cytevan.glamzy2free.utils;

import android.graphics.Color;

/**
 * Colour helpers for the catalogue's "r,g,b" text and for labels drawn over a product colour.
 */
public class ColorUtil {

	/**
	 * "237,20,91" gives the opaque colour 0xffed145b.
	 */
	public static int rgbToInt(String rgb) {
		// Spaces around each number are trimmed; fewer than three parts or a non-number throws.
		String[] parts = rgb.split(",");
		return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()));
	}

	/**
	 * Each channel at 60 percent; the alpha stays.
	 */
	public static int darker(int color) {
		// For 0xffed145b, the channels 237, 20 and 91 become 142, 12 and 54, because the casts
		// truncate.
		return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.6f),
				(int) (Color.green(color) * 0.6f), (int) (Color.blue(color) * 0.6f));
	}

	/**
	 * Each channel moves 60 percent of the way to white; the alpha stays.
	 */
	public static int lighter(int color) {
		return Color.argb(Color.alpha(color), towardWhite(Color.red(color)), towardWhite(Color.green(color)),
				towardWhite(Color.blue(color)));
	}

	private static int towardWhite(int channel) {
		// Channel 91 becomes 91 + 164 × 0.6 = 189.4, truncated to 189; 255 stays 255, and 0
		// becomes 153.
		return (int) (channel + (255 - channel) * 0.6f);
	}
}
