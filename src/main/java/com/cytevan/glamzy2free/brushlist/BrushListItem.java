/*
 * Builds one row of the brush list: a brush image aligned right, with the brand, name and an
 * optional FREE label laid out by screen-width band. buildUI must run once after construction; it
 * fills the fields that showFreeLabel and the click listener later use. A click makes this row's
 * model the active brush and pushes its image resources to the canvas kept in ApplicationData,
 * which must already be set.
 */
package com.cytevan.glamzy2free.brushlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.model.BrushModel;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

public class BrushListItem extends FrameLayout{
	private BrushModel model;
	private Resources res;
	private TextView nameLabel;
	private TextView brandLabel;
	private TextView freeLabel;
	private ImageView imageView; 
	private RelativeLayout brushHolder;
	private Bitmap brushBitmap;
	private int finalWidth;
	private int finalHeight;
	private int imagHeight;
	
	public BrushListItem(Context context) {
		super(context);
	}
	
	public void buildUI(BrushModel bm){
		float densityScale = ApplicationData.getDeviceScale(getContext());
		
		// The bitmap is decoded so its pixel size can set the holder and image dimensions; the
		// ImageView itself loads the same resource again by id.
		brushBitmap = BitmapFactory.decodeResource(
				getResources(),GlamzyUtils.getResourceId(bm.brush_image.replace(".png",""),"drawable")
		); 
		
		if(ApplicationData.getDeviceWidth(getContext())>=720 && ApplicationData.getDeviceWidth(getContext())>=1080){
			densityScale = ApplicationData.getDeviceScale(getContext(),1.5f);
		}
		
		brushHolder = new RelativeLayout(getContext());
		// The holder is at least 100 pixels tall, or the scaled bitmap height if that is taller.
		FrameLayout.LayoutParams brushHolderParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(100,(int)(brushBitmap.getHeight()/densityScale)));
		brushHolderParams.setMargins(0, 30, 0, 0);
		
		addView(brushHolder,brushHolderParams);
		setOnClickListener(onClickListener);
		
		model = bm;
		imageView = new ImageView(getContext());
		imageView.setImageResource(GlamzyUtils.getResourceId(bm.brush_image.replace(".png",""),"drawable"));
		RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams((int)(brushBitmap.getWidth()/densityScale), (int)(brushBitmap.getHeight()/densityScale));
		lpImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
		brushHolder.addView(imageView,lpImage);
		
		nameLabel = new TextView(getContext());
		nameLabel.setTextColor(0xFF999999);
		nameLabel.setText(model.name);
		nameLabel.setTypeface(Typeface.create ("sans-serif-condensed", Typeface.BOLD));
		// Each text size is divided by the device scale, so the same point size gives smaller text
		// on denser screens.
		nameLabel.setTextSize(12/ApplicationData.getDeviceScale(getContext(),2.0f));
		
		freeLabel = new TextView(getContext());
		freeLabel.setTextColor(0xFFED145B);
		freeLabel.setText("FREE");
		freeLabel.setTypeface(Typeface.create ("sans-serif-condensed", Typeface.BOLD));
		freeLabel.setTextSize(15/ApplicationData.getDeviceScale(getContext(),2.0f));
		freeLabel.setVisibility(View.INVISIBLE);
		freeLabel.setY(45);
		freeLabel.setX(100);
		
		brandLabel = new TextView(getContext());
		brandLabel.setTextColor(0XFF555555);
		brandLabel.setY(22);
		brandLabel.setTextSize(11/ApplicationData.getDeviceScale(getContext(),2.0f));
		brandLabel.setTypeface(Typeface.create ("sans-serif-condensed", Typeface.BOLD));
		brandLabel.setText(model.brand_name.toUpperCase());
		
		// Below 720 pixels wide, the brand and name are right-aligned with 40-pixel right padding;
		// at 720 or more they sit at the top left with 90/40 left/top padding.
		if(ApplicationData.getDeviceWidth(getContext()) < 720){
			nameLabel.setPadding(0, 0, 40, 0);
			brandLabel.setPadding(0, 0, 40, 0);
			freeLabel.setPadding(0, 0, 40, 0);
			brandLabel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.RIGHT));
			nameLabel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
		}else if(ApplicationData.getDeviceWidth(getContext()) < 1080){
			nameLabel.setPadding(90, 40, 0, 0);
			brandLabel.setPadding(90, 40, 0, 0);
			freeLabel.setPadding(90,40,0,0);
			FrameLayout.LayoutParams lpName = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			FrameLayout.LayoutParams lpBrand = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			brandLabel.setLayoutParams(lpBrand);
			nameLabel.setLayoutParams(lpName);
		}else{
			nameLabel.setPadding(90, 40, 0, 0);
			brandLabel.setPadding(90, 40, 0, 0);
			freeLabel.setPadding(90,40,0,0);
			FrameLayout.LayoutParams lpName = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			FrameLayout.LayoutParams lpBrand = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			brandLabel.setLayoutParams(lpBrand);
			nameLabel.setLayoutParams(lpName);
			
		}
		addView(brandLabel);
		addView(nameLabel);
		addView(freeLabel);
		
		setPadding(0,10,0,30);
	}
	
	public void showFreeLabel(){
		freeLabel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The canvas brush comes from the model's image name with "rrr.png" replaced by "ppp", so a
	 * name like "xrrr.png" gives "xppp"; a name without that suffix is looked up unchanged. The
	 * button image uses the name without ".png".
	 */
	OnClickListener onClickListener = 
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("PPP",""+GlamzyUtils.getResourceId(model.brush_image.replace("rrr.png", "ppp"),"drawable"));
					Log.v("RRR",""+GlamzyUtils.getResourceId(model.brush_image.replace(".png", ""),"drawable"));
					ApplicationData.getInstance().activeBrushModel = model;
					if(ApplicationData.isFreeApp()){
						ApplicationData.getInstance().glamzyGraphicsCanvas.brushPreview.updateLabels();	
						// These four ids are the same ones BrushListLayout marks FREE; in the free
						// app the preview is hidden for them and shown for all others.
						if(model.id == 31 || model.id == 45 || model.id == 1 || model.id == 39){
							ApplicationData.getInstance().glamzyGraphicsCanvas.brushPreview.setVisibility(View.INVISIBLE);
						}else{
							ApplicationData.getInstance().glamzyGraphicsCanvas.brushPreview.setVisibility(View.VISIBLE);
						}
					}
					ApplicationData.getInstance().glamzyGraphicsCanvas.changeBrushImage(GlamzyUtils.getResourceId(model.brush_image.replace("rrr.png", "ppp"),"drawable"));
					ApplicationData.getInstance().glamzyGraphicsCanvas.changeBrushButtonImage(
							GlamzyUtils.getResourceId(model.brush_image.replace(".png",""),"drawable"),
							GlamzyUtils.getResourceId(model.brush_image.replace("rrr.png", "ppp"),"drawable")
					);
					
				}
	};
	
}
