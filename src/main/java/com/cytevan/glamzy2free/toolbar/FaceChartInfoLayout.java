/*
 * Builds a dark slide-in panel whose title and notes fields edit the active face chart held in
 * ApplicationData. The constructor only opens a UserDataBaseHandler; the fields exist only after
 * buildUI runs, so buildUI must come before updateInfo or either keyboard method is used. Each
 * keystroke in either field passes through updateChangeWatcher to updateInfo, which copies both
 * texts into the model and asks the canvas to refresh the chart. The overridden setVisibility
 * moves the panel along x rather than hiding it.
 */
package com.cytevan.glamzy2free.toolbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.data.UserDataBaseHandler;
import com.cytevan.glamzy2free.model.FaceChartModel;

import java.io.IOException;

public class FaceChartInfoLayout extends FrameLayout {

	private TextView titleLabel;
	public EditText editTextFaceChartTitle;
	private TextView notesLabel;
	public EditText editTextFaceChartNotes;
	private UserDataBaseHandler dbh;

	public FaceChartInfoLayout(Context context) {
		super(context);
		// The handle stays open until onDetachedFromWindow; if createDataBase throws, the trace is
		// printed and openDataBase is still called.
		dbh = new UserDataBaseHandler(getContext());
		try {
			dbh.createDataBase();
		} catch (IOException e) {
			
			e.printStackTrace();
		} 
		dbh.openDataBase();
	}

	// The panel lives as long as the canvas, so its database handle is closed when it leaves the window.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		dbh.close();
	}

	public void buildUI(){
		
		// The width is 320 scaled units, the same figure setVisibility uses as its off-screen
		// offset, so a hidden panel sits just past the left edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (320 * ApplicationData.getDeviceScale(getContext(), 2f)), FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		// Offset by the toolbar height (60 scaled with factor 1.5, the same sum ToolBar uses) so
		// the panel starts just below the bar.
		this.setY((int)(60*ApplicationData.getDeviceScale(getContext(),1.5f)));
		this.setBackgroundColor(0xee111111);
		
		this.setPadding(0, 0, 0, 30);
		
		LinearLayout layoutholder = new LinearLayout(getContext());
		layoutholder.setPadding(20, 30, 0, 0);
		layoutholder.setOrientation(LinearLayout.VERTICAL);
		layoutholder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(layoutholder);
		// fcm is read below with no null check, so the active model must be set before buildUI
		// runs.
		FaceChartModel fcm = ApplicationData.getInstance().activeFaceChartModel;
		
		titleLabel = new TextView(getContext());
		titleLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		titleLabel.setText("Face Chart Title");
		titleLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		layoutholder.addView(titleLabel);
		
		editTextFaceChartTitle= new EditText(getContext());
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) (280*ApplicationData.getDeviceScale(getContext(),2f)), LinearLayout.LayoutParams.WRAP_CONTENT);
			
		editTextFaceChartTitle.setLayoutParams(titleParams);
		editTextFaceChartTitle.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		layoutholder.addView(editTextFaceChartTitle);
		
		FrameLayout spacer = new FrameLayout(getContext());
		spacer.setLayoutParams(new FrameLayout.LayoutParams(2,20));
		layoutholder.addView(spacer);
		
		notesLabel = new TextView(getContext());
		notesLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		notesLabel.setText("Notes");
		notesLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		layoutholder.addView(notesLabel);

		editTextFaceChartNotes = new EditText(getContext());
		LinearLayout.LayoutParams notesParams = new LinearLayout.LayoutParams((int) (280*ApplicationData.getDeviceScale(getContext(),2f)), (int) (200*ApplicationData.getDeviceScale(getContext(),2f)));
		
		editTextFaceChartNotes.setLayoutParams(notesParams);
		editTextFaceChartNotes.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		editTextFaceChartNotes.setGravity(Gravity.LEFT | Gravity.TOP);
		layoutholder.addView(editTextFaceChartNotes);

		// The text is filled before the watchers are attached, so loading the saved values does
		// not call updateInfo.
		editTextFaceChartNotes.setText(fcm.notes);
		editTextFaceChartTitle.setText(fcm.title);
		editTextFaceChartNotes.addTextChangedListener(updateChangeWatcher);
		editTextFaceChartTitle.addTextChangedListener(updateChangeWatcher);
		
		// Both tests must pass, so the smaller text size applies only on devices at least 1080
		// wide.
		if(ApplicationData.getDeviceWidth(getContext())>=720 && ApplicationData.getDeviceWidth(getContext()) >= 1080){
			editTextFaceChartTitle.setTextSize(11);
			editTextFaceChartNotes.setTextSize(11);
		}
		
	}
	
	/**
	 * Only onTextChanged acts, and both fields share this one watcher, so an edit to either field
	 * saves both fields.
	 */
	TextWatcher updateChangeWatcher =  new TextWatcher(){

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateInfo();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void afterTextChanged(Editable s) {}
		};
		
	
	
	/**
	 * Runs on every keystroke, overwriting title and notes from the current text and then
	 * redrawing through glamzyGraphicsCanvas.
	 */
	protected void  updateInfo(){
		ApplicationData.getInstance().activeFaceChartModel.title = editTextFaceChartTitle.getText().toString();
		ApplicationData.getInstance().activeFaceChartModel.notes = editTextFaceChartNotes.getText().toString();
		ApplicationData.getInstance().glamzyGraphicsCanvas.updateFaceChart();
	}
	
	public void  hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextFaceChartTitle.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(editTextFaceChartNotes.getWindowToken(), 0);
	}
	public void  showSoftKeyboard(EditText et){
		et.setCursorVisible(true);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Focus is requested first because showSoftInput acts on the view that holds input focus.
    	et.requestFocus();
    	imm.showSoftInput(et, 0);
	}

	// Slides the panel in or out instead of changing the real visibility
	public void setVisibility(int visible){
		if(visible==View.VISIBLE){
			// Jumps to the hidden position first so the slide always starts fully off-screen; at a
			// scale of 1 that is x = -320 moving to 0 over 250 ms.
			this.setX((int)(-320*ApplicationData.getDeviceScale(getContext(),2f)));
		
			ObjectAnimator animY = ObjectAnimator.ofFloat(this, "x", 0);
		    animY.setDuration(250);
		    animY.start();
		}
		else{
			// Reset to 0 first so hiding always slides the full panel width, even if a show
			// animation had not finished.
			this.setX(0);
			
			ObjectAnimator animY = ObjectAnimator.ofFloat(this, "x", (int)(-320*ApplicationData.getDeviceScale(getContext(),2f)));
		    animY.setDuration(250);
		    animY.start();
		}
		
	}
	
	
}
