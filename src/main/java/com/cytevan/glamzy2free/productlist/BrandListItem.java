/*
 * Builds one tappable brand row. buildUI stores the BrandModel and adds a centred logo image.
 * BrandListLayout creates each item, sets its click listener, and reads model back inside that
 * listener, so buildUI must run before any tap.
 */
package com.cytevan.glamzy2free.productlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.model.BrandModel;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

public class BrandListItem extends FrameLayout {
	//Represents a brand item view
	public BrandModel model;
	
    private ImageView imageView;
    //Constructor
	public BrandListItem(Context context) {
		super(context);
		
	}

	public BrandListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public BrandListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public void buildUI(BrandModel bm){//Pass model and sets up UI
		
		model = bm;
		imageView = new ImageView(this.getContext());
				
		// Width is the device width divided by 1.5, e.g. 1080 px gives a 720 px image; the height
		// follows the drawable.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (ApplicationData.getDeviceWidth(getContext())/1.5f),ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		imageView.setLayoutParams(params);
		// The drawable is found by file name without the .png suffix, so a brand_image of
		// "logo.png" looks up "logo".
		imageView.setImageResource(GlamzyUtils.getResourceId(bm.brand_image.replace(".png",""), "drawable"));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		addView(imageView);

		
		
	}
	
	
	
}
