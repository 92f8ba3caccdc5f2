/*
 * Wraps the painting view in a pinch-zoom container. Every touch goes first to a
 * ScaleGestureDetector and then on to the child, unchanged. The listener keeps the zoom and the
 * top-left offset, clamps them and passes them to graphicsView, which must be assigned before the
 * first pinch. dispatchDraw applies the same pair when drawing.
 */
package com.cytevan.glamzy2free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.cytevan.glamzy2free.graphics.GraphicsView;

/**
 * Holds the GraphicsView and zooms it. A two-finger pinch zooms and pans; the child is drawn scaled
 * by that zoom about that offset, while touches reach it unchanged and GraphicsView maps them back
 * to the drawing through setZoom.
 */
public class ZoomView extends FrameLayout {

	public GraphicsView graphicsView;
	private ScaleGestureDetector scaleDetector;
	// The drawing point at the view's top-left corner is (zoomX, zoomY).
	private float zoom = 1, zoomX = 0, zoomY = 0;
	private float focusX, focusY;

	public ZoomView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector is fed first and its result is ignored, so one-finger strokes still reach
		// the child.
		scaleDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Scale comes before translate, so a drawing point x shows at (x - zoomX) × zoom on
		// screen. The listener uses the inverse of this mapping.
		canvas.scale(zoom, zoom);
		canvas.translate(-zoomX, -zoomY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Example, if the limits allow a factor of 2: with zoom 1, offset 0 and the focus at x
			// 160 on a 320 px view, zoomX becomes 160 - 160 / 2 = 80. That is inside the range 0
			// to 160, and drawing point 160 stays under the fingers.
			float newZoom = Math.max(GraphicsView.MIN_ZOOM_FACTOR, Math.min(GraphicsView.MAX_ZOOM_FACTOR, zoom * detector.getScaleFactor()));
			// The drawing point under the last focus moves under the new focus, and the view
			// stays within the drawing.
			zoomX = within(focusX / zoom + zoomX - detector.getFocusX() / newZoom, getWidth() - getWidth() / newZoom);
			zoomY = within(focusY / zoom + zoomY - detector.getFocusY() / newZoom, getHeight() - getHeight() / newZoom);
			zoom = newZoom;
			// Keeping the new focus lets a two-finger drag without scaling pan the view.
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			graphicsView.setZoom(zoom, zoomX, zoomY);
			invalidate();
			return true;
		}
	};

	private static float within(float offset, float max) {
		// When newZoom is 1 or less the upper bound is not positive, so the offset is 0.
		return Math.max(0, Math.min(max, offset));
	}
}
