/*
 * Builds the full-screen brush picker: it reads every brush from the product database once, then
 * stacks a rack background, a vertical scrolling list of BrushListItem rows, left and right edge
 * light images, and a header with a dismiss button. Children are added in that order, so each
 * later one is drawn over the earlier ones, and the lights and header cover the list as it
 * scrolls. Dismissing only hides the layout.
 */
package com.cytevan.glamzy2free.brushlist;

import android.content.Context;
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
import com.cytevan.glamzy2free.model.BrushModel;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

import java.io.IOException;
import java.util.List;

public class BrushListLayout extends FrameLayout{
	private ProductDataBaseHandler dbh;
	private List<BrushModel> brushModelList;
	private LinearLayout brushListLayout;
	private TextView headerLabel;
	private FrameLayout headerLayout;
	private FrameLayout headerBottomRule;
	private ImageView dismissImage;
	private ScrollView brushListScrollView;

	public BrushListLayout(Context context) {
		super(context);
		// The list must be loaded before buildUI, which creates one row per model.
		getBrushData();
		buildUI();
	}

	private void getBrushData(){
		dbh = new ProductDataBaseHandler(getContext());
		try {
			// An IOException here is printed, and the code still goes on to open the database and
			// read it.
			dbh.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		dbh.openDataBase();
		brushModelList = dbh.getAllBrushes();
		// The handler is closed right after the read; only the in-memory list is kept.
		dbh.close();
	}

	private void buildUI(){
		setBackgroundColor(0xFF111111);
		
		FrameLayout rackBGLayout = new FrameLayout(getContext());
		rackBGLayout.setBackgroundColor(0xFF222222);// BG Rack Color
		LinearLayout.LayoutParams rbglParams = new LinearLayout.LayoutParams(ApplicationData.getDeviceWidth(getContext()), LayoutParams.MATCH_PARENT);
		// Shifts the darker rack strip 75 pixels right, so the list has a darker left margin
		// behind it.
		rackBGLayout.setX(75);
		rackBGLayout.setLayoutParams(rbglParams);
		addView(rackBGLayout);

		brushListScrollView = new ScrollView(getContext());
		addView(brushListScrollView);

		brushListLayout = new LinearLayout(getContext());
		brushListLayout.setOrientation(LinearLayout.VERTICAL);
		brushListLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		brushListLayout.setPadding(0, 30, 0, 0);
		brushListScrollView.addView(brushListLayout);
		// Starts the list below the 100-pixel header, and pads the bottom by the same 100 so the
		// last rows can scroll clear of it.
		brushListScrollView.setY(100);
		brushListScrollView.setPadding(0, 0, 0, 100);
		 
		for(int i = 0; i < brushModelList.size(); i++){
			BrushListItem bli = new BrushListItem(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bli.setLayoutParams(params);
			bli.buildUI(brushModelList.get(i));
			brushListLayout.addView(bli);
			// In the free app, ids 31, 45, 1 and 39 get the FREE label; showFreeLabel is called
			// after buildUI because the label only exists once buildUI has run.
			if(ApplicationData.isFreeApp() && (brushModelList.get(i).id == 31 || brushModelList.get(i).id == 45 || brushModelList.get(i).id == 1 || brushModelList.get(i).id == 39)){
				bli.showFreeLabel();
			}
		}
		
		RelativeLayout lightLayout = new RelativeLayout(getContext());
		addView(lightLayout);
		
		ImageView rightLightImage = new ImageView(getContext());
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

		//Header
		headerLayout = new FrameLayout(getContext());
		headerLayout.setBackgroundColor(0xFF111111);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100));
		addView(headerLayout);

		headerLabel = new TextView(getContext());
		headerLabel.setText("Brushes");
		headerLabel.setBackgroundColor(0x00000000);
		headerLabel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100));
		headerLabel.setGravity(Gravity.CENTER);
		headerLabel.setTextSize(40/ApplicationData.getDeviceScale(getContext(),1.0f));
		headerLayout.addView(headerLabel);

		headerBottomRule = new FrameLayout(getContext());
		headerBottomRule.setBackgroundColor(0xFF222222);
		headerBottomRule.setY(99);
		headerBottomRule.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
		addView(headerBottomRule);
		
		dismissImage = new ImageView(getContext());
		dismissImage.setLayoutParams(new LinearLayout.LayoutParams(100, 90));
		dismissImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		dismissImage.setOnClickListener(closeListener);
		dismissImage.setPadding(30, 30, 30, 30);
		// Puts the 100-pixel-wide dismiss button flush with the right edge of the header.
		dismissImage.setX(ApplicationData.getDeviceWidth(getContext())-100);
		dismissImage.setImageResource(GlamzyUtils.getResourceId("dismiss_button","drawable"));
		headerLayout.addView(dismissImage);
	}

	private void close(){			
		// GONE hides the layout and releases its layout space, but leaves it attached to its
		// parent.
		setVisibility(View.GONE);
	}
	
	OnClickListener closeListener =
			new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
	};
}
