/*
 * Draws a sample of the current brush as a blurred disc. The change methods set its size, edge
 * softness, colour and opacity, and each one redraws the view. When the linked canvas's view is in
 * glitter mode, the disc is white and thirty random specks in the brush colour are scattered over
 * it. graphicsCanvas must be set before the first draw, because onDraw reads the glitter flag and
 * the canvas width through it.
 */
package com.cytevan.glamzy2free.graphics;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.view.View;

public class BrushPreviewView extends View {

	private Paint brushPaint;
	private int brushColor, brushOpacity;
	private float brushSize, brushEdge = 1;
	public GlamzyGraphicsCanvas graphicsCanvas;
	
	public BrushPreviewView(Context context) {
		super(context);
		this.setBackgroundColor(Color.WHITE);
	}
	
	public void setBackground(){
		
		if(graphicsCanvas.theView.isGlitterBrush)
			this.setBackgroundColor(Color.WHITE);
		else 
			this.setBackgroundColor(Color.WHITE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		brushPaint = new Paint();
		brushPaint.setAntiAlias(true);
		// The blur radius is the edge value, so a larger edge gives a softer rim.
		MaskFilter mBlur = new BlurMaskFilter(brushEdge, BlurMaskFilter.Blur.NORMAL);
		brushPaint.setMaskFilter(mBlur);
		
		if(graphicsCanvas.theView.isGlitterBrush)
			brushPaint.setColor(Color.WHITE);
		else
			brushPaint.setColor(brushColor);

		brushPaint.setAlpha(brushOpacity);

		// The disc radius is three quarters of the brush size: size 20 gives radius 15, centred at
		// width/2.12 across and 100 down.
		canvas.drawCircle((float)(graphicsCanvas.theView.canvasWidth/2.12), 100, (float)(brushSize * 0.75), brushPaint);
		
		if(graphicsCanvas.theView.isGlitterBrush){
			Paint gPaint = new Paint();
			gPaint.setAntiAlias(true);
			gPaint.setColor(brushColor);
			for(int i=0; i < 30; i++){
				// Specks fall within size/2 of the disc's centre (width/2.12, 100): size 20 gives y 90 to 109.
				int glitterX = (int) (graphicsCanvas.theView.canvasWidth/2.12 + Math.random() * brushSize - brushSize / 2);
				int glitterY = (int) (100+ Math.random() * brushSize - brushSize / 2);
				canvas.drawCircle(glitterX, glitterY, 1, gPaint);
			}
		}
	}
	
	public void changeSize(int size){
		brushSize = size;
		this.invalidate();
	}
	
	
	public void changeEdge(int edge){
		brushEdge = edge;
		this.invalidate();
	}
	
	public void changeOpacity(int opacity){
		brushOpacity = opacity;
		this.invalidate();
	}
	
	public void changeColor(int color){
		brushColor = color;
		this.invalidate();
	}
	
	
}
