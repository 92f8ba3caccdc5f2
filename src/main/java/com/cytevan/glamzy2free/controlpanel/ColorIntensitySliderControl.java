/*
 * Slider control for colour intensity, built on SliderControl. buildUI shows a tinted circle with
 * a value label and a caption, and starts the value at 100. The sliderUpdate override clamps the
 * value to 1–100, shows it, fades the circle to match and forwards the value to the shared
 * graphics canvas. changeColor retints the circle but does not store the colour.
 */
package com.cytevan.glamzy2free.controlpanel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.graphics.GraphicsView;
import com.cytevan.glamzy2free.widget.TintableBitmap;

public class ColorIntensitySliderControl extends SliderControl {

	public ColorIntensitySliderControl(Context context) {
		super(context);
	}

	private TextView slideLabel;
	
	@Override 
	protected void buildUI() {
		
		// The starting value matches the "100" label text set below, so the display agrees with
		// the value before the slider is first moved.
		this.currentValue = 100;
		this.imageView = new ImageView(this.getContext());
		this.addView(this.imageView);
		
		this.tintableBitmap = new TintableBitmap(this.getContext(), R.drawable.color_intensity_circle);
		this.imageView.setImageBitmap(this.tintableBitmap.changeTint(GraphicsView.DEFAULT_BRUSH_COLOR));
		this.imageView.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
		this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		this.sliderValueLabel = new TextView(this.getContext());
		this.sliderValueLabel.setText("100");
		this.sliderValueLabel.setLayoutParams(new FrameLayout.LayoutParams(-1,-2));
		this.sliderValueLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		this.sliderValueLabel.setTextSize(10f/ApplicationData.getDeviceScale(this.getContext(),2f));
		this.sliderValueLabel.setY(10);
		this.sliderValueLabel.setTextColor(0xFF555555);
		this.sliderValueLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
		this.addView(this.sliderValueLabel);
		
		this.slideLabel = new TextView(this.getContext());
		this.slideLabel.setText("<    Intensity    >");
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
	
		// Clamps instead of wrapping: 150 becomes 100 and 0 becomes 1, so the circle never becomes
		// fully transparent.
		if(currentValue > 100){
			currentValue = 100;
			
		}else if ( currentValue <1){
			currentValue = 1;
		}
		this.sliderValueLabel.setText((int) currentValue+"");
		// Maps 1–100 onto view alpha 0.01–1.0; for example, 50 gives 0.5.
		this.imageView.setAlpha(this.currentValue/100f);
		ApplicationData.getInstance().glamzyGraphicsCanvas.changeColorIntensity(currentValue);
		
	}
	
public void changeColor(double xcolor){
		this.imageView.setImageBitmap(this.tintableBitmap.changeTint((int) xcolor));
	}
}
