/*
 * Bottom control strip that builds its children on the first window focus change. Two toggle
 * buttons sit stacked on the left, the intensity and rotation sliders in the middle, and the brush
 * button and product swatch on the right, separated by thin rules. Sizes and positions are fixed
 * pixel values chosen by device width band, combined with controlPanelHeight and the panel's own
 * width at build time. Taps are routed to the shared graphics canvas in ApplicationData.
 * changeProduct, changeToRemover and changeBackToCurrentColor pass a colour out to the swatch and
 * both sliders.
 */
package com.cytevan.glamzy2free.controlpanel;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.model.ProductModel;
import com.cytevan.glamzy2free.utils.ColorUtil;

public class ControlPanel extends FrameLayout {

	/**
	 * Public and null until buildUI has run, so callers must wait for the first window focus
	 * change before using it.
	 */
	public BrushButton brushButton;
	public BrushRotationSliderControl brushRotationSlider;
	private SimpleToggleButton mirrorModeButton;
	private SimpleToggleButton removerButton;
	private ColorIntensitySliderControl intensitySlider;

	private boolean isUIBuilt = false;
	private ProductSwatchButton productSwatchButton;
	/**
	 * Must be set before the first window focus change. buildUI reads it for every half-height
	 * button and for the y offset of the lower row, and nothing in this class assigns it.
	 */
	public int controlPanelHeight;

	public ControlPanel(Context context) {
		super(context);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag limits the build to one run; later focus gains and losses reach only super.
		if(!isUIBuilt){
			this.buildUI();
		}
		
	}
	
	View.OnLongClickListener psbLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// A long press on the swatch opens the used-product layout, while a plain tap
			// (psbListener) opens the product layout. Returning true keeps the long press from
			// also firing a click.
			ApplicationData.getInstance().glamzyGraphicsCanvas.showUsedProductLayout();
			return true;
		}
	};
	
	View.OnClickListener psbListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ApplicationData.getInstance().glamzyGraphicsCanvas.showProductLayout();
			
		}
	};
	
	View.OnClickListener bListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ApplicationData.getInstance().glamzyGraphicsCanvas.showBrushList();
			
		}
	};

	private void buildUI() {
		OnTouchListener dummyOntouch = new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		};
		
		// Consumes touches that land on empty parts of the panel so they do not reach views behind
		// it.
		this.setOnTouchListener(dummyOntouch);
		
		isUIBuilt = true;
		this.removerButton = new SimpleToggleButton(this.getContext(), "remover_on","remover_off");
		// Default narrow layout: the remover sits on top and the mirror button below at y =
		// controlPanelHeight/2, each 70 px wide and half the panel tall. The wider bands below
		// replace these values.
		this.removerButton.setLayoutParams(new FrameLayout.LayoutParams(70,controlPanelHeight/2));
		this.removerButton.type = SimpleToggleButton.REMOVER_MODE;
		this.addView(removerButton);

		this.mirrorModeButton = new SimpleToggleButton(this.getContext(), "icon_mirror_on","icon_mirror_off");
		this.mirrorModeButton.setY(controlPanelHeight/2);
		this.mirrorModeButton.setLayoutParams(new FrameLayout.LayoutParams(70,controlPanelHeight/2));
		this.addView(mirrorModeButton);

		this.intensitySlider = new ColorIntensitySliderControl(this.getContext());
		this.intensitySlider.sliderType = "intensity";
		this.intensitySlider.setLayoutParams(new FrameLayout.LayoutParams(140,-1));
		// 72 is the 70 px toggle column plus the 2 px rule at x 70; the rotation slider at 212 (72
		// + 140) follows directly after.
		this.intensitySlider.setX(72);
		this.addView(this.intensitySlider);

		this.brushRotationSlider = new BrushRotationSliderControl(this.getContext());
		this.brushRotationSlider.setLayoutParams(new FrameLayout.LayoutParams(140,-1));
		this.brushRotationSlider.setX(212);
		this.addView(brushRotationSlider);

        this.brushButton = new BrushButton(this.getContext());
        this.brushButton.setOnClickListener(bListener);
        this.brushButton.setLayoutParams(new FrameLayout.LayoutParams(200,100));
        // getWidth() is read at build time, so the button sits flush with the panel's right edge
        // as sized when focus first arrived.
        this.brushButton.setX(this.getWidth()-200);
        this.addView(this.brushButton);
        
        this.productSwatchButton = new ProductSwatchButton(this.getContext());
        this.productSwatchButton.setOnClickListener(psbListener);
        this.productSwatchButton.setOnLongClickListener(psbLongClickListener);
        this.productSwatchButton.setPadding(20, 0, 0, 0);
        this.productSwatchButton.setLayoutParams(new FrameLayout.LayoutParams(180,62));
        this.productSwatchButton.setY(controlPanelHeight/2);
        this.productSwatchButton.setX(this.getWidth()-180);
        this.addView(this.productSwatchButton);

	
        FrameLayout leftHrule = new  FrameLayout(this.getContext());
        leftHrule.setBackgroundColor(0xff333333);
        leftHrule.setY(controlPanelHeight/2);
        // Index 0 puts each rule first in child order, so it is drawn beneath the buttons and
        // sliders added earlier.
        this.addView(leftHrule,0);	

        FrameLayout leftVrule = new FrameLayout(this.getContext());
        leftVrule.setBackgroundColor(0xff333333);
        leftVrule.setX(70);
        leftVrule.setLayoutParams(new FrameLayout.LayoutParams(2,-1));
        this.addView(leftVrule,0);	

        FrameLayout midVrule = new FrameLayout(this.getContext());
        midVrule.setBackgroundColor(0xff333333);
        midVrule.setX(212);
        midVrule.setLayoutParams(new FrameLayout.LayoutParams(2,-1));
        this.addView(midVrule,0);

        FrameLayout rightVrule = new FrameLayout(this.getContext());
        rightVrule.setBackgroundColor(0xff333333);
        rightVrule.setX(350);
        rightVrule.setLayoutParams(new FrameLayout.LayoutParams(2,-1));
        this.addView(rightVrule,0);
        
        
        // Three bands by device width. Below 720 keeps the defaults, 720–1079 widens the columns,
        // and 1080 or more (for example, exactly 1080) uses the largest sizes. Each band also sets
        // leftHrule's width to match its toggle column.
        if(ApplicationData.getDeviceWidth(this.getContext())<720){
            
        	
        	leftHrule.setLayoutParams(new FrameLayout.LayoutParams(70,2));
        	
        }else if (ApplicationData.getDeviceWidth(this.getContext())<1080){
        	this.removerButton.setLayoutParams(new FrameLayout.LayoutParams(100,controlPanelHeight/2));
        	this.mirrorModeButton.setLayoutParams(new FrameLayout.LayoutParams(100,controlPanelHeight/2));
        	this.mirrorModeButton.setY(controlPanelHeight/2);
        	
        	this.intensitySlider.setLayoutParams(new FrameLayout.LayoutParams(200,controlPanelHeight));
        	this.intensitySlider.setX(90);
        	this.brushRotationSlider.setLayoutParams(new FrameLayout.LayoutParams(200,controlPanelHeight));
        	this.brushRotationSlider.setX(285);

        	
        	// The width is 300 divided by ApplicationData's device scale (1.5f passed as the
        	// second argument). The same amount is subtracted from getWidth() so the right edge
        	// stays flush.
        	this.brushButton.setLayoutParams(new FrameLayout.LayoutParams((int) (300/ApplicationData.getDeviceScale(this.getContext(),1.5f)),100));
        	this.brushButton.setX(this.getWidth()- (int)(300/ApplicationData.getDeviceScale(this.getContext(),1.5f)));
        	
        	this.productSwatchButton.setLayoutParams(new FrameLayout.LayoutParams((int) (300/ApplicationData.getDeviceScale(this.getContext(),1.5f)),100));
            this.productSwatchButton.setY(controlPanelHeight/2);
            this.productSwatchButton.setX(this.getWidth()- (int)(300/ApplicationData.getDeviceScale(this.getContext(),1.5f)));
           
            
        	leftHrule.setLayoutParams(new FrameLayout.LayoutParams(100,2));
        	
        	leftVrule.setX(100);
        	midVrule.setX(285);
        	rightVrule.setX(480);
        	
        }else {
        	// Rules in this band follow the wider columns: the toggles end at 120 and the sliders
        	// start at 125 and 370, matching the rules at 120, 370 and 620.
        	this.removerButton.setLayoutParams(new FrameLayout.LayoutParams(120,controlPanelHeight/2));
        	this.removerButton.setY(0);
        	this.removerButton.setX(0);
        	this.removerButton.setPadding(35, 0, 35, 0);
        	
        	this.mirrorModeButton.setLayoutParams(new FrameLayout.LayoutParams(120,controlPanelHeight/2));
        	this.mirrorModeButton.setX(0);
        	this.mirrorModeButton.setY(controlPanelHeight/2);
        	this.mirrorModeButton.setPadding(30, 0, 30, 0);
        	
        	this.intensitySlider.setLayoutParams(new FrameLayout.LayoutParams(250,controlPanelHeight));
        	this.intensitySlider.setX(125);
        	this.brushRotationSlider.setLayoutParams(new FrameLayout.LayoutParams(250,controlPanelHeight));
        	this.brushRotationSlider.setX(370);
        	
        	this.brushButton.setLayoutParams(new FrameLayout.LayoutParams(450,150));
        	this.brushButton.setX(this.getWidth()-450);
        	
        	this.productSwatchButton.setLayoutParams(new FrameLayout.LayoutParams(450,150));
            // Unlike the other bands, the swatch is placed 200 px above the panel's bottom, using
            // getHeight() at build time rather than controlPanelHeight.
            this.productSwatchButton.setY(this.getHeight()-200);
            this.productSwatchButton.setX(this.getWidth()- 450);
            
        	leftHrule.setLayoutParams(new FrameLayout.LayoutParams(120,2));
        	
        	leftVrule.setX(120);
        	midVrule.setX(370);
        	rightVrule.setX(620);
        	
        }
        //auto select some default
        
        ProductModel pm = new ProductModel();
        pm.name ="Glamzy";
        pm.brand_name ="Products";
        pm.rgb = "237,20,91";
        pm.shader_name = "base";
        ApplicationData.getInstance().glamzyGraphicsCanvas.changeProduct(pm);
        Log.v("this.getWidth()",this.getWidth() + "");

	}
	
	
	public void changeProduct(ProductModel pm){
		
		// pm.rgb is parsed once, and the same int tints the swatch and both sliders, keeping all
		// three previews in step.
		int c = ColorUtil.rgbToInt(pm.rgb);
		this.productSwatchButton.changeProduct(pm);
		this.brushRotationSlider.changeColor(c);
		this.intensitySlider.changeColor(c);
		//make sure remover is off
		this.removerButton.setToggle(false);
	}
	
	public void changeToRemover(){
		// White marks remover mode. The product colour is not kept here, so
		// changeBackToCurrentColor needs the caller to pass it back.
		this.brushRotationSlider.changeColor(Color.WHITE);
		this.intensitySlider.changeColor(Color.WHITE);
	}
	public void changeBackToCurrentColor(double xcolor){
		this.brushRotationSlider.changeColor(xcolor);
		this.intensitySlider.changeColor(xcolor);
	}
	
	

}
