/*
 * Builds a full-screen dark product picker: a scrolling content area below a fixed header that
 * holds back and dismiss buttons, with light strips on both sides. getProductData opens the
 * product database and measures the product's drawable. It uses that size for item sizes and a
 * column count, then fills the scroll content as a shelf grid, a one-per-row list or a lash list,
 * chosen by productDisplay. Tapping an item passes its model to the shared graphics canvas held by
 * ApplicationData; in the free build only some types are applied, and no lashes. The builders only
 * add views, so closeAndClear must run before another set is loaded; buildHeaderContent swaps the
 * title and shows or hides the buy label.
 */
package com.cytevan.glamzy2free.productlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.data.ProductDataBaseHandler;
import com.cytevan.glamzy2free.model.LashModel;
import com.cytevan.glamzy2free.model.ProductModel;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

import java.io.IOException;
import java.util.List;

public class ProductListLayout extends FrameLayout {
	
	/**
	 * Divisor that turns the drawable's bitmap pixel size into item size; getProductImageWidth
	 * clamps it to at least 1.
	 */
	private float densityScale;
	private LinearLayout productListLayout;
	private ScrollView productListScrollView;
	private ImageView dismissImage;
	private ImageView backImage;
	private TextView headerLabel;
	private TextView buyLabel;
	private FrameLayout headerLayout;
	private FrameLayout headerBottomRule;
	private ProductDataBaseHandler dbh;
	private List<ProductModel> productModelList;
	private List<LashModel> lashModelList;
	
	/**
	 * Item width and height, derived from the bitmap, copied into every ProductListItem and used
	 * for the column count.
	 */
	private float productWidth;
	private float productHeight;
	/**
	 * Items per grid row, kept between 1 and 10 by setProductColumns.
	 */
	private int productColumns;
	/**
	 * Header height in pixels, also used as the y offset of the scroll view and of the bottom
	 * rule, so content starts below the header.
	 */
	private int headerHeight;
	private ProductTypeListLayout productLayout;

	public ProductListLayout(Context context) {
		super(context);

		// Only the fixed chrome is built here; list content is added later by getProductData.
		this.buildUI();
	}
	
	/****************************************************************************************************************************
	 * getProductData
	 ****************************************************************************************************************************/
	
	public void getProductData(String brand, String type, String productImage, String productDisplay, String shaderName) {
		
		// A new handler is created and opened on every call, and closed once the rows are read. An
		// IOException from createDataBase is only printed, and openDataBase still runs.
		this.dbh = new ProductDataBaseHandler(this.getContext());
		
		 try {
			dbh.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		dbh.openDataBase();
		
		// Must run before any builder, since they all read productWidth, productHeight and
		// productColumns set here.
		this.getProductImageWidth(productImage);
		
		// Null selects the shelf grid; a value other than "rack" or "lash" builds nothing, but the
		// image is still measured and the database closed.
		if (productDisplay == null) {
			this.productModelList = dbh.getAllProducts(brand, type, productImage, shaderName);
			this.buildGrid();
		} else if (productDisplay.equals("rack")) {
			this.productModelList = dbh.getAllProducts(brand, type, productImage, shaderName);
			this.buildList();
			
		} else if (productDisplay.equals("lash")) {
			// Lashes are filtered by brand only; type and shaderName play no part in this branch.
			this.lashModelList = dbh.getAllLashes(brand);
			this.buildLashList(productImage);
		}
		
		dbh.close();
	}
	
	private void getProductImageWidth(String productImage) {
		

		// Get the dimensions of the bitmap
	    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	    bitmapOptions.inJustDecodeBounds = true;

	    // The resource name is productImage without its extension, for example "item.png" becomes
	    // "item".
	    int id = GlamzyUtils.getResourceId(productImage.replace(".png", ""), "drawable");
	    
	    BitmapFactory.decodeResource(this.getResources(), id, bitmapOptions);


	    
		this.densityScale = ApplicationData.getDeviceScale(this.getContext(), 1);
		// Clamped so items are never drawn larger than the bitmap's pixels: a scale of 0.75
		// becomes 1, leaving a 300 px bitmap at 300.
		this.densityScale = Math.max(1, this.densityScale);
		
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), id);
		
		// For example, a 450 px wide bitmap with a scale of 3 gives an item width of 150.
		this.productWidth = bmp.getWidth() / this.densityScale;
		this.productHeight = bmp.getHeight() / this.densityScale;


	    
		this.setProductColumns((int)this.productWidth);
		
	}
	
	private void setProductColumns(int productWidth) {
		
		
		
		Log.v("setProductColumns", productWidth +"");
		
		// Fit as many items as 70% of the device width allows. For example, 1080 * 0.7 / 150 =
		// 5.04, giving 5. An image wider than 70% of the screen still gets one column below.
		this.productColumns = (int)(ApplicationData.getDeviceWidth(this.getContext()) * 0.7 / productWidth);
		
		// More than five columns drops back to 50% of the width: 1080 * 0.7 / 100 = 7.56 gives 7,
		// so 1080 * 0.5 / 100 = 5.4 gives 5.
		if (this.productColumns > 5) {
			this.productColumns = (int)(ApplicationData.getDeviceWidth(this.getContext()) * 0.5 / productWidth);

		}
		
		// Never more than 10 columns, even for very narrow images, and never fewer than 1.
		this.productColumns = Math.max(1, Math.min(10, this.productColumns));
		
		Log.v("productColumns", productColumns + "");
		
	}
	
	/****************************************************************************************************************************
	 * buildUI
	 ****************************************************************************************************************************/

	public void buildUI() {
		
		this.headerHeight = (int)(100.0f * ApplicationData.getDeviceScale(this.getContext(), 1.5f));

		this.setBackgroundColor(0xFF111111);
		
		this.productListScrollView = new ScrollView(getContext());
		this.addView(productListScrollView);
		
		this.productListLayout = new LinearLayout(getContext());
		this.productListLayout.setOrientation(LinearLayout.VERTICAL);
		this.productListLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The bottom padding leaves room below the last item; closeAndClear restores these same
		// values, so keep the two in step.
		this.productListLayout.setPadding(0, 50, 0, 300);
		this.productListScrollView.addView(productListLayout);
		
		// Moved down by the header height so the header, added later and drawn on top, does not
		// cover the first row.
		this.productListScrollView.setY(headerHeight);
		this.productListScrollView.setPadding(0, 0, 0, 100);
		
		
		// In this FrameLayout later children draw over earlier ones, so the light strips, header
		// and rule all overlay the scrolling content.
		RelativeLayout lightLayout = new RelativeLayout(getContext());
		this.addView(lightLayout);
		
			ImageView rightLightImage = new ImageView(getContext());
			// Each strip is 100 px wide and full height; one is pinned to the right edge, the
			// other stays at the left.
			RelativeLayout.LayoutParams rightLightParams = new RelativeLayout.LayoutParams(100, LayoutParams.MATCH_PARENT);
			rightLightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightLightImage.setLayoutParams(rightLightParams);
			rightLightImage.setScaleType(ImageView.ScaleType.FIT_XY);
			rightLightImage.setImageResource(R.drawable.right_light);
			lightLayout.addView(rightLightImage);
			
			ImageView leftLightImage = new ImageView(getContext());
			RelativeLayout.LayoutParams leftLightParams = new RelativeLayout.LayoutParams(100, LayoutParams.MATCH_PARENT);
			leftLightImage.setLayoutParams(leftLightParams);
			leftLightImage.setScaleType(ImageView.ScaleType.FIT_XY);
			leftLightImage.setImageResource(R.drawable.left_light);
			lightLayout.addView(leftLightImage);
		
		

		this.headerLayout = new FrameLayout(getContext());
		this.headerLayout.setBackgroundColor(0xFF111111);

		this.headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		this.addView(headerLayout);
		
		this.headerBottomRule = new FrameLayout(getContext());
		this.headerBottomRule.setBackgroundColor(0xFF222222);
		this.headerBottomRule.setY(this.headerHeight);
		this.headerBottomRule.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
		this.addView(headerBottomRule);

		
		this.backImage = new ImageView(getContext());
		
		// 130 px wide with extra right padding; a tap runs closeAndClear through backListener.
		this.backImage.setLayoutParams(new LinearLayout.LayoutParams(130, headerHeight));
		this.backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.backImage.setPadding(30, 30, 60, 30);
		this.backImage.setOnClickListener(backListener);
		this.backImage.setImageResource(GlamzyUtils.getResourceId("back_button", "drawable"));
		this.headerLayout.addView(backImage);
		
		this.dismissImage = new ImageView(getContext());
		
		this.dismissImage.setLayoutParams(new LinearLayout.LayoutParams(100, headerHeight));
		this.dismissImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.dismissImage.setPadding(30, 30, 30, 30);
		this.dismissImage.setOnClickListener(closeListener);
		// Placed at device width minus its own 100 px width, so it sits flush against the right
		// edge.
		this.dismissImage.setX(ApplicationData.getDeviceWidth(this.getContext()) - 100);
		this.dismissImage.setImageResource(GlamzyUtils.getResourceId("dismiss_button", "drawable"));
		this.headerLayout.addView(dismissImage);
		
		this.buyLabel = new TextView(getContext());
		this.buyLabel.setText("Tap to buy Glamzy 2");
		this.buyLabel.setTextColor(0xFFED145B);
		// Stays hidden unless buildHeaderContent, in the free build, makes it visible.
		this.buyLabel.setVisibility(View.INVISIBLE);

		this.buyLabel.setBackgroundColor(Color.TRANSPARENT);
		this.buyLabel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		this.buyLabel.setPadding(100, 0, 100, 0);
		// Pushed down by 12 times the scale so it sits under the title, which buildHeaderContent
		// raises by 15 when the label shows.
		this.buyLabel.setY(12 * ApplicationData.getDeviceScale(this.getContext()));
		this.buyLabel.setGravity(Gravity.CENTER);
		this.buyLabel.setTextSize(15.0f / ApplicationData.getDeviceScale(this.getContext(), 2));
		this.buyLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
		// Index 1 puts it after the back button and before the dismiss button in drawing order;
		// the title later goes in at index 0.
		this.headerLayout.addView(buyLabel, 1);

	}
	
	/**
	 * Expects at least one product, because the image resources for every item are taken from the
	 * first model.
	 */
	private void buildGrid() {
		
		long startTime = System.currentTimeMillis();
		
		
		float textScale = ApplicationData.getDeviceScale(this.getContext(), 2);
		// The fill image name swaps every "pp" for "ff" and drops the extension, for example
		// "lip_pp.png" becomes "lip_ff".
		int productFillImageResource = GlamzyUtils.getResourceId(productModelList.get(0).product_image.replace("pp", "ff").replace(".png", ""), "drawable");
		int productImageResource = GlamzyUtils.getResourceId(productModelList.get(0).product_image.replace(".png", ""), "drawable");
		
		this.productListScrollView.scrollTo(0, 0);
		

		int columns = this.productColumns;
		int items = 0;
		// Rounds up so a partial row still gets a row: 11 products in 5 columns give 3 rows, the
		// last holding one item.
		int rows = (int)Math.ceil(productModelList.size() / (float)columns);
		
		// The integer division happens before scaling: 5 columns give 12 and 7 give 8, then the
		// result is multiplied by the scale and capped at 25.
		int leftRightpadding = (int)((60 / this.productColumns) * ApplicationData.getDeviceScale(this.getContext()));
		leftRightpadding = Math.min(leftRightpadding, 25);
		
		for (int x = 0; x < rows; x++) {
			
			LinearLayout productRowLayout = new LinearLayout(this.getContext());
			productRowLayout.setPadding(0, 70, 0, 0);
			// Bottom and centre gravity sets items on the shelf and centres a short final row.
			productRowLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
			productRowLayout.setOrientation(LinearLayout.HORIZONTAL);

			productRowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			for (int i = 0; i < columns; i++) {
				// Stops adding once every product is placed, so the last row's spare slots stay
				// empty.
				if (items != productModelList.size()) {
					
					ProductListItem plil = new ProductListItem(this.getContext());
					plil.setGravity(Gravity.BOTTOM);
					
					plil.setOnClickListener(this.productTouchListener);
					plil.textScale = textScale;
					plil.productFillImageResource = productFillImageResource;
					plil.productImageResource = productImageResource;
					plil.productWidth = this.productWidth;
					plil.productHeight = this.productHeight;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)this.productWidth, LayoutParams.WRAP_CONTENT);
					params.setMargins(leftRightpadding, 0, leftRightpadding, 0);
					plil.setLayoutParams(params);
					plil.buildUI(this.productModelList.get(items));
					productRowLayout.addView(plil);
					
					items++;
				}
			}
			
			this.productListLayout.addView(productRowLayout);
			
            // A shelf image follows each row, centred rather than stretched.
            ImageView shelfImage = new ImageView(this.getContext());

            shelfImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            shelfImage.setScaleType(ImageView.ScaleType.CENTER);
            shelfImage.setImageResource(R.drawable.product_shelf);
            this.productListLayout.addView(shelfImage);
			
		}

		

        
      
        long endTime = System.currentTimeMillis();
        long timeElapsed = endTime - startTime;
        Log.v("----------------------ElapsedTime", timeElapsed + "");
		
	}
	
	/**
	 * One full-width item per product with 20 px above and below; as in buildGrid, all items share
	 * the first model's images.
	 */
	private void buildList() {
		
		this.productListScrollView.scrollTo(0, 0);
		

        int productFillImageResource = GlamzyUtils.getResourceId(productModelList.get(0).product_image.replace("pp", "ff").replace(".png", ""), "drawable");
        int productImageResource = GlamzyUtils.getResourceId(productModelList.get(0).product_image.replace(".png", ""), "drawable");
        
		float textScale = ApplicationData.getDeviceScale(this.getContext(), 2);
		for (int i = 0; i < this.productModelList.size(); i++) {
			
			ProductListItem plil = new ProductListItem(this.getContext());
			plil.setOnClickListener(this.productTouchListener);
			plil.textScale = textScale;
			plil.productWidth = this.productWidth;
			plil.productHeight = this.productHeight;
			plil.productFillImageResource = productFillImageResource;
			plil.productImageResource = productImageResource;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 20, 0, 20);
			plil.setLayoutParams(params);
			plil.buildUI(this.productModelList.get(i));
			this.productListLayout.addView(plil);

		}
	}
	
	/****************************************************************************************************************************
	 * buildLashList
	 ****************************************************************************************************************************/

	private void buildLashList(String productImage) {
		
		this.productListScrollView.scrollTo(0, 0);
		// This padding stays in productListLayout until closeAndClear restores buildUI's padding.
		productListLayout.setPadding(0, 40, 0, 60);

		for (int i = 0; i < this.lashModelList.size(); i++) {
			
				ProductListItem plil = new ProductListItem(this.getContext());
				plil.productWidth = this.productWidth;
				plil.productHeight = this.productHeight;
				plil.setOnClickListener(this.lashTouchListener);
				
				// Row height is productHeight multiplied by the device scale, so every lash row is
				// the same height.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(this.productHeight * (ApplicationData.getDeviceScale(this.getContext(), 2))));
				
				params.setMargins(0, 0, 0, 40);
				plil.setPadding(40, 30, 40, 0);
				plil.setLayoutParams(params);
				// Lash items get no textScale or image resource ids; buildLashUI receives
				// productImage instead.
				plil.buildLashUI(this.lashModelList.get(i), productImage);
				this.productListLayout.addView(plil);
		}
		
	}


	/****************************************************************************************************************************
	 * buildHeaderContent
	 ****************************************************************************************************************************/

	public void buildHeaderContent(String header) {
		
		// The old title is removed first, so repeated calls leave a single title; a new label each
		// call also drops any earlier upward shift.
		if (this.headerLabel != null) {
			this.headerLayout.removeView(this.headerLabel);
		}
		
		this.headerLabel = new TextView(getContext());
		
		this.headerLabel.setText(header);
		
		this.headerLabel.setBackgroundColor(Color.TRANSPARENT);
		this.headerLabel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		this.headerLabel.setPadding(100, 0, 100, 0);
		this.headerLabel.setGravity(Gravity.CENTER);
		this.headerLabel.setTextSize(20.0f / ApplicationData.getDeviceScale(this.getContext(), 2));
		this.headerLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		// Index 0 draws the title beneath the buttons and the buy label.
		this.headerLayout.addView(headerLabel, 0);
		
		
		// In the paid build the buy label keeps the invisible state set in buildUI; in the free
		// build the thirteen listed headers hide it and any other shows it and lifts the title.
		if (ApplicationData.isFreeApp()) {
			if (header.equals("Foundation") ||
					header.equals("Blush") ||
					header.equals("AMC Face Foundation") ||
					header.equals("Sculpting Blush") ||
					header.equals("Rich Liquid Foundation") ||
					header.equals("Powder Foundation") ||
					header.equals("Dazzleglass") ||
					header.equals("AMC Lip Paint") ||
					header.equals("AMC Lip Pencil") ||
					header.equals("Touche Éclat") ||
					header.equals("Touche Éclat Foundation") ||
					header.equals("Long-Wear Cream Shadow") ||
					header.equals("AMC Face Blush")) {
				this.buyLabel.setVisibility(View.INVISIBLE);
			}else {
				this.buyLabel.setVisibility(View.VISIBLE);
				this.headerLabel.setY(-15);
			}
		}
		

		
	}
	
	
	/****************************************************************************************************************************
	 * updateProduct
	 ****************************************************************************************************************************/
	
	private void updateProduct(ProductModel pm) {
		
		// The canvas is reached through the ApplicationData singleton; this view only forwards the
		// model.
		ApplicationData.getInstance().glamzyGraphicsCanvas.changeProduct(pm);
			
	}
	
	/****************************************************************************************************************************
	 * updateLash
	 ****************************************************************************************************************************/
	
	private void updateLash(LashModel lm) {
	
			
		ApplicationData.getInstance().glamzyGraphicsCanvas.changeLash(lm);
		
	}
	

	/****************************************************************************************************************************
	 * closeAndClear
	 ****************************************************************************************************************************/

	public void closeAndClear() {

		
		// Restores the padding from buildUI, which buildLashList may have changed, before hiding
		// the view.
		this.productListLayout.removeAllViews();
		this.productListLayout.setPadding(0, 50, 0, 300);
		this.setVisibility(View.GONE);

	}
	
	/****************************************************************************************************************************
	 * closeProducts
	 ****************************************************************************************************************************/
	
	private void closeProducts() {
		ApplicationData.getInstance().glamzyGraphicsCanvas.closeProducts();

	}
	
	/****************************************************************************************************************************
	 * EVENT LISTENERS
	 ****************************************************************************************************************************/
	
	View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only asks the canvas to close products; the list itself is not cleared here.
			closeProducts();
		}
	};
	
	View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears the list and hides this view; the canvas is not told.
			closeAndClear();
		}
	};
	
	View.OnClickListener productTouchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast holds because this listener is attached only to ProductListItem views in
			// buildGrid and buildList.
			ProductListItem plil = (ProductListItem) v;
			
			if (ApplicationData.isFreeApp()) {
				
				// In the free build only these thirteen types are applied and other taps are
				// ignored; they are the same names for which buildHeaderContent hides the buy
				// label.
				if (plil.model.type_name.equals("Foundation") ||
						plil.model.type_name.equals("Blush") ||
						plil.model.type_name.equals("AMC Face Foundation") ||
						plil.model.type_name.equals("Sculpting Blush") ||
						plil.model.type_name.equals("Rich Liquid Foundation") ||
						plil.model.type_name.equals("Powder Foundation") ||
						plil.model.type_name.equals("Dazzleglass") ||
						plil.model.type_name.equals("AMC Lip Paint") ||
						plil.model.type_name.equals("AMC Lip Pencil") ||
						plil.model.type_name.equals("Touche Éclat") ||
						plil.model.type_name.equals("Touche Éclat Foundation") ||
						plil.model.type_name.equals("Long-Wear Cream Shadow") ||
						plil.model.type_name.equals("AMC Face Blush")) {
					updateProduct(plil.model);
				}
			
			}else {
				updateProduct(plil.model);
				
			}
			

			
		}
	};
	
	View.OnClickListener lashTouchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Lashes are applied only in the paid build; in the free build the tap does nothing.
			if (!ApplicationData.isFreeApp()) {
				ProductListItem plil = (ProductListItem) v;				
				updateLash(plil.lashModel);
			}
		}
	};


	
}
