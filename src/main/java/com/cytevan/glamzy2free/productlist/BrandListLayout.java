/*
 * Shows a full-screen brand picker. The constructor reads every brand from the product database,
 * then builds a scrolling column of BrandListItem views under a fixed header with a title and a
 * dismiss button. Tapping a brand opens a ProductTypeListLayout over the list; it is created once
 * and refilled for later brands. The dismiss button passes closing to the shared graphics canvas
 * through ApplicationData. getBrandData must run before buildUI because the item loop reads
 * brandModelList.
 */
package com.cytevan.glamzy2free.productlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.data.ProductDataBaseHandler;
import com.cytevan.glamzy2free.model.BrandModel;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

import java.io.IOException;
import java.util.List;

public class BrandListLayout extends FrameLayout {

	private List<BrandModel> brandModelList;
	private ScrollView brandListScrollView;
	private LinearLayout brandListLayout;
	private TextView headerLabel;
	private FrameLayout headerBottomRule;
	private FrameLayout headerLayout;
	private ImageView dismissImage;
	
	/**
	 * Stored as a field but used only inside getBrandData, which closes it after reading.
	 */
	private ProductDataBaseHandler dbh;
	/**
	 * Null until the first brand tap; after that the same layout is reused for each brand.
	 */
	private ProductTypeListLayout productTypeLayout;
	//Interacts with database
    //Presents brand data
	public BrandListLayout(Context context) {
		super(context);
		
		getBrandData();
		buildUI();
		
	}
	
	private void getBrandData(){
		
		dbh = new ProductDataBaseHandler(getContext());
		try {
			// An IOException here is only printed, so openDataBase still runs afterwards.
			dbh.createDataBase();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		dbh.openDataBase();
		
		brandModelList = dbh.getAllBrands();
		// Closed as soon as the brands are read; the models stay in brandModelList.
		dbh.close();
		
	}
	
	private void buildUI(){
		
		int headerHeight = (int) (100 * ApplicationData.getDeviceScale(getContext(), 1.5f));
		// Returns true for every touch that reaches this layout, so touches not taken by a child
		// stop here instead of reaching views beneath the overlay.
		OnTouchListener dummyOntouch=new OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		       return true;
		    }
		  };
		  setOnTouchListener(dummyOntouch);
		setBackgroundColor(0xff111111);
		brandListScrollView = new ScrollView(this.getContext());
		addView(brandListScrollView);
		brandListLayout = new LinearLayout(this.getContext());
		brandListLayout.setOrientation(LinearLayout.VERTICAL);
		brandListLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		brandListScrollView.addView(brandListLayout);
		// The scroll view is pushed down by headerHeight, so its bottom runs off screen by that
		// amount; the equal bottom padding keeps the last brands reachable.
		brandListScrollView.setY(headerHeight);
		brandListScrollView.setPadding(0, 0, 0, headerHeight);
		
		for(int i=0; i < brandModelList.size(); i++){
			BrandListItem bli = new BrandListItem(getContext());
			bli.setOnClickListener(brandClickListener);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, 90 above and 20 below each brand, not scaled to the device.
			params.setMargins(0, 90, 0, 20);
			bli.setLayoutParams(params);
			bli.buildUI(brandModelList.get(i));
			brandListLayout.addView(bli);
			
		}
		
		// Added after the scroll view, so the header draws on top of the scrolled items.
		headerLayout = new FrameLayout(this.getContext());
		headerLayout.setBackgroundColor(0xff111111);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

		addView(headerLayout);
		
		headerLabel = new TextView(this.getContext());
		headerLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		headerLabel.setText("Products");
		headerLabel.setBackgroundColor(0);
		headerLabel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		headerLabel.setGravity(Gravity.CENTER);
		headerLabel.setTextSize(30/ApplicationData.getDeviceScale(this.getContext(), 2f));
		headerLayout.addView(headerLabel);
		
		headerBottomRule = new FrameLayout(this.getContext());
		headerBottomRule.setBackgroundColor(0xff222222);
		// The 2 px rule sits just below the header, at y equal to headerHeight.
		headerBottomRule.setY(headerHeight);
		headerBottomRule.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
		addView(headerBottomRule);
		
		dismissImage = new ImageView(this.getContext());
		dismissImage.setLayoutParams(new LinearLayout.LayoutParams(100, headerHeight));
		dismissImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		dismissImage.setOnClickListener(closeListener);
		dismissImage.setPadding(30, 30, 30, 30);
		// The button is 100 px wide, so x of device width minus 100 puts its right edge on the
		// screen edge; a 1080 px width gives x = 980.
		dismissImage.setX(ApplicationData.getDeviceWidth(getContext())-100);
		dismissImage.setImageResource(GlamzyUtils.getResourceId("dismiss_button", "drawable"));
		headerLayout.addView(dismissImage);
		
		
		
	}
	
	View.OnClickListener closeListener = new OnClickListener() { // Close product list
		@Override
		public void onClick(View v) {
			close(); 
		}
	};

	View.OnClickListener brandClickListener = new OnClickListener() {// Load product type list for this brand
		@Override
		public void onClick(View v) {
			// The cast holds because brandClickListener is attached only to BrandListItem views in
			// buildUI.
			BrandListItem bli = (BrandListItem)v;
			createProductTypeList(bli.model);
			
		}
	};

	
	
	private void createProductTypeList(BrandModel model){
		if(productTypeLayout != null){
			// Reuse path: refill the header and data for the new brand, then make the layout
			// visible again in case it was hidden.
			productTypeLayout.buildHeaderContent(model.brand_image.replace(".png", ""));
			productTypeLayout.getProductTypeData(model.name);
			productTypeLayout.setVisibility(View.VISIBLE);
		}else{
			// First tap: create and fill the layout, then add it last so it covers the brand list
			// and header.
			productTypeLayout = new ProductTypeListLayout(getContext());
			productTypeLayout.buildHeaderContent(model.brand_image.replace(".png", ""));
			productTypeLayout.getProductTypeData(model.name);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			productTypeLayout.setLayoutParams(params);
			this.addView(productTypeLayout);
		}
		
	}
	
	private void close(){
		// Closing is handled by the shared canvas reached through ApplicationData, not by removing
		// this view here.
		ApplicationData.getInstance().glamzyGraphicsCanvas.closeProducts();
	}
	
	

}
