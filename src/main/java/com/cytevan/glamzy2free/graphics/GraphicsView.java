/*
 * Turns finger strokes into a painted face chart. Each move stamps a tinted, rotated brush bitmap
 * onto the offscreen layer mBitmap, with optional glitter and an optional mirror copy. onDraw then
 * stacks white, that layer, the face image, the lashes and a tiled paper texture, all scaled by
 * scaleFactor. Each stroke start snapshots mBitmap for undo, keeping at most five. Each stroke end
 * saves the image through the parent canvas on a background task and asks the shared canvas to
 * refresh its chart. Brush, colour, intensity, rotation, mirror, lashes and zoom are set from
 * outside through the public methods.
 */
package com.cytevan.glamzy2free.graphics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.utils.ColorUtil;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class GraphicsView extends View {
    public static final float MIN_ZOOM_FACTOR = 1F;
    public static final float MAX_ZOOM_FACTOR = 10F;
    
	private static final float TOUCH_TOLERANCE = 0;
	/**
	 * The field is static, so the constructor's per-device value is shared by every instance.
	 */
	public static int LASH_Y_OFFSET = 12; //eyelashes Y offset
	
	public final static int DEFAULT_BRUSH_SIZE = 20;
	public final static int DEFAULT_BRUSH_EDGE = 10;
	public final static int DEFAULT_BRUSH_OPACITY = 255;
	public final static int DEFAULT_BRUSH_COLOR = 0xffed145b;
	public static final int FACE_INIT_X = 0;
	public static final int FACE_INIT_Y = 0;
	public static final float MAXP = 0.75f;
	public static final float MINP = 0.25f;
	
	public int leftEyeX = 80;
	public int rightEyeX = 242;
	public int eyeY = 132;
	public int eyeRadius = 11;

	
	public int brushSize = DEFAULT_BRUSH_SIZE;
	public int brushEdge = DEFAULT_BRUSH_EDGE;
	public int brushOpacity = DEFAULT_BRUSH_OPACITY;
	public int brushColor = DEFAULT_BRUSH_COLOR;
	
	/**
	 * Holds the oldest snapshot first: addUndoState trims from the front and undo takes from the
	 * back.
	 */
	public  Vector<Bitmap> undoStates = new Vector<Bitmap>();
	
	public boolean isGlitterBrush = false, isMoveable = false;
	private boolean isScaling = false;
	public boolean isZoomed = false;
	public int magnification = 1;
	private float drawOffsetX = 0, drawOffsetY = 0;
	private boolean isMirrorMode = false, undoLimit;
	public int canvasWidth;
	public int canvasHeight;
	
	private ScaleGestureDetector scaleDetector;
    private float scaleFactor, downX, downY;
    private Matrix m;
    private PointF midPoint;
    private int canvaX, canvaY, newTouchTolerance;
    private boolean isNewTouch;
    public double currentColor = -65408.0;
    /**
     * A touch maps to canvas coordinates as screen/zoom + offset: zoom 2 with zoomX 50 turns x 100
     * into 100/2 + 50 = 100.
     */
    private float zoomX = 1, zoomY = 1, zoom = 1;
	
	
	public Canvas mCanvas, faceCanvas;
	public Path mPath;
	public Paint mBitmapPaint;
	private Paint localmPaint;
	public Bitmap mBitmap, restoredBitmap, lashesBitmap, faceBitmap,imgFace;
	private Bitmap mBitmapBrush;
	private float mX, mY, pointerX, pointerY;
	private Bitmap gBitmap;
	private Paint gPaint;
	private BitmapDrawable bitmapDrawable;
	
	public GlamzyGraphicsCanvas parentGraphicsCanvas;
	 
	private Paint paperPaint;
	private Bitmap paperBitmap;
	private int paperRows;
	private int paperCols;
	private float brushRotation;
	private GestureDetector doubleTapGesture;
	
		
	public GraphicsView(Context context, Paint paint, int drawable, Boolean isLoadedFaceChart, String facePaintName) {
		super(context);
		
		// Widths from 720 to 1079 use offset 15, widths of 1080 and above use 19, and narrower
		// screens keep 12.
		if(ApplicationData.getDeviceWidth(getContext())>=720){
			if(ApplicationData.getDeviceWidth(getContext())<1080){
				LASH_Y_OFFSET=15;
			}else{
				LASH_Y_OFFSET=19;
			}
		}
		drawPaper();
			
		 brushRotation = 0;
         scaleFactor = 1.0f;  
         scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener());
         midPoint = new PointF();
         midPoint.x = getWidth();
         midPoint.y = getHeight();
                
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		localmPaint = paint;
		
		// SRC_IN keeps the brush bitmap's alpha shape but replaces its colour, so the brush image
		// works as a stencil tinted with the chosen colour.
		localmPaint.setColorFilter(new PorterDuffColorFilter(DEFAULT_BRUSH_COLOR, PorterDuff.Mode.SRC_IN));
		// Loading the brush also sizes the glitter layer, gBitmap, to it.
		changeBrushImage(GlamzyUtils.getResourceId("brush_mac_109_ppp", "drawable"));
		
		m = new Matrix();
		InputStream iStream = getResources().openRawResource(drawable);
		Bitmap imgFaceTemp  = BitmapFactory.decodeStream(iStream);
		try {
			iStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The context is cast to Activity here, so this view can only be built from an Activity
		// context.
		canvasWidth = ApplicationData.getDeviceWidth((Activity) context);
		canvasHeight = ApplicationData.getDeviceHeight((Activity) context);
		if(imgFaceTemp != null)
			faceBitmap  =  GlamzyUtils.getResizedBitmap(imgFaceTemp, canvasWidth, canvasHeight);
		else
			faceBitmap = imgFaceTemp;
		
		// With no lash image, a 1x1 bitmap stands in, so onDraw and changeLashes always have a
		// bitmap to draw or recycle.
		if(ApplicationData.getInstance().activeFaceChartModel.lash_image.length() > 0){
			// The drawable name comes from the model's file name with ".png" removed and "rrr"
			// replaced by "ppp", then the bitmap is stretched to the full canvas like the face.
			lashesBitmap = BitmapFactory.decodeResource(getResources(), GlamzyUtils.getResourceId(ApplicationData.getInstance().activeFaceChartModel.lash_image.replace(".png", "").replace("rrr", "ppp"), "drawable"));
			lashesBitmap = GlamzyUtils.getResizedBitmap(lashesBitmap, canvasWidth, canvasHeight);
		}else{
			lashesBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		
		// Publishes the face resource and the canvas size in the shared ApplicationData for other
		// code to read.
		ApplicationData.getInstance().facePaintResource = drawable;
		ApplicationData.getInstance().deviceWidth = canvasWidth;
		ApplicationData.getInstance().deviceHeight = canvasHeight;
		
		gPaint = new Paint();
		mBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		// A reloaded chart needs facePaintBytes to be set, because those bytes are decoded and
		// drawn at the origin as the starting paint. A new chart starts from white instead.
		if(isLoadedFaceChart){
			byte[] paintImgInBytes = ApplicationData.getInstance().facePaintBytes;
			restoredBitmap  =  BitmapFactory.decodeByteArray(paintImgInBytes, 0, paintImgInBytes.length);
			mCanvas.drawBitmap(restoredBitmap, FACE_INIT_X, FACE_INIT_Y, null);
		}else{
			mBitmap.eraseColor(Color.WHITE);
		}
		
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	}
	
	private void drawPaper(){
		paperPaint = new Paint();
		paperPaint.setAlpha(50);
		
		paperBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.paper_pattern);
		
		// The tile size is divided by the device scale before the screen is divided by it. For
		// example, width 1080, tile 200 and scale 2 give 1080/100 = 10.8, stored as 10 columns.
		paperCols = (int) (ApplicationData.getDeviceWidth(getContext())/(paperBitmap.getWidth()/(ApplicationData.getDeviceScale(getContext(), 1f)+0)));
		paperRows = (int) (ApplicationData.getDeviceHeight(getContext())/(paperBitmap.getHeight()/(ApplicationData.getDeviceScale(getContext(), 1f)+0)));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// save and restore keep the scale from leaking into later drawing on the same canvas.
		canvas.save();
        canvas.scale(scaleFactor, scaleFactor);

		canvas.drawColor(Color.WHITE);
		
		canvas.drawPath(mPath, localmPaint);
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		// The face is drawn over the paint layer, so paint shows through only where the face
		// bitmap is transparent or translucent.
		canvas.drawBitmap(faceBitmap, 0, 0, null);

		canvas.drawBitmap(lashesBitmap, 0, LASH_Y_OFFSET, null);
		onDrawPaperTexture(canvas);
		canvas.restore();
	}
	
	public void onDrawPaperTexture(Canvas canvas){
		for(int x = 0; x < paperCols; x++){
			// Rows run up to and including paperRows, so paperRows+1 rows are drawn.
			for(int y=0; y <= paperRows; y++){
				canvas.drawBitmap(paperBitmap, (paperBitmap.getWidth()*x), (paperBitmap.getHeight()*y), paperPaint);
			}
		}
		
	}
		
	private void touch_start(float x, float y) {
		// in the free app, only some brushes may start a stroke outside the middle band
		if(!ApplicationData.isFreeApp() || ApplicationData.getInstance().activeBrushModel == null ||
				ApplicationData.getInstance().activeBrushModel.id == 31
				|| ApplicationData.getInstance().activeBrushModel.id == 45
				|| ApplicationData.getInstance().activeBrushModel.id == 1
				|| ApplicationData.getInstance().activeBrushModel.id == 39
				|| !((y<(ApplicationData.getDeviceHeight(getContext())/2.3F)-(ApplicationData.getDeviceHeight(getContext())/8.7F)) || y> (ApplicationData.getDeviceHeight(getContext()) - (ApplicationData.getDeviceHeight(getContext())/2.3F)-(ApplicationData.getDeviceHeight(getContext())/8.7F)))){
			// The snapshot is taken before the path is reset, so undo returns to the picture as it
			// was before this stroke. The band test lets strokes start only for y between
			// H/2.3−H/8.7 and H−H/2.3−H/8.7; H 1000 gives 319.8 to 450.3.
			addUndoState();
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}
	}
	
	

	private void touch_move(float x, float y) {

		// Since absolute differences are never below a tolerance of 0, the check below passes on
		// every move.
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		// in the free app, other brushes only follow the finger outside the middle band without painting
		if(ApplicationData.isFreeApp() && ApplicationData.getInstance().activeBrushModel != null
				&& ApplicationData.getInstance().activeBrushModel.id != 31
				&& ApplicationData.getInstance().activeBrushModel.id != 45
				&& ApplicationData.getInstance().activeBrushModel.id != 1
				&& ApplicationData.getInstance().activeBrushModel.id != 39
				&& ((y<(ApplicationData.getDeviceHeight(getContext())/2.3F)-(ApplicationData.getDeviceHeight(getContext())/8.7F)) || y> (ApplicationData.getDeviceHeight(getContext()) - (ApplicationData.getDeviceHeight(getContext())/2.3F)-(ApplicationData.getDeviceHeight(getContext())/8.7F)))){
			// Tracking the finger here means that, on re-entering the band, the next stamp lands
			// at the last position instead of jumping from where painting stopped.
			mX = x;
			mY = y;
			return;
		}
		
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			
				// The mirror copy negates the rotation and reflects x across the canvas width:
				// with width 720 and mX 100, its centre lands at x 620.
				if(isMirrorMode){
					m.setRotate(brushRotation*-1,mBitmapBrush.getWidth()/2,mBitmapBrush.getHeight()/2);
					m.postTranslate(canvasWidth -mX - mBitmapBrush.getWidth()/2, mY- mBitmapBrush.getHeight()/2);
					mCanvas.drawBitmap(mBitmapBrush, m, localmPaint);
				}
				// The brush is rotated about its own centre, then shifted so that centre sits on
				// the previous point. Each stamp lags one move behind the finger.
				m.setRotate(brushRotation,mBitmapBrush.getWidth()/2,mBitmapBrush.getHeight()/2);
				
				m.postTranslate(mX - mBitmapBrush.getWidth()/2, mY- mBitmapBrush.getHeight()/2);
				mCanvas.drawBitmap(mBitmapBrush, m, localmPaint);

			mX = x;
			mY = y;
		}

			// The glitter layer is cleared on each move so specks never carry over. Each of the
			// 200 random samples that hits brush pixels with alpha 4 or more adds a lighter speck
			// of currentColor, and the layer is then stamped with the same matrices as the brush.
			if(isGlitterBrush){
				gBitmap.eraseColor(Color.TRANSPARENT);
				int pixels = 200;
				for(int i=0; i < pixels; i++){

					int glitterX = (int) (Math.random()*mBitmapBrush.getWidth());
					int glitterY = (int) (Math.random()*mBitmapBrush.getHeight());
					int newCol = mBitmapBrush.getPixel(glitterX, glitterY);
					if(Color.alpha(newCol) >= 4){
						gBitmap.setPixel(glitterX, glitterY, ColorUtil.lighter((int) currentColor));
						
						if(isMirrorMode){
							m.setRotate(brushRotation*-1,mBitmapBrush.getWidth()/2,mBitmapBrush.getHeight()/2);
							m.postTranslate(canvasWidth - mX - mBitmapBrush.getWidth()/2, mY- mBitmapBrush.getHeight()/2);
							mCanvas.drawBitmap(gBitmap, m, gPaint);
						}
			
						m.setRotate(brushRotation,mBitmapBrush.getWidth()/2,mBitmapBrush.getHeight()/2);
						m.postTranslate(mX - mBitmapBrush.getWidth()/2, mY - mBitmapBrush.getHeight()/2);

						mCanvas.drawBitmap(gBitmap, m, gPaint);
					}
				}
			}
	}

	/**
	 * Runs only when a non-pinch touch lifts, so every finished stroke is saved and the chart
	 * refreshed once.
	 */
	private void touch_up() {
		saveArtImage();
		ApplicationData.getInstance().glamzyGraphicsCanvas.updateFaceChart();
	}
	
	public void saveArtImage(){
		// A new AsyncTask is made on each call, since one task can run only once.
		new SaveArtImage().execute("saveArtImage");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
	
		float x = pointerX;
		float y= pointerX;
	// when the user is actually drawing
	if (ev.getAction() != MotionEvent.ACTION_UP) {
				// get the initial X and Y coordinates of the point touched
				x = ev.getX();
				y = ev.getY();
				
	}
	
	// The masked action catches secondary fingers going down or up, which the plain switch below
	// never sees.
	switch(ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		break;
		case MotionEvent.ACTION_POINTER_DOWN:
	
			int count = ev.getPointerCount();
	        	 midPoint = new PointF();

	        	 // The ratio reduces to 1/scaleFactor, turning the focus point into unscaled
	        	 // coordinates: factor 2 gives 0.5.
	        	 float widthScaledRatio = (float) getWidth()/(getWidth()*scaleFactor);
	             midPoint.x = scaleDetector.getFocusX() + getScrollX();
	             midPoint.y = scaleDetector.getFocusY() + getScrollY();
	             midPoint.x *= widthScaledRatio;
	             midPoint.y *= widthScaledRatio;

	        downX = x;
	        downY = y;
	        pointerX = x;
	        pointerY = y;
	        canvaX = getScrollX();
	        canvaY = getScrollY();
	        canvaX = (int) getTranslationX();
	        canvaY = (int) getTranslationY();
	        // With two or more pointers the gesture becomes a pinch. The early return skips
	        // drawing, and isScaling blocks every move until the final ACTION_UP clears it.
	        if(count>1){
	        	
	        	isScaling = true;
	        	isMoveable = true;
	        	return true;
	        }
		break;
		case MotionEvent.ACTION_POINTER_UP:
				isMoveable = false;
			break;
	}
	
	switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.v("ACTION_DOWN", "" + ev.getPointerCount());
					
					newTouchTolerance = 0;
					isNewTouch = true;
					break;
				case MotionEvent.ACTION_MOVE:
					if(!isScaling){
						// skip the first few move events of a new touch
						if(newTouchTolerance < 3){
							newTouchTolerance++;
							break;
						}
						if(isNewTouch){
							isNewTouch = false;
							touch_start(x / zoom + zoomX, y  / zoom + zoomY);
						}
						touch_move(x / zoom + zoomX, y  / zoom + zoomY);
						invalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
					
					Log.v("ACTION_UP", "" + isScaling);
					
					// A finished pinch only clears the flag, so no save or chart update follows
					// it.
					if(isScaling){
						isScaling = false;
						break;
					}
					touch_up();
					
					invalidate();
					postInvalidate();
					break;
		}
		return true;
	}
	
	/**
	 * A failed copy because of low memory is skipped, so that stroke simply has no undo step.
	 * Beyond five snapshots the oldest is removed and recycled.
	 */
	public void addUndoState(){
		try{
				undoStates.add(Bitmap.createBitmap(mBitmap));
		} catch (OutOfMemoryError e) {}
		if(undoStates.size() > 5){
			Bitmap bmp = undoStates.remove(0);
			bmp.recycle();/* Free up some memory*/
	    }
	}
	
	/**
	 * The newest snapshot replaces the layer and is then recycled. The result is saved again, and
	 * the toast shows how many steps remain: with 3 stored, it shows "Undo:2".
	 */
	public void undo(){
		if(undoStates.size() != 0){
			mBitmap.eraseColor(Color.WHITE);
			Bitmap tmp = undoStates.get(undoStates.size() - 1);
			mCanvas.drawBitmap(tmp, FACE_INIT_X, FACE_INIT_Y, mBitmapPaint);
			
			undoStates.remove(undoStates.size() - 1);
			tmp.recycle();
			undoLimit = false;
			saveArtImage();
			invalidate();
			ApplicationData.getInstance().glamzyGraphicsCanvas.showToast("Undo:" + undoStates.size());
		}
	}

	public void toggleMirrorMode(boolean isMirrorMode) {
		this.isMirrorMode = isMirrorMode;
	}
	
	public void changeBrushRotation(float rotation){
		brushRotation = rotation;
	}
		
	/**
	 * The old lashes bitmap is recycled first. This relies on lashesBitmap never being null, which
	 * the constructor's 1x1 fallback ensures.
	 */
	public void changeLashes(int id){
		lashesBitmap.recycle();
		lashesBitmap = BitmapFactory.decodeResource(getResources(), id);
		lashesBitmap = GlamzyUtils.getResizedBitmap(lashesBitmap, canvasWidth, canvasHeight);
		invalidate();
	}
	
	/**
	 * With updateCurrent false, only the stroke tint changes and glitter keeps its previous
	 * currentColor.
	 */
	public void changeColor(double color, boolean updateCurrent){
		if(updateCurrent)
			currentColor = color;
		localmPaint.setColorFilter(new PorterDuffColorFilter((int) color, PorterDuff.Mode.SRC_IN));
	}
	
	/**
	 * Intensity is a percentage mapped to alpha on both the brush paint and the glitter paint: 50
	 * gives 127.
	 */
	public void changeColorIntensity(float intensity){
		localmPaint.setAlpha((int)((intensity/100f)*255f));
		gPaint.setAlpha((int)((intensity/100f)*255f));

	}
	
	/**
	 * The brush is cut to 70% with truncation, so 100x80 becomes 70x56.
	 */
	public void changeBrushImage(int id){
		mBitmapBrush = BitmapFactory.decodeResource(this.getResources(), id);
		mBitmapBrush = GlamzyUtils.getResizedBitmap(mBitmapBrush, (int)(mBitmapBrush.getWidth()*0.7), (int)(mBitmapBrush.getHeight()*0.7));
		// Glitter specks are set at brush coordinates, so their layer follows the brush's size.
		gBitmap = Bitmap.createBitmap(mBitmapBrush.getWidth(), mBitmapBrush.getHeight(), Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * zx and zy are canvas offsets added after dividing the touch by scale.
	 */
	public void setZoom(float scale, float zx, float zy){
	    zoom = scale;
		zoomX = zx;
		zoomY = zy;	
	}
	
	
	/**
	 * parentGraphicsCanvas must be set before any stroke ends or undo runs, because saveImage is
	 * called through it off the UI thread.
	 */
	private class SaveArtImage extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... params) {
	        parentGraphicsCanvas.saveImage();
	        return "DONE";
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {
	    	Log.v("onPostExecute", "DONE");
	    }
	}
}
