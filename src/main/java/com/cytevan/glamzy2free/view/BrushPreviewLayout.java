/*
 * Builds its three children once, at construction, from the device height. It takes the canvas
 * from ApplicationData at that moment, so the shared canvas must already be set. updateLabels
 * copies the active brush's name and size, and the view's current colour and opacity, into the
 * preview. The caller runs it whenever these change, since nothing here listens for changes.
 * Children are placed by absolute y, so the preview, band and shade stay lined up with the height
 * read in buildUI.
 */
package com.cytevan.glamzy2free.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.graphics.BrushPreviewView;
import com.cytevan.glamzy2free.graphics.GlamzyGraphicsCanvas;
import com.cytevan.glamzy2free.model.BrushModel;

/**
 * Free edition: shown over the canvas while a brush other than the free ones is active. It draws
 * that brush in the current colour and size above the band where GraphicsView.touch_start lets its
 * strokes start, shades the screen below the band and names the brush as a preview. It takes no
 * touches, so they reach the canvas.
 */
public class BrushPreviewLayout extends FrameLayout {

	private BrushPreviewView brushPreviewView;
	private TextView nameLabel;

	public BrushPreviewLayout(Context context) {
		super(context);
		buildUI();
	}

	private void buildUI() {
		int height = ApplicationData.getDeviceHeight(getContext());
		// For a height of 470, 470 / 2.3 is about 204.3 and 470 / 8.7 is about 54.0, so bandTop is
		// 150 and bandBottom is 211.
		int bandTop = (int) (height / 2.3F - height / 8.7F);
		int bandBottom = (int) (height - height / 2.3F - height / 8.7F);

		brushPreviewView = new BrushPreviewView(getContext());
		brushPreviewView.graphicsCanvas = ApplicationData.getInstance().glamzyGraphicsCanvas;
		// The preview fills only the area above the band.
		brushPreviewView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, bandTop));
		addView(brushPreviewView);

		View shade = new View(getContext());
		shade.setBackgroundColor(0xcc111111);
		// The shade spans from bandBottom to the bottom edge, which is 259 px on a 470 px screen.
		shade.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height - bandBottom));
		shade.setY(bandBottom);
		addView(shade);

		nameLabel = new TextView(getContext());
		nameLabel.setTextColor(0xffeeeeee);
		nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		nameLabel.setPadding(10, 10, 10, 0);
		nameLabel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The label sits at the top of the shade, just under the band.
		nameLabel.setY(bandBottom);
		addView(nameLabel);
	}

	public void updateLabels() {
		BrushModel brush = ApplicationData.getInstance().activeBrushModel;
		GlamzyGraphicsCanvas canvas = brushPreviewView.graphicsCanvas;
		nameLabel.setText(brush.name + " is a preview brush: its strokes start between the white and the shade");
		// Colour and opacity come from the canvas's GraphicsView, so the preview matches what a
		// stroke would paint.
		brushPreviewView.changeColor((int) canvas.theView.currentColor);
		brushPreviewView.changeOpacity(canvas.theView.brushOpacity);
		brushPreviewView.changeSize(brush.brush_size);
	}
}
