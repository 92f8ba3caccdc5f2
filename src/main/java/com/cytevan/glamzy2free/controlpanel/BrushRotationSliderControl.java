/*
 * Slider control for brush rotation, built on SliderControl. buildUI stacks a tinted brush
 * preview, a value label and a caption. The sliderUpdate override wraps the value into 0–360,
 * shows it, rotates the preview and sends the angle to the shared graphics canvas held by
 * ApplicationData. changeColor retints the preview and stores the colour, and changeBrushImage
 * reuses that stored colour when it swaps the brush bitmap, so the tint survives a brush change.
 */
package com.cytevan.glamzy2free.controlpanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.graphics.GraphicsView;
import com.cytevan.glamzy2free.widget.TintableBitmap;

public class BrushRotationSliderControl extends SliderControl{

	public BrushRotationSliderControl(Context context) {
		super(context);
		// Set after super() returns, so it replaces any value SliderControl assigned to this field
		// in its own constructor.
		this.updateAmount = 3;
	}

	/**
	 * Holds the last tint passed to changeColor; changeBrushImage reads it to tint a newly loaded
	 * brush bitmap.
	 */
	private int currentColor = Color.argb(255, 255, 0, 128);
	private TextView slideLabel;
	private Object res;
	
	@Override
	protected void buildUI() {
	    this.imageView = new ImageView(this.getContext());
	    this.addView(this.imageView);
	    
	    this.tintableBitmap = new TintableBitmap(this.getContext(), R.drawable.brush_mac_109_ppp);
	    this.imageView.setImageBitmap(this.tintableBitmap.changeTint(GraphicsView.DEFAULT_BRUSH_COLOR));
		this.imageView.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
		this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		this.sliderValueLabel = new TextView(this.getContext());
		this.sliderValueLabel.setText("0");
		this.sliderValueLabel.setLayoutParams(new FrameLayout.LayoutParams(-1,-2));
		this.sliderValueLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		this.sliderValueLabel.setTextSize(10f/ApplicationData.getDeviceScale(this.getContext(),2f));
		this.sliderValueLabel.setY(10);
		this.sliderValueLabel.setTextColor(0xFF555555);
		this.sliderValueLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
		this.addView(this.sliderValueLabel);
		
		this.slideLabel = new TextView(this.getContext());
		this.slideLabel.setText("<    Rotation    >");
		this.slideLabel.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
		this.slideLabel.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		this.slideLabel.setPadding(0,0,0,20);
		this.slideLabel.setTextColor(0xFF555555);
		this.slideLabel.setTextSize(10f/ApplicationData.getDeviceScale(this.getContext(),2f));
		this.slideLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
		this.addView(this.slideLabel);
	}

	@Override
	protected void sliderUpdate() {
		
		// Wraps rather than clamps: 362 becomes 0 and -3 becomes 360, so dragging past either end
		// carries on around the circle.
		if(currentValue > 360){
			currentValue = 0;
			
		}else if ( currentValue<0){
			currentValue = 360;
		}
		// The int cast drops any fraction before display, so 45.7 is shown as 45.
		this.sliderValueLabel.setText((int) currentValue+"");
	    // The preview turns by the same number of degrees that goes to the canvas, so it shows the
	    // angle being applied.
	    this.imageView.setRotation(this.currentValue);
	    ApplicationData.getInstance().glamzyGraphicsCanvas.changeBrushRotation(currentValue);
	}
	
	
	public void changeBrushImage(int image_id){
		 Log.v("changeBrushImage",image_id+"");
		 this.tintableBitmap = new TintableBitmap(this.getContext(), image_id);
		 this.imageView.setImageBitmap(this.tintableBitmap.changeTint(currentColor));
	}
	public void changeColor(double xcolor){
		this.currentColor = (int) xcolor;
		this.imageView.setImageBitmap(this.tintableBitmap.changeTint((int) xcolor));
	}
	
	

}
