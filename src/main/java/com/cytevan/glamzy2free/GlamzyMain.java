/*
 * Shows a home screen: a fixed header with new-chart, trash and logo icons above a scrolling
 * three-column grid of saved face-chart thumbnails read from the user database. The grid is
 * cleared and rebuilt on every resume, so it matches the database each time the activity returns
 * to the front. A long press marks one thumbnail and shows the trash icon; touching trash removes
 * that view, its model and its database row, then animates the remaining thumbnails into their new
 * slots. Tapping a thumbnail or the plus icon opens the drawing canvas, with or without a chart to
 * load.
 */
package com.cytevan.glamzy2free;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.data.UserDataBaseHandler;
import com.cytevan.glamzy2free.graphics.GlamzyGraphicsCanvas;
import com.cytevan.glamzy2free.home.HomeListItemView;
import com.cytevan.glamzy2free.model.FaceChartModel;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class GlamzyMain extends Activity {
	/**
	 * Replaced by buildUI on every resume, after the previous handler is closed.
	 */
	private UserDataBaseHandler dbh;
	private String[] openFileList;
	private ImageView newFaceChartImage;
	private ImageView trashImage;
	private ImageView logoImage;
	/**
	 * Kept in the same order as the thumbnail children of contentFrameLayout; redrawThumbnails
	 * depends on index i of one matching index i of the other.
	 */
	private List<FaceChartModel> faceChartList;
	private String choppingBlockFile;
	/**
	 * The one thumbnail currently showing delete UI, or null; trashChart acts on it.
	 */
	private HomeListItemView markedForDeletionView;
	private FrameLayout headerLayout;
	private FrameLayout headerBottomRule;
	private FrameLayout contentFrameLayout;
	private NetworkInfo[] ni;
	private ConnectivityManager cm;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		

		// Stores this activity and the platform version in the shared ApplicationData singleton;
		// the SDK string is parsed to an Integer here.
		ApplicationData.getInstance().context = this;
		ApplicationData.getInstance().sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
		ApplicationData.getInstance().release = android.os.Build.VERSION.RELEASE;
		
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		ni = cm.getAllNetworkInfo(); 
		
		getResources().getIdentifier("overscroll_glow", "drawable", "android");
		getResources().getIdentifier("overscroll_edge", "drawable", "android");

		// The header views and listeners are built on every create, a recreated activity's too.
		{
			FrameLayout mainContainer = findViewById(R.id.HomeViewFrameLayout);
			ScrollView homeScrollView = findViewById(R.id.HomeScrollView);
			mainContainer.setBackgroundColor(0xFF111111);
			// Moves the scroll view down by the 100-pixel header height, and pads its bottom by
			// the same amount so the last row can still scroll into view.
			homeScrollView.setY(100);
			homeScrollView.setPadding(0, 0, 0, 100);
			
			contentFrameLayout = findViewById(R.id.HomeFrame);
			contentFrameLayout.setBackgroundColor(0xFF111111);
			contentFrameLayout.setMinimumHeight(ApplicationData.getDeviceHeight(this));

			View.OnClickListener newFaceChartClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dims the plus icon while the canvas opens; onResume restores full alpha.
					newFaceChartImage.setAlpha(0.2f);
					newFaceChart(v);
				}
			};

			View.OnTouchListener trashListener= new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch event unconsumed.
					trashChart();
					return false;
				}
			};

			headerLayout = new FrameLayout(this);
			headerLayout.setBackgroundColor(0xFF111111);
			headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
			mainContainer.addView(headerLayout);

			headerBottomRule = new FrameLayout(this);
			headerBottomRule.setBackgroundColor(0xFF222222);
			// Places the 2-pixel rule across the header's bottom edge, at 99 in a 100-pixel
			// header.
			headerBottomRule.setY(99);
			headerBottomRule.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
			headerLayout.addView(headerBottomRule);

			newFaceChartImage = new ImageView(this);
			newFaceChartImage.setLayoutParams(new FrameLayout.LayoutParams(90, 90));
			newFaceChartImage.setPadding(20, 20, 20, 20);
			newFaceChartImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			newFaceChartImage.setImageResource(R.drawable.icon_plus);
			newFaceChartImage.setOnClickListener(newFaceChartClickListener);
			headerLayout.addView(newFaceChartImage);

			trashImage = new ImageView(this);
			trashImage.setLayoutParams(new FrameLayout.LayoutParams(90, 90));
			trashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			trashImage.setX(80);
			trashImage.setPadding(20, 20, 20, 20);
			trashImage.setImageResource(R.drawable.icon_trash);
			trashImage.setOnTouchListener(trashListener);
			// Hidden until a long press marks a thumbnail.
			trashImage.setVisibility(View.INVISIBLE);
			headerLayout.addView(trashImage);

			logoImage = new ImageView(this);
			logoImage.setLayoutParams(new FrameLayout.LayoutParams(55, 55));
			logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Sets the 55-pixel logo 65 pixels in from the right edge, which leaves a 10-pixel
			// margin.
			logoImage.setX((ApplicationData.getDeviceWidth(this))-(65));
			logoImage.setY(20);
			logoImage.setImageResource(R.drawable.home_logo);
			headerLayout.addView(logoImage);
		}
	}
	
	/**
	 * Called from the trash icon; expects markedForDeletionView to be set by a long press on a
	 * thumbnail.
	 */
	private void trashChart(){
		Log.v("markedForDeletionView.model.title",markedForDeletionView.model.title);
		Log.v("contentFrameLayout BEFORE",""+contentFrameLayout.getChildCount());
		// Removing the view first keeps the remaining children in the same order as faceChartList,
		// which redrawThumbnails relies on.
		contentFrameLayout.removeView(markedForDeletionView);
		Log.v("contentFrameLayout AFTER",""+contentFrameLayout.getChildCount());
		faceChartList.remove(markedForDeletionView.model);
		
		dbh.deleteFaceChart(markedForDeletionView.model);
		redrawThumbnails();
		
		trashImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume(){
		super.onResume();

		if(newFaceChartImage != null){
			newFaceChartImage.setAlpha(1.0f);
		}

		// Empties the grid before buildUI adds fresh views, so thumbnails are not duplicated
		// across resumes.
		clearThumbnails();
		buildUI();
		
		if(trashImage != null){
			trashImage.setVisibility(View.INVISIBLE);
		}
	}

	public void buildUI(){

		// A new handler is created and opened on each call; the previous one is closed first.
		if(dbh != null){
			dbh.close();
		}
		dbh = new UserDataBaseHandler(this);
		try {
			// If createDataBase throws an IOException, the trace is printed and the code still
			// goes on to open the database and read it.
			dbh.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dbh.openDataBase(); 
		faceChartList = dbh.getAllFaceCharts();
		Log.v("faceChartList",faceChartList.size()+" \n\n");

		View.OnClickListener onItemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeListItemView hliv = (HomeListItemView)v;
				loadPaintView(hliv);
			}
		};

		View.OnLongClickListener onItemLongClick = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				HomeListItemView hliv = (HomeListItemView)v;

				//check to see if we are already marked for deletion
				if(markedForDeletionView == hliv){
					//remove
					trashImage.setVisibility(View.INVISIBLE);
					markedForDeletionView.removeDeleteUI();
					markedForDeletionView = null;
				}else{
					//Mark and show trash
					if(markedForDeletionView != null){
						//remove delete ui on the other view
						markedForDeletionView.removeDeleteUI();
					}
					trashImage.setVisibility(View.VISIBLE);
					hliv.showDeleteUI();
					markedForDeletionView = hliv;
					Log.v("markedForDeletionView.model.title",markedForDeletionView.model.title);
				}
				return true;
			}
		};

		int columns = 3;
		// For example, 7 charts give ceil(7/3.0) = 3 rows, and the last row holds one item;
		// integer division alone would give 2 rows.
		int rows = (int)Math.ceil(faceChartList.size()/(double)columns);
		float paddingX = 30;
		float paddingY = 30;
		float posX = paddingX;
		float posY = paddingY;
		float startX = posX;

		Point thumbnailSize = GlamzyUtils.getThumbnailSize(this);
		int itemWidth = thumbnailSize.x;
		int itemHeight = thumbnailSize.y;

		int i = 0;


		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				// Stops the partial last row from reading past the end of the list.
				if(i < faceChartList.size()){
					HomeListItemView hliv = new HomeListItemView(this);
					hliv.model = faceChartList.get(i);
					i++;
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
					hliv.setLayoutParams(lp);
					hliv.imageHeight = itemHeight;
					hliv.setX(posX);
					hliv.setY(posY);
					hliv.setOnClickListener(onItemClick);
					hliv.setOnLongClickListener(onItemLongClick);
					contentFrameLayout.addView(hliv);
					// Each column step is the item width plus 30; the row end resets x to 30 and
					// adds item height plus 30 to y.
					posX+=itemWidth+paddingX;
					hliv.buildUI();
				}
			}
			posX = startX;
			posY+=itemHeight+paddingY;
		}

		// With 3 rows, posY ends at 30 + 3*(itemHeight+30), and a further 30 is added as bottom
		// margin to make the scrollable height.
		contentFrameLayout.setMinimumHeight((int)(posY+paddingY));

	}
	
	private void clearThumbnails(){
		contentFrameLayout.removeAllViews();
	}
	
	/**
	 * Works out the same grid slots as buildUI for the now shorter list, then animates the
	 * existing views to those slots instead of rebuilding them.
	 */
	private void redrawThumbnails(){
		int columns = 3;
		int rows = (int)Math.ceil(faceChartList.size()/(double)columns);
		float paddingX = 30;
		float paddingY = 30;
		float posX = paddingX;
		float posY = paddingY;
		float startX = posX;

		Point thumbnailSize = GlamzyUtils.getThumbnailSize(this);
		int itemWidth = thumbnailSize.x;
		int itemHeight = thumbnailSize.y;

		int itemIndex = 0;
		
		AnimatorSet moveSet = new AnimatorSet();
		
		Vector<FloatPoint> posPoints = new Vector<FloatPoint>(); 

		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if(itemIndex < faceChartList.size()){
					FloatPoint p = new FloatPoint();
					p.x = posX;
					p.y = posY;
					posPoints.add(p);
					posX+=itemWidth+paddingX;
					itemIndex++;
				}
			}
			posX = startX;
			posY+=itemHeight+paddingY;
		}
		
		Log.v("posPoints",posPoints.size()+" \n\n");
		Log.v("content.getChildCount()",""+contentFrameLayout.getChildCount());
		//Since the item views remain but the content changes we can ANIMATE them back into place
		for(int i = 0; i < posPoints.size(); i++){
			// Child i is taken as the view for slot i; this holds only while the children match
			// faceChartList in order and number.
			HomeListItemView hliv = (HomeListItemView) contentFrameLayout.getChildAt(i); 
			hliv.setAnimationCacheEnabled(true);
			hliv.setDrawingCacheEnabled(true);
			ObjectAnimator animX =
					ObjectAnimator.ofFloat(hliv, "x", posPoints.get(i).x);
			ObjectAnimator animY =
					ObjectAnimator.ofFloat(hliv, "y", posPoints.get(i).y);
			// Each playTogether call adds this item's two animators to the same set, so all items
			// move together over 500 ms.
			moveSet.setDuration(500);
			moveSet.playTogether(animX, animY);
			Log.v("i",i+" \n\n");
		}
		// A running set ignores another start(), so the set starts once, with every move in it.
		moveSet.start();

	}


	public void loadPaintView(HomeListItemView v) {
		// The canvas reads the chosen chart from ApplicationData; the intent carries only the art
		// image name under LOAD_NAME.
		ApplicationData.getInstance().activeFaceChartModel = v.model;
		Log.v("GO",v.model.title);
		Intent intent = new Intent(this, GlamzyGraphicsCanvas.class);
		intent.putExtra(GlamzyGraphicsCanvas.LOAD_NAME, v.model.art_image);
		startActivity(intent);
	}

	public void newFaceChart(View v) {
		Log.v("GO","New Face Chart");

		// No LOAD_NAME extra is put and activeFaceChartModel is left as it is.
		Intent intent = new Intent(this, GlamzyGraphicsCanvas.class);
		startActivity(intent);
	}

	private void createNewFaceChart(){
		Intent intent = new Intent(this, GlamzyGraphicsCanvas.class);
		startActivity(intent);
	}
	
	/**
	 * Target x/y slot for one thumbnail in redrawThumbnails.
	 */
	class FloatPoint{
		float x;
		float y;
	}

}
