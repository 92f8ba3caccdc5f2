/*
 * Shows a single brush image inside a frame. buildUI adds the image view and loads a default brush
 * drawable. changeBrushButtonImage later swaps in another drawable by resource id, using the
 * Resources cached during the build.
 */
package com.cytevan.glamzy2free.controlpanel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytevan.glamzy2free.R;

public class BrushButton extends FrameLayout{

	private ImageView imageView;
	private Resources res;

	public BrushButton(Context context) {
		super(context);
		buildUI();
	}
	
	private void buildUI(){
		this.imageView = new ImageView(this.getContext());
		this.addView(this.imageView);
		
		res = getResources();
		Drawable image = res.getDrawable(R.drawable.brush_mac_109_rrr);
		imageView.setImageDrawable(image);
		
		
	
	}
	
	public void changeBrushButtonImage(int image_id){
		 Log.v("changeBrushImage",image_id+"");
		 // Relies on res, which is cached in buildUI; the constructor runs buildUI before this can
		 // be called.
		 Drawable image = res.getDrawable(image_id);
		 imageView.setImageResource(0);
		 imageView.setImageDrawable(image);
	}

}
