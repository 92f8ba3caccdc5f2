/*
 * Builds the top toolbar: a full-width dark row of six ToolBarItem icons, plus a separate minimize
 * icon pinned to the right edge beneath it. Each icon gets its array index as id, and one shared
 * listener routes clicks through itemSelected, which maps the id to a call on the canvas held by
 * ApplicationData. toggleToolBar slides the icon row up by its own height or back to 0, which
 * uncovers or covers the minimize icon, since that icon was added first and draws underneath.
 */
package com.cytevan.glamzy2free.toolbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;

public class ToolBar extends FrameLayout {

	/**
	 * itemSelected maps ids by position in this array, so reordering it changes which action each
	 * icon triggers.
	 */
	private int[] iconImages = { R.drawable.icon_back,
			R.drawable.icon_info, R.drawable.icon_action, R.drawable.icon_action_save, R.drawable.icon_maximize, R.drawable.icon_help };
	
	private int[] iconImagesOn = { R.drawable.icon_back,
			R.drawable.icon_info, R.drawable.icon_action, R.drawable.icon_action_save, R.drawable.icon_maximize, R.drawable.icon_help };
	
	private LinearLayout iconHolder;
	private ImageView fullscreenIcon;

	public ToolBar(Context context) {
		super(context);
		buildUI();
	}

	private void buildUI() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ApplicationData.getDeviceWidth(getContext()),
				(int) (60 * ApplicationData.getDeviceScale(getContext(), 1.5f)));

		setLayoutParams(params);

		iconHolder = new LinearLayout(getContext());
		iconHolder.setBackgroundColor(0xff111111);
		iconHolder.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		iconHolder.setLayoutParams(new FrameLayout.LayoutParams(
				ApplicationData.getDeviceWidth(getContext()),
				(int) (60 * ApplicationData.getDeviceScale(getContext(), 1.5f))));
		addView(iconHolder);

		// The loop index becomes the item's id, which is the only key itemSelected reads.
		for (int i = 0; i < iconImages.length; i++) {
			ToolBarItem tbi = new ToolBarItem(getContext());
			tbi.id = i;
			tbi.setOnClickListener(onClickItem);
			tbi.setImageResource(iconImages[i]);
			tbi.onImage = iconImages[i];
			tbi.onImage = iconImagesOn[i];

			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					80, (int) (60 * ApplicationData.getDeviceScale(getContext(), 1.5f)));

			tbi.setPadding(10, 14, 10, 14);
			// Horizontal margins grow with screen width: 5, 10 or 15 scaled units for widths below
			// 720, below 800, and anything larger.
			if (ApplicationData.getDeviceWidth(getContext()) < 720) {
				imageParams.setMargins(
						(int) (5 * ApplicationData.getDeviceScale(getContext())), 0,
						(int) (5 * ApplicationData.getDeviceScale(getContext())), 0);
			} else if (ApplicationData.getDeviceWidth(getContext()) < 800) {
				imageParams.setMargins(
						(int) (10 * ApplicationData.getDeviceScale(getContext())), 0,
						(int) (10 * ApplicationData.getDeviceScale(getContext())), 0);
			} else {
				imageParams.setMargins(
						(int) (15 * ApplicationData.getDeviceScale(getContext())), 0,
						(int) (15 * ApplicationData.getDeviceScale(getContext())), 0);
			}

			tbi.setLayoutParams(imageParams);
			tbi.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iconHolder.addView(tbi);
		}
		
			
		fullscreenIcon = new ImageView(getContext());
		int fullScreenIconDims = (int) (50*ApplicationData.getDeviceScale(getContext(), 1.5f));
		fullscreenIcon.setPadding(15, 15, 15,15);
		fullscreenIcon.setLayoutParams(new FrameLayout.LayoutParams(fullScreenIconDims,fullScreenIconDims));
		fullscreenIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		fullscreenIcon.setImageResource(R.drawable.icon_minimize);
		fullscreenIcon.setBackgroundColor(0x22000000);
		fullscreenIcon.setOnClickListener(minimizeClickListener);
		// Index 0 puts the icon under iconHolder in drawing order, so it shows only when the row
		// slides away.
		addView(fullscreenIcon,0);
		
		// Right-aligned by subtracting its own size from the device width.
		fullscreenIcon.setX(ApplicationData.getDeviceWidth(getContext())-fullScreenIconDims);

	}

	/**
	 * Animates only iconHolder, not this layout; hiding moves it up by exactly the 60-unit scaled
	 * bar height so it clears the top, over 350 ms.
	 */
	public void toggleToolBar(boolean show) {
		if (show) {
			ObjectAnimator animY = ObjectAnimator.ofFloat(iconHolder, "y", 0);
			animY.setDuration(350);
			animY.start();
		} else {
			ObjectAnimator animY = ObjectAnimator.ofFloat(iconHolder, "y",
					(int) -(60 * ApplicationData.getDeviceScale(getContext(),
							1.5f)));
			animY.setDuration(350);
			animY.start();
		}
	}

	View.OnClickListener onClickItem = new View.OnClickListener() {
		public void onClick(View v) {
			itemSelected((ToolBarItem) v);
		}
	};

	/**
	 * The ids come from buildUI, and any id outside 0 to 5 does nothing. Only the info item swaps
	 * its image, to onImage, when clicked.
	 */
	private void itemSelected(ToolBarItem tbi) {

		if (tbi.id == 0) ApplicationData.getInstance().glamzyGraphicsCanvas.toolBarBackClick();
		else if (tbi.id == 1){ ApplicationData.getInstance().glamzyGraphicsCanvas.toolBarInfoClick();tbi.setImageResource(tbi.onImage);}
		else if (tbi.id == 2) ApplicationData.getInstance().glamzyGraphicsCanvas.createImage(true);
		else if (tbi.id == 3) ApplicationData.getInstance().glamzyGraphicsCanvas.createImage(false);
		else if (tbi.id == 4){ ApplicationData.getInstance().glamzyGraphicsCanvas.toggleUI(false);
			ApplicationData.getInstance().glamzyGraphicsCanvas.toolBarInfoClick(false);
		}
		else if (tbi.id == 5) ApplicationData.getInstance().glamzyGraphicsCanvas.helpHolder.setVisibility(VISIBLE);
	}
	
	
	/**
	 * The counterpart of item 4: the minimize icon passes true to toggleUI where item 4 passes
	 * false.
	 */
	View.OnClickListener minimizeClickListener = new View.OnClickListener() {

		
		@Override
		public void onClick(View v) {
			ApplicationData.getInstance().glamzyGraphicsCanvas.toggleUI(true);
			
		}
	};
}
