package com.cytevan.glamzy2free.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.model.FaceChartModel;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class HomeListItemView extends FrameLayout {
	//Home list item view showing a face chart thumbnail and title
    private FrameLayout deleteLayout;
	
    public FaceChartModel model;
    public boolean isReadyForDeletion;
    
    public int imageHeight = 0;
    //Constructor
	public HomeListItemView(Context context) {
		super(context);
		
	}

	public HomeListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public HomeListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	/**
	 * Call only after model and imageHeight are set; model.title must not be null. Children stack
	 * in the order added: thumb, then the delete layer over it, then the label on top.
	 */
	public void buildUI(){//Sets up the initial UI
		
		setBackgroundColor(0xff5580ff);
		loadThumb();
		deleteLayout = new FrameLayout(this.getContext());
		deleteLayout.setBackgroundColor(0x88ed145b);
		// FrameLayout gives this child full size by default, so once shown the red layer covers
		// the whole item.
		deleteLayout.setVisibility(View.INVISIBLE);
		addView(deleteLayout);
		
		TextView labelView=new TextView(this.getContext());
		labelView.setEllipsize(TextUtils.TruncateAt.END);
		labelView.setSingleLine(true);
		labelView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(40*ApplicationData.getDeviceScale(getContext(),1.5f))));
		labelView.setPadding((int)(4*ApplicationData.getDeviceScale(getContext())), 0, (int)(4*ApplicationData.getDeviceScale(getContext())), 0);
		labelView.setBackgroundColor(0xee111111);
		labelView.setText(model.title);
		labelView.setTextSize(13/ApplicationData.getDeviceScale(this.getContext(), 2f));
		// Puts the label's bottom edge at imageHeight. Example: a 60 px label with imageHeight 300
		// starts at y = 240.
		labelView.setY(imageHeight - (int)(40*ApplicationData.getDeviceScale(getContext(),1.5f)));
		labelView.setGravity(Gravity.CENTER);
		labelView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
		addView(labelView);
		
	}
	
	/**
	 * Needs buildUI first, because deleteLayout is null until then. isReadyForDeletion mirrors the
	 * layer's visibility.
	 */
	public void showDeleteUI(){//Show red delete layer
		isReadyForDeletion = true;
		deleteLayout.setVisibility(View.VISIBLE);
		
		
	}
	
	public void removeDeleteUI(){//Hide red layer
		isReadyForDeletion = false;
		deleteLayout.setVisibility(View.INVISIBLE);

	}
	
	private void loadFaceChart(){
		ImageView faceImageView=new ImageView(this.getContext());
	    Drawable image = this.getResources().getDrawable(R.drawable.rectangle_face);
	    faceImageView.setImageDrawable(image);
	    addView(faceImageView);
	}
	
	private void loadThumb(){
		FileInputStream fis =null;
		BufferedInputStream bis = null;
		// The file is expected under glamzy/art_thumb on external storage. If it is missing or
		// can't be decoded, decodeFile returns null and only the white background shows.
		String thumbPath=Environment.getExternalStorageDirectory()+"/glamzy/art_thumb/"+model.art_image;
		try {
			 fis =  new FileInputStream (thumbPath);
			
			 bis =  new BufferedInputStream(fis);
			
			byte[] bMapArray = new byte[bis.available()];
			bis.read(bMapArray);
			
		} catch (IOException e) {
			
			e.printStackTrace();
		} finally {
			// Closing the buffered stream closes the file stream under it.
			try {
				if (bis != null) bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		ImageView faceImageView=new ImageView(this.getContext());
		Bitmap bmImg = BitmapFactory.decodeFile(thumbPath);
		faceImageView.setImageBitmap(bmImg);
		faceImageView.setBackgroundColor(0xffffffff);
	    addView(faceImageView);
		
	}
	
	
}
