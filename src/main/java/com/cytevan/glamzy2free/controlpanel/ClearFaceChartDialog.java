/*
 * Full-area confirmation overlay that asks whether to clear the face chart. buildUI first makes
 * the overlay swallow touches. It then builds a dark centred box holding a title and a row of Yes
 * and No labels, split by a thin vertical rule. Yes asks the shared graphics canvas from
 * ApplicationData to clear its face chart, and No hides the overlay with GONE.
 */
package com.cytevan.glamzy2free.controlpanel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;

public class ClearFaceChartDialog extends FrameLayout {

	public ClearFaceChartDialog(Context context) {
		super(context);
		buildUI();

	}

	private void buildUI() {

		// Returning true consumes each touch that reaches the overlay, so taps outside the box do
		// not fall through to views beneath it.
		OnTouchListener dummyOntouch = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		};
		this.setOnTouchListener(dummyOntouch);

		LinearLayout bg = new LinearLayout(this.getContext());
		bg.setOrientation(LinearLayout.VERTICAL);
		bg.setBackgroundColor(0xff111111);
		// -2 is WRAP_CONTENT, so the box sizes itself to its title and buttons and sits centred in
		// the overlay.
		bg.setLayoutParams(new LayoutParams(-2, -2, Gravity.CENTER));
		this.addView(bg);

		TextView title = new TextView(this.getContext());
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(50, 50, 50, 50);
		title.setText("Clear Face Chart?");
		title.setTextSize(20f/ApplicationData.getDeviceScale(this.getContext(), 2f));
		bg.addView(title);

		// buttons
		TextView yes = new TextView(this.getContext());
		yes.setPadding(50, 50, 50, 50);
		yes.setText("Yes");
		yes.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		yes.setTextSize(30f/ApplicationData.getDeviceScale(this.getContext(), 2f));
		// yesClick and noClick are field initializers. They run after super() and before buildUI,
		// so they are already set when they are attached here.
		yes.setOnClickListener(yesClick);
		
		FrameLayout centerVrule = new FrameLayout(this.getContext());
		centerVrule.setBackgroundColor(0xff222222);
		// 2 px wide and MATCH_PARENT (-1) tall, forming the divider line between Yes and No.
		centerVrule.setLayoutParams(new LayoutParams(2,-1));

		TextView no = new TextView(this.getContext());
		no.setPadding(50, 50, 50, 50);
		no.setTextColor(0xff777777);
		no.setText("No");
		no.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		no.setTextSize(30f/ApplicationData.getDeviceScale(this.getContext(), 2f));
		no.setOnClickListener(noClick);

		LinearLayout buttonHolder = new LinearLayout(this.getContext());
		buttonHolder.setPadding(0,0,0,20);
		buttonHolder.setGravity(Gravity.CENTER_HORIZONTAL);
		bg.addView(buttonHolder);

		buttonHolder.addView(yes);
		buttonHolder.addView(centerVrule);
		buttonHolder.addView(no);

	}

	View.OnClickListener yesClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
            ApplicationData.getInstance().glamzyGraphicsCanvas.clearFacechart();
		}
	};
	
	View.OnClickListener noClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			hideDialog();
		}
	};

	private void hideDialog(){
		// GONE removes the overlay from layout and touch handling; making it visible again is up
		// to whoever holds this view.
		this.setVisibility(View.GONE);
	}
}
