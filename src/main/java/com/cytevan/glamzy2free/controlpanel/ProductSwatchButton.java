/*
 * Swatch button that shows the current product: a tinted swatch image with the product name and an
 * upper-cased brand name stacked over it. buildUI sets a default tint and the "Glamzy"/"Products"
 * labels, and shrinks the text on devices 1080 or more wide. changeProduct parses the product's
 * rgb string and picks darker or lighter label text from the colour's brightness. It then sets
 * both labels and retints the swatch through changeColor.
 */
package com.cytevan.glamzy2free.controlpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.model.ProductModel;
import com.cytevan.glamzy2free.utils.ColorUtil;
import com.cytevan.glamzy2free.widget.TintableBitmap;

public class ProductSwatchButton extends FrameLayout{

	private Bitmap mBitmapBrush;
	private Canvas colorCanvas;
	private Bitmap drawBitmap;
	private Paint colorPaint;
	private Matrix m;
	private ImageView imageView;
	private TintableBitmap tintableBitmap;
	private TextView colorLabel;
	private TextView brandLabel;

	public ProductSwatchButton(Context context) {
		super(context);
		buildUI();
	}
	
	private void buildUI(){
		this.imageView = new ImageView(this.getContext());
		this.addView(this.imageView);

		LinearLayout textHolder = new LinearLayout(this.getContext());
		textHolder.setOrientation(LinearLayout.VERTICAL);
		textHolder.setPadding(10, 0, 0, 0);
		// Full width, wrapped height and centred vertically, so the labels sit over the middle of
		// the swatch image.
		textHolder.setLayoutParams(new FrameLayout.LayoutParams(-1,-2,Gravity.CENTER_VERTICAL));
		this.addView(textHolder);

		this.tintableBitmap = new TintableBitmap(this.getContext(), R.drawable.product_swatch);
		this.imageView.setImageBitmap(this.tintableBitmap.changeTint(Color.argb(255, 255, 0, 128)));
	    // FIT_START scales the swatch to fit and anchors it at the top-left of the button.
	    this.imageView.setScaleType(ImageView.ScaleType.FIT_START);
	    
	    this.colorLabel = new TextView(this.getContext());
	    this.colorLabel.setText("Glamzy");
	    this.colorLabel.setTextSize(12);
	    this.colorLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
	    // Long names stay on one line and end in an ellipsis instead of wrapping into the brand
	    // label.
	    this.colorLabel.setEllipsize(TextUtils.TruncateAt.END);
	    this.colorLabel.setSingleLine(true);
	    textHolder.addView(this.colorLabel);
	    
	    this.brandLabel = new TextView(this.getContext());
	    FrameLayout.LayoutParams brandParams = new FrameLayout.LayoutParams(-2,-2);
	    // Pulls the brand line up by 4 units scaled by the device, which tightens the gap under
	    // the name.
	    this.brandLabel.setTranslationY(-4*ApplicationData.getDeviceScale(this.getContext()));
	    this.brandLabel.setText("Products");
	    this.brandLabel.setTextSize(9);
	    this.brandLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
	    textHolder.addView(this.brandLabel,brandParams);
	    
	    if(ApplicationData.getDeviceWidth(this.getContext())<720){
	    	
	    }else if (ApplicationData.getDeviceWidth(this.getContext())<1080){
	    	textHolder.setPadding(10, 0, 0, 0);
	    }else{
	    	// Devices 1080 or more wide get smaller text here: 10 for the name and 8 for the
	    	// brand.
	    	this.colorLabel.setTextSize(10);
	    	this.brandLabel.setTextSize(8);
	    }
	    

	

	}
	
	public void changeProduct(ProductModel pm){
		int c = ColorUtil.rgbToInt(pm.rgb);
		// Brightness is the sum of the three channels. For example, 237,20,91 sums to 348, above
		// the 306 of 0xff666666, so the labels become darker; darker colours get lighter labels.
		if(Color.red(c) + Color.green(c) + Color.blue(c) > Color.red(brightnessThreshold) + Color.green(brightnessThreshold) + Color.blue(brightnessThreshold)){
			this.colorLabel.setTextColor(ColorUtil.darker(c));
			this.brandLabel.setTextColor(ColorUtil.darker(c));
		}else{
			this.colorLabel.setTextColor(ColorUtil.lighter(c));
			this.brandLabel.setTextColor(ColorUtil.lighter(c));
		}
		this.colorLabel.setText(pm.name);
		// brand_name must be non-null, because toUpperCase on null throws NullPointerException.
		this.brandLabel.setText(pm.brand_name.toUpperCase());
		
		this.changeColor(c);
		
	}
	/**
	 * Compared only through its channel sum, so its alpha byte plays no part. A colour whose sum
	 * equals the threshold's takes the lighter-label branch.
	 */
	private int brightnessThreshold = 0xff666666;
	public void changeColor(double xcolor){
		// Takes a double and truncates it to an int colour; the int colours passed by callers here
		// convert without loss.
		this.imageView.setImageBitmap(this.tintableBitmap.changeTint((int) xcolor));
	}
	
}
