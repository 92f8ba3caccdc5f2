/*
 * A row in a product-type list: buildUI stores the model and stacks three children in this frame,
 * namely the type name, a right-aligned "FREE" tag, and a thin rule. The tag starts invisible and
 * is shown only by showFreeLabel, which needs buildUI to have run first, since the label is
 * created there.
 */
package com.cytevan.glamzy2free.productlist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.model.ProductTypeModel;

public class ProductTypeListItem extends FrameLayout {
	
	public ProductTypeModel model;
	private TextView productTypeLabel;
	private TextView freeLabel;
	private FrameLayout headerTopRule;

	public ProductTypeListItem(Context context) {
		super(context);
	}

	public ProductTypeListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductTypeListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void buildUI(ProductTypeModel model) {
		
		this.model = model;

		
		this.productTypeLabel = new TextView(this.getContext());
		
		// The name and the tag are both shifted down 5 px, so they line up with each other.
		this.productTypeLabel.setY(5.0f);
		
		this.productTypeLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.productTypeLabel.setText(this.model.name);
		this.productTypeLabel.setPadding(0, 0, 0, 10);
		// The text size is 25 divided by the device scale, so the label shrinks as the scale
		// grows.
		this.productTypeLabel.setTextSize(25.0f / ApplicationData.getDeviceScale(this.getContext(), 2.5f));
		this.productTypeLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		this.addView(this.productTypeLabel);
		
		this.freeLabel = new TextView(this.getContext());
		
		// The tag spans 90% of the device width and uses right gravity, so its text ends where the
		// rule ends.
		this.freeLabel.setLayoutParams(new LinearLayout.LayoutParams((int)(ApplicationData.getDeviceWidth(this.getContext()) * 0.90), LayoutParams.WRAP_CONTENT));
		this.freeLabel.setTextColor(0xFFED145B);
		this.freeLabel.setGravity(Gravity.RIGHT);
		this.freeLabel.setText("FREE");
		this.freeLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
		this.freeLabel.setTextSize(14.0f / ApplicationData.getDeviceScale(this.getContext(), 2.5f));
		this.freeLabel.setVisibility(View.INVISIBLE);
		this.freeLabel.setY(5.0f);
		this.addView(this.freeLabel);
		
		this.headerTopRule = new FrameLayout(getContext());
		this.headerTopRule.setBackgroundColor(0xFF333333);
		this.headerTopRule.setLayoutParams(new LinearLayout.LayoutParams((int)(ApplicationData.getDeviceWidth(this.getContext()) * 0.90), 2));
		// The rule is added last with no offset, so it draws along the top edge over the labels.
		this.addView(headerTopRule);
		
	}
	
	/**
	 * Throws if buildUI has not run, because freeLabel is still null.
	 */
	public void showFreeLabel() {
		this.freeLabel.setVisibility(View.VISIBLE);
	}

}
