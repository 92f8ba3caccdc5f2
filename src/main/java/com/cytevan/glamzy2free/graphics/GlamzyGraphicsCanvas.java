/*
 * Hosts the face-chart painting screen: it builds a GraphicsView, wraps it in a ZoomView and
 * stacks overlay layouts (brush preview in the free app, control panel, toolbar, brush list,
 * product lists, help) in the main FrameLayout. The order in which onCreate adds them sets their
 * stacking, so the help screen sits on top. onCreate chooses between three starts: open a stored
 * art file named in the intent extras, rebuild from saved instance state, or insert a new
 * face-chart record and start blank. The ApplicationData singleton carries shared state: the
 * active FaceChartModel, the paint bytes and face resource handed to a new GraphicsView, and face
 * shape and style. Control methods relay panel and toolbar actions to the view and show or hide
 * overlays. Files go under glamzy on external storage: the paint layer as PNG in art, flattened
 * JPEG thumbnails in art_thumb, and a flattened JPEG for sharing or the gallery in submit.
 */
package com.cytevan.glamzy2free.graphics;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.brushlist.BrushListLayout;
import com.cytevan.glamzy2free.controlpanel.ClearFaceChartDialog;
import com.cytevan.glamzy2free.controlpanel.ControlPanel;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.data.ProductDataBaseHandler;
import com.cytevan.glamzy2free.data.UserDataBaseHandler;
import com.cytevan.glamzy2free.model.BrandModel;
import com.cytevan.glamzy2free.model.FaceChartModel;
import com.cytevan.glamzy2free.model.LashModel;
import com.cytevan.glamzy2free.model.ProductModel;
import com.cytevan.glamzy2free.productlist.BrandListLayout;
import com.cytevan.glamzy2free.productlist.UsedProductsListLayout;
import com.cytevan.glamzy2free.toolbar.FaceChartInfoLayout;
import com.cytevan.glamzy2free.toolbar.ToolBar;
import com.cytevan.glamzy2free.utils.ColorUtil;
import com.cytevan.glamzy2free.utils.GlamzyUtils;
import com.cytevan.glamzy2free.view.BrushPreviewLayout;
import com.cytevan.glamzy2free.view.ZoomView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Activity whose public methods are the entry points the control panel, toolbar and product or
 * brush lists call to change the brush, product, lashes or visible overlays.
 */
public class GlamzyGraphicsCanvas extends GraphicsActivity{

    private static final int    SELECTED_COLORS_DIALOG      = 4;
    private static final int    CLEAR_CANVAS_DIALOG         = 3;
    private static final int    BRUSH_EDGE_DIALOG           = 2;
    private static final int    BRUSH_SIZE_DIALOG           = 1;
    private static final int    QUIT_CANVAS_DIALOG          = 5;
    private static final int    BRUSH_SIZE_EDGE_DIALOG      = 6;
    private static final int    BRUSH_OPACITY_DIALOG        = 7;

    public static final String  LOAD_NAME                   = "";
    /**
     * Used both as the starting canvasName and as the title of a newly inserted face-chart record.
     */
    public static final String  CANVAS_NAME_DEFAULT         = "Untitled";

	//------------------------------------- Drawing Components

	public GraphicsView         theView;
	private Paint               mPaint;
	private MaskFilter          mEmboss;
	private MaskFilter          mBlur;
	private CharSequence[]      selectedColors;
	public Dialog               currentDialog;
	public String               currentSelectedBrand;
	public String               currentSelectedBrandSection;

	//------------------------------------- Instantiation Components
    private GlamzyGraphicsCanvas localThis;
    private Vector<String>      selectedColorsVector;
	/**
	 * Saved into the instance-state bundle under "selectedColors" as a serializable table.
	 */
	private Hashtable<String, Integer> selectedColorsHash;
	private Hashtable<String,String> selectedColorsBrandsSectionsHash;
	private Boolean             isResume;
	private Toast               toast;
	private String[]            openFileList;
    private RelativeLayout      relativeLayoutCanvas;
    private FrameLayout mainLayout;
    private float               opacityRatio;
    private GestureDetector     gestureDetector;
    private TextView            tvHeader;
    private boolean             stay;

	//------------------------ Building canvas/open canvas/name canvas

	public String               canvasName;
	public String               activeArtImage;
	private String              faceShape;
	private String              faceStyle;
	
	//------------------------ Zoom controls
	public int                  maxMagnification;

	private String              restoredFaceShape;
	
	private KeyEvent 		    backevent;
	private int 				backkeyCode;

	//----------------------USER DATABASE HANDLER
	private UserDataBaseHandler userDataBaseHandler;

    private ControlPanel controlPanel;
    private ToolBar toolBar;
    private BrushListLayout brushListLayout;
    private BrandListLayout productsLayout;
    private ClearFaceChartDialog clearDialog;
    public FrameLayout helpHolder;
    private ImageView helpImageView;

    //---------------------INSTANT BRUSH PREVIEW

    public BrushPreviewLayout brushPreview;
    /**
     * Created only in the free app by buildBrushPreviewUI; otherwise it stays null.
     */
    private FaceChartInfoLayout faceChartInfo;

    //---------------------FOR MOVING CANVAS
    private View viewDragCanvas;
    private ImageView imageviewTL;
    private ImageView imageviewTR;
    private ImageView imageviewBL;
    private ImageView imageviewBR;

    private ImageButton buttonResetCanvas;
    private ImageButton buttonZoomIn;
    private ImageButton buttonZoomOut;
    private ImageButton buttonMoveCanvas;

    private View zoomcontrols;

    //------------------------ PRODUCTS

    private UsedProductsListLayout usedProductsLayout;
    /**
     * Filled by addProductToUsedList. It holds no duplicates as judged by ProductModel equality,
     * and it leaves out products named "Glamzy".
     */
    public ArrayList<ProductModel> usedProductsList;
    private ProductDataBaseHandler productDataBaseHandler;
    /**
     * Set by changeProduct. toggleRemoverMode reads its shader name when the remover is switched
     * off.
     */
    private ProductModel activeProduct;

    //----------------------- PAPER TEXTURE LAYOUT
    private FrameLayout paperTextureLayout;
    private ImageView fullscreenIcon;
    private String choppingBlockFile;

	/**
	 * Sets up fields and the user database before calling the base onCreate, then builds the view
	 * from one of three sources and adds every overlay.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){

        // Publishes this activity through the ApplicationData singleton before anything else is
        // built.
        ApplicationData.getInstance().glamzyGraphicsCanvas = this;
        ApplicationData.class.getPackage().toString();

        localThis = this;

        canvasName = CANVAS_NAME_DEFAULT;

		maxMagnification = 3;

		opacityRatio = 2.55f;

        activeArtImage = "";
        restoredFaceShape = "";
        isResume = false;
        selectedColorsVector = new Vector<String>();
        selectedColorsHash = new Hashtable<String,Integer>();
        selectedColorsBrandsSectionsHash = new Hashtable<String,String>();

        userDataBaseHandler = new UserDataBaseHandler(this);

        // An IOException from createDataBase is only logged, and openDataBase still runs
        // afterwards.
        try{
            userDataBaseHandler.createDataBase();
        }catch (IOException e){
            e.printStackTrace();
        }

        userDataBaseHandler.openDataBase();

        usedProductsList = new ArrayList<ProductModel>();


		super.onCreate(savedInstanceState);

		//----------------------------- Setup paint
        mPaint = new Paint();
        // One round-capped stroke paint, 20 wide, is shared with every GraphicsView built below
        // and in openCanvas.
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);
        mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);

		setContentView(R.layout.canvas_layout);

        relativeLayoutCanvas = findViewById(R.id.RelativeLayoutCanvas);
        mainLayout = findViewById(R.id.FrameLayoutMain);

		// The chosen file name comes from the extras under the LOAD_NAME key; without extras it
		// keeps its default.
		Bundle extras = getIntent().getExtras(); 

		String fileName = LOAD_NAME;
		
		if (extras != null) {
			fileName = extras.getString(LOAD_NAME);
		}
		
		 // A file name with characters loads that stored art. Otherwise the saved-state bundle
		 // decides between a new chart and a restore.
		 if (fileName.length() > 0){  //----------------------------- Get file name and load art
			 activeArtImage = fileName;
		 	 theView = openCanvas(fileName);
		 } else {
            if (savedInstanceState == null) {

                 FaceChartModel fcm = new FaceChartModel();
                 fcm.title = CANVAS_NAME_DEFAULT;
                 fcm.notes = "";
                 // The art file name and the date are both taken from the millisecond clock, so
                 // each new chart gets a distinct "art_<millis>.png" name unless two are created
                 // in the same millisecond.
                 fcm.art_image = "art_"+System.currentTimeMillis()+".png";
                 fcm.date = ""+System.currentTimeMillis();
                 fcm.lash_image = "";

                 // The record is stored and made active before the view exists, so
                 // updateFaceChart, createFlatThumbnail and saveImage all point at this art_image.
                 userDataBaseHandler.addFaceChart(fcm);

                 ApplicationData.getInstance().activeFaceChartModel = fcm;

                 activeArtImage = fcm.art_image;

                 // A fresh chart starts on the default face drawable with the restore flag false
                 // and no stored bytes.
                 theView = new GraphicsView(this, mPaint, R.drawable.rectangle_face,false,"");

            } else {

                // Restore path: the paint bytes and face resource written by onSaveInstanceState
                // are placed in ApplicationData before the view is built with its flag true.
                // openCanvas uses the same handoff.
                ApplicationData.getInstance().context = this;
                ApplicationData.getInstance().facePaintBytes = savedInstanceState.getByteArray("bitmapBytes");
                ApplicationData.getInstance().facePaintResource = savedInstanceState.getInt("imageResource");

                theView = new GraphicsView(this, mPaint, savedInstanceState.getInt("imageResource"),true,savedInstanceState.getString("eyeColorName"));

                ApplicationData.getInstance().faceShape = savedInstanceState.getString("faceShape");
                ApplicationData.getInstance().faceStyle = savedInstanceState.getString("makeupStyle");

                canvasName = savedInstanceState.getString("canvasName");
                // The art file name comes from the active model still held in the singleton, not
                // from the bundle.
                activeArtImage = ApplicationData.getInstance().activeFaceChartModel.art_image;
            }
        }

		relativeLayoutCanvas.setBackgroundColor(0xff222222);

        // ZoomView both contains the drawing view and keeps a direct reference to it.
        ZoomView zoomView = new ZoomView(this);
        zoomView.graphicsView = theView;
        zoomView.addView(theView);

        relativeLayoutCanvas.addView(zoomView);


		 // New and restored charts get their parent link here and write their art file at once.
		 // openCanvas already sets the link for opened files.
		 if (fileName.length() < 1){
             theView.parentGraphicsCanvas = this;
             theView.saveArtImage();
		 }

        // The preview layer is added first, so every overlay built afterwards draws above it.
        if(ApplicationData.isFreeApp()){
            buildBrushPreviewUI();
        }

        // Each builder adds its layout to mainLayout in turn, and later additions draw on top. The
        // help screen is therefore built last.
        buildControlPanel();
        buildToolBar();
        buildBrushLayout();
        buildProductsLayout();
        getBrands();
        buildHelpUI();

    }

    /**
     * Moves the drawing by view translation rather than by scrolling, so it does not change what
     * scrollTo(0,0) in the reset listener undoes.
     */
    public void moveGraphicsView(float x, float y){
        theView.setTranslationX(x);
        theView.setTranslationY(y);
    }


    /**
     * Added hidden; it becomes visible only when other code changes it.
     */
    private void buildBrushPreviewUI(){

        brushPreview = new BrushPreviewLayout(this);
        brushPreview.setVisibility(View.INVISIBLE);
        mainLayout.addView(brushPreview);

    }

    /**
     * Full-screen help overlay with a dismiss button at the right edge. The button is 100 wide and
     * set at device width minus 100, so on a 1080-wide screen it spans x 980 to 1080. Its 30
     * padding leaves a 40×30 area for the icon.
     */
    private void buildHelpUI(){

        helpHolder = new FrameLayout(this);

        // swallows touches so they don't reach the canvas behind the help screen
        View.OnTouchListener dummyOntouch= new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

        helpHolder.setOnTouchListener(dummyOntouch);
        helpHolder.setVisibility(View.INVISIBLE);
        mainLayout.addView(helpHolder);

        helpImageView = new ImageView(this);
        helpImageView.setBackgroundColor(0xff222222);
        helpImageView.setImageResource(R.drawable.controlpanel_help_half);
        helpHolder.addView(helpImageView);

        ImageView helpDismissImage = new ImageView(this);
        helpDismissImage.setLayoutParams(new FrameLayout.LayoutParams(100,90));
        helpDismissImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        helpDismissImage.setOnClickListener(closeHelpListener);
        helpDismissImage.setPadding(30, 30, 30, 30);
        helpDismissImage.setX(ApplicationData.getDeviceWidth(this)-100);

        helpDismissImage.setImageResource(GlamzyUtils.getResourceId("dismiss_button","drawable"));
        helpHolder.addView(helpDismissImage);

    }

    /**
     * Only hides the holder, so the same help views are reused the next time it is shown.
     */
    View.OnClickListener closeHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            helpHolder.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Opens the product database and keeps the handler for onDestroy to close. The brand list it
     * reads is only logged here.
     */
    private void getBrands(){

        productDataBaseHandler = new ProductDataBaseHandler(this);

        try{
            productDataBaseHandler.createDataBase();
        }catch (IOException e){
            e.printStackTrace();
        }

        productDataBaseHandler.openDataBase();

        List<BrandModel> brandList = productDataBaseHandler.getAllBrands();
        Log.v("BrandList", brandList.size() + " \n\n");
    }

    /**
     * Sized to the full device width and height and kept hidden until showBrushList.
     */
    private void buildBrushLayout(){

        brushListLayout = new BrushListLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ApplicationData.getDeviceWidth(this),ApplicationData.getDeviceHeight(this));

        brushListLayout.setLayoutParams(params);
        mainLayout.addView(brushListLayout);
        brushListLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Both product layers start hidden. The used-products list is added without explicit layout
     * params.
     */
    private void buildProductsLayout(){

        productsLayout = new BrandListLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ApplicationData.getDeviceWidth(this),ApplicationData.getDeviceHeight(this));

        productsLayout.setLayoutParams(params);
        mainLayout.addView(productsLayout);
        productsLayout.setVisibility(View.INVISIBLE);


        usedProductsLayout = new UsedProductsListLayout(this);
        mainLayout.addView(usedProductsLayout);
        usedProductsLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * The info panel starts off-screen to the left at -320 times the device scale, for example
     * -480 when the scale is 1.5. The toolBarInfoClick methods use the sign of its X to decide
     * whether to show or hide it.
     */
    private void buildToolBar(){

        faceChartInfo = new FaceChartInfoLayout(this);
        faceChartInfo.setX((int)-(320*ApplicationData.getDeviceScale(this, 2.0f)));

        mainLayout.addView(faceChartInfo);

        toolBar = new ToolBar(this);
        mainLayout.addView(toolBar);
    }

    /**
     * Height is 200 times the device scale, and Y docks the panel to the bottom. With a scale of
     * 1.5 on a 1920-high screen the height is 300 and Y is 1620. toggleUI animates between this Y
     * and the screen height.
     */
    private void buildControlPanel(){

        controlPanel = new ControlPanel(this);
        controlPanel.controlPanelHeight = (int) (200*ApplicationData.getDeviceScale(this, 1.5f));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ApplicationData.getDeviceWidth(this), controlPanel.controlPanelHeight);
        controlPanel.setY(ApplicationData.getDeviceHeight(this)-controlPanel.controlPanelHeight);
        controlPanel.setLayoutParams(params);
        controlPanel.setBackgroundColor(0xff111111);
        mainLayout.addView(controlPanel);
    }

    @Override
    protected void onResume(){
        isResume = true;

        super.onResume();
    }

	/**
	 * Keys written here match what onCreate reads back on restore. The paint layer is stored as
	 * PNG bytes, and PNG ignores the quality argument.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
         theView.mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        outState.putByteArray("bitmapBytes", bytes);

        outState.putInt("imageResource", ApplicationData.getInstance().facePaintResource);

        outState.putInt("brushSize", theView.brushSize);
        outState.putInt("brushEdge", theView.brushEdge);
        outState.putInt("brushOpacity", theView.brushOpacity);
        outState.putInt("brushColor", theView.brushColor);
        outState.putString("faceShape", ApplicationData.getInstance().faceShape);
        outState.putString("makeupStyle", ApplicationData.getInstance().faceStyle);
        outState.putSerializable("selectedColors", selectedColorsHash);
        outState.putString("canvasName", canvasName);

        super.onSaveInstanceState(outState);
	}

    /**
     * Back or Home writes the flattened thumbnail before the base class handles the key, so the
     * chart list sees current art. The event is reported as consumed whatever the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        Log.v("onKeyDown", "onKeyDown");

        backkeyCode = keyCode;
        backevent = event;
        
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){

            createFlatThumbnail();

        }
        
        super.onKeyDown(keyCode, event);
        return true;
    }

//	===========================================================================================
//	GLOBAL UTILITY FUNCTIONS

	public static String[] readArtDir(){ // List the art folder's file names without extensions

		// Returns null when the folder is missing or empty; otherwise it returns names cut at
		// their last dot and sorted ignoring case, so "art_5.png" becomes "art_5".
		final File fRead = new File(Environment.getExternalStorageDirectory()+"/glamzy/art");
		String[] fileList = fRead.list();
		
		if (fileList == null || fileList.length == 0){
			fileList = null;
		} else {
			for(int i = 0; i < fileList.length; i++){
				int dotPlace = fileList[i].lastIndexOf(".");
				fileList[i] = fileList[i].substring(0, dotPlace);
			}
			Arrays.sort(fileList, String.CASE_INSENSITIVE_ORDER);
		}
		
		return fileList;
	}
	
	/**
	 * Flattening order matters: the paint layer goes first, then the face bitmap over it, then
	 * lashes offset by LASH_Y_OFFSET, then the paper texture. Each call overwrites the same
	 * glamzy.jpg. Sharing passes a file URI to a chooser, and the gallery copy uses the active
	 * chart's title and notes.
	 */
	public void createImage(Boolean toSend){ // This method creates a file from the current canvas
		final Bitmap emailBitmap = Bitmap.createBitmap(theView.canvasWidth, theView.canvasHeight, Bitmap.Config.ARGB_8888);
		Canvas emailCanvas = new Canvas(emailBitmap);

        emailCanvas.drawBitmap(theView.mBitmap, 0, 0, null);
        emailCanvas.drawBitmap(theView.faceBitmap, 0, 0, null);
        emailCanvas.drawBitmap(theView.lashesBitmap, 0, GraphicsView.LASH_Y_OFFSET, null);

        theView.onDrawPaperTexture(emailCanvas);


		try {

            new File(Environment.getExternalStorageDirectory(), "glamzy/submit").mkdirs();
            FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/glamzy/submit/glamzy.jpg");
            emailBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Nothing is shared when the file could not be written; the gallery copy needs no file.
			if(toSend) return;
		}

        if(toSend){

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Glamzy Face Chart");
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+Environment.getExternalStorageDirectory()+"/glamzy/submit/glamzy.jpg"));
            startActivity(Intent.createChooser(sendIntent, "Share face chart with"));

        }else{

            MediaStore.Images.Media.insertImage(getContentResolver(), emailBitmap, ApplicationData.getInstance().activeFaceChartModel.title, ApplicationData.getInstance().activeFaceChartModel.notes);

            showToast("Face Chart saved to gallery");
        }


	}
	
	/**
	 * Cancels the previous toast so quick successive messages replace each other instead of
	 * queuing.
	 */
	public void showToast(CharSequence text) {

		if (toast != null) {
			toast.cancel();
		}
		
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	
	
	}

    /**
     * Builds the same four-layer composite as createImage, scales it to the thumbnail size from
     * GlamzyUtils and writes it as JPEG under art_thumb using the active chart's art_image name.
     * Write errors are only logged.
     */
    private void createFlatThumbnail(){

        Log.v("createFlatThumbnail","createFlatThumbnail");

        final Bitmap emailBitmap = Bitmap.createBitmap(theView.canvasWidth, theView.canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas emailCanvas = new Canvas(emailBitmap);

        emailCanvas.drawBitmap(theView.mBitmap, 0, 0, null);
        emailCanvas.drawBitmap(theView.faceBitmap, 0, 0, null);
        emailCanvas.drawBitmap(theView.lashesBitmap, 0, GraphicsView.LASH_Y_OFFSET, null);

        theView.onDrawPaperTexture(emailCanvas);

        Point thumbnailSize = GlamzyUtils.getThumbnailSize(this);


        Bitmap scaledBitmap = GlamzyUtils.getResizedBitmap(emailBitmap,thumbnailSize.x,thumbnailSize.y);

        try {

            new File(Environment.getExternalStorageDirectory(), "glamzy/art_thumb").mkdirs();

            FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/glamzy/art_thumb/"+ApplicationData.getInstance().activeFaceChartModel.art_image);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the current paint layer to the active art file name.
     */
    public void saveImage(){ // This method saves a file to the filesystem
        saveImage(activeArtImage, true);
    }

    /**
     * Stores only the paint layer as PNG under glamzy/art, the same path openCanvas reads, so
     * face, lashes and texture are not part of this file.
     */
    private void saveImage(String fileName, boolean isAutoSave){

        try {

            new File(Environment.getExternalStorageDirectory(), "glamzy/art").mkdirs();

            FileOutputStream artOut = new FileOutputStream(Environment.getExternalStorageDirectory()+"/glamzy/art/"+fileName);

            theView.mBitmap.compress(Bitmap.CompressFormat.PNG, 100, artOut);
            artOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole art file into a buffer sized by available(). If an IOException occurs, the
     * bytes stay null and are still handed to ApplicationData before the view is built with its
     * restore flag set.
     */
    private GraphicsView openCanvas(String fileName)
    {

        byte[] bMapArray = null;

    	try {
            FileInputStream in = new FileInputStream(Environment.getExternalStorageDirectory()+"/glamzy/art/"+fileName);
            BufferedInputStream buf = new BufferedInputStream(in);

            bMapArray = new byte[buf.available()];
            buf.read(bMapArray);
            buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	ApplicationData.getInstance().facePaintBytes = bMapArray;

    	theView = new GraphicsView(localThis, mPaint, R.drawable.rectangle_face,true, null);
        theView.parentGraphicsCanvas = this;
        return theView;
    }

//	===========================================================================================
//	ACTIVITY LIFECYCLE

    
    @Override
    public void onPause(){
        super.onPause();

        System.gc();

    }
    
    /**
     * Closes both database handlers. The product handler is created in getBrands during onCreate.
     */
    @Override
    public void onDestroy(){
    	super.onDestroy();
        userDataBaseHandler.close();
        productDataBaseHandler.close();

        System.gc();

    }

//	===========================================================================================
//  CONTROL METHODS

    public void changeBrushRotation(float v){

        // Each control method below forwards to the drawing view and, where noted, also updates
        // overlays.
        theView.changeBrushRotation(v);
    }

    /**
     * Hiding the brand list after every color change means picking a product closes the list.
     */
    public void changeColor(double value, boolean playSFX) { //------------------------------ Change brush color

        theView.changeColor(value, playSFX);

        productsLayout.setVisibility(View.INVISIBLE);

	}

	/**
	 * The one-argument form always plays the sound effect.
	 */
	public void changeColor(double value) {

        changeColor(value,true);
	}
	
	public void changeColorIntensity(float value) { //------------------------- Change brush opacity

		theView.changeColorIntensity(value);

	}

	public void changeBrushImage(int drawableResource) { //---------------------------------------- Change brush image

        theView.changeBrushImage(drawableResource);


	}
	
    /**
     * Takes two drawable ids: the first for the brush button and the second for the rotation
     * slider. It also closes the brush list.
     */
    public void changeBrushButtonImage(int rrrRID, int pppRID){ //------------------------- Update brush button and rotation slider images
    	brushListLayout.setVisibility(View.INVISIBLE);
        controlPanel.brushButton.changeBrushButtonImage(rrrRID);
        controlPanel.brushRotationSlider.changeBrushImage(pppRID);
    }

    public void showBrushList(){
        brushListLayout.setVisibility(View.VISIBLE);

    }

    public void showProductLayout(){
        productsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the used-products data each time before showing the list.
     */
    public void showUsedProductLayout(){
        usedProductsLayout.getUsedProductsData();
        usedProductsLayout.setVisibility(View.VISIBLE);
    }
	
	public void toggleMirrorMode(boolean value) { //------------------------------------- Toggle mirror mode
		
		theView.toggleMirrorMode(value);
		
	}
	
	/**
	 * On, the color becomes -1 with no sound and glitter is turned off. Off, the view's current
	 * color is restored with sound, and glitter is worked out again from activeProduct. Switching
	 * off expects changeProduct to have set activeProduct, because its shader name is read here.
	 */
	public void toggleRemoverMode(boolean value){ //--------------------------------------- Toggle remover brush
		
		if (value){
			changeColor(-1, false);
            controlPanel.changeToRemover();
            theView.isGlitterBrush = false;
		} else {
            changeColor(theView.currentColor);
            controlPanel.changeBackToCurrentColor(theView.currentColor);
            if(activeProduct.shader_name.equals("shimmer") || activeProduct.shader_name.equals("silk")){
                theView.isGlitterBrush = true;
            }else{
                theView.isGlitterBrush = false;
            }
        }
		
	}
	
	/**
	 * Clears to white, saves the blank art and redraws. It hides clearDialog, so showClearDialog
	 * must have created it first.
	 */
	public void clearFacechart(){ //---------------------------------------------------------- Clear all drawing
		
		theView.mBitmap.eraseColor(Color.WHITE);
		theView.saveArtImage();
		theView.invalidate();
		clearDialog.setVisibility(View.GONE);
	}

    /**
     * Glitter is on only for the "shimmer" and "silk" shaders. The product is recorded as used
     * before its RGB value is turned into the brush color and passed to the control panel.
     */
    public void changeProduct(ProductModel product){

        activeProduct = product;

        if(product.shader_name.equals("shimmer") || product.shader_name.equals("silk")){
            theView.isGlitterBrush = true;
        }else{
            theView.isGlitterBrush = false;
        }

        addProductToUsedList(product);
        changeColor(ColorUtil.rgbToInt(product.rgb),true);
        controlPanel.changeProduct(product);

    }

    /**
     * Skips products named "Glamzy" and ones already in the list.
     */
    private void addProductToUsedList(ProductModel product){

        if(!product.name.equals("Glamzy") && !usedProductsList.contains(product)){
            usedProductsList.add(product);
        }

    }

    public void closeProducts(){
        productsLayout.setVisibility(View.GONE);
    }

    public void closeUsedProducts(){
        usedProductsLayout.setVisibility(View.GONE);
    }


    /**
     * Writes the thumbnail before closing, the same as the Back key path.
     */
    public void toolBarBackClick(){

        createFlatThumbnail();
        finish();

    }
      
    /**
     * Builds the info UI on first use. false hides the panel only when X is at or right of zero,
     * and true shows it only when X is at or left of zero, so at exactly zero either request takes
     * effect.
     */
    public void toolBarInfoClick(boolean value){

        if(faceChartInfo.editTextFaceChartTitle == null){
            faceChartInfo.buildUI();
        }

        if(value == false){

            if(faceChartInfo.getX() >= 0){
                faceChartInfo.setVisibility(View.GONE);
                faceChartInfo.hideSoftKeyboard();
            }

        }else{

            if(faceChartInfo.getX() <= 0){

                faceChartInfo.setVisibility(View.VISIBLE);
                faceChartInfo.showSoftKeyboard(faceChartInfo.editTextFaceChartTitle);
            }

        }


    }

    /**
     * Toggle form: X at or right of zero hides the panel and its keyboard; anything left of zero
     * shows it with the keyboard on the title field.
     */
    public void toolBarInfoClick(){

        if(faceChartInfo.editTextFaceChartTitle == null){
            faceChartInfo.buildUI();
        }

            if(faceChartInfo.getX() >= 0){
                faceChartInfo.setVisibility(View.GONE);
                faceChartInfo.hideSoftKeyboard();
            }else{

                faceChartInfo.setVisibility(View.VISIBLE);
                faceChartInfo.showSoftKeyboard(faceChartInfo.editTextFaceChartTitle);
            }

    }

    /**
     * The view's drawable name comes from the stored file name: ".png" is dropped and "rrr"
     * becomes "ppp", so "lash_rrr_2.png" maps to "lash_ppp_2". The model keeps the original name,
     * which is written through updateFaceChart.
     */
    public void changeLash(LashModel lash){

        int resourceid = GlamzyUtils.getResourceId(lash.lash_image.replace(".png","").replace("rrr","ppp"), "drawable");

        theView.changeLashes(resourceid);

        ApplicationData.getInstance().activeFaceChartModel.lash_image = lash.lash_image;
        updateFaceChart();

        closeProducts();

    }

    /**
     * Every update stamps the date with the current millisecond clock as text before writing the
     * active model.
     */
    public void updateFaceChart(){

        ApplicationData.getInstance().activeFaceChartModel.date = System.currentTimeMillis()+"";
        userDataBaseHandler.updateFaceChart(ApplicationData.getInstance().activeFaceChartModel);

    }

    /**
     * Created on first use and added already visible; later calls only show it again. The alpha
     * byte 0xaa leaves the canvas partly visible behind it.
     */
    public void showClearDialog(){

        if(clearDialog == null){

            clearDialog = new ClearFaceChartDialog(this);
            clearDialog.setBackgroundColor(0xaa111111);
            clearDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mainLayout.addView(clearDialog);

        }else{
            clearDialog.setVisibility(View.VISIBLE);
        }

    }

    /**
     * true slides the control panel back to its docked Y, and false moves it to the screen height,
     * just below the visible area. Both animate over 350 ms alongside the toolbar toggle.
     */
    public void toggleUI(boolean value){

        if(value == true){

            toolBar.toggleToolBar(true);

            ObjectAnimator animY = ObjectAnimator.ofFloat(controlPanel, "y", ApplicationData.getDeviceHeight(this)- controlPanel.controlPanelHeight);
            animY.setDuration(350);
            animY.start();

        }else{

            toolBar.toggleToolBar(false);

            ObjectAnimator animY = ObjectAnimator.ofFloat(controlPanel, "y", ApplicationData.getDeviceHeight(this));
            animY.setDuration(350);
            animY.start();
        }

    }

//	******************************* ZOOM VIEW ********************************************************************************************

	View.OnClickListener onZoomInClick = new View.OnClickListener() {
		
		// Steps magnification up by one until it reaches maxMagnification. At 2 it animates the
		// scale from 2 to 3 and stores 3. The != check relies on magnification changing only in
		// steps of one.
		@Override
		public void onClick(View v) {
			
			if (theView.magnification != maxMagnification){
				
				int zoomAmount = theView.magnification;
				
				ScaleAnimation scaleAnimation = new ScaleAnimation(zoomAmount, zoomAmount + 1, zoomAmount, zoomAmount + 1);

				scaleAnimation.setFillAfter(true); // needed to keep the result of the animation
				scaleAnimation.setDuration(300);

				theView.setAnimation(scaleAnimation);
				theView.magnification++;
			}
			
			
		}
		
	};
	
	/**
	 * Steps down by one and stops at 1, animating the scale from the current level to the next
	 * lower one.
	 */
	View.OnClickListener onZoomOutClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (theView.magnification != 1){
				
				int zoomAmount = theView.magnification;

				ScaleAnimation scaleAnimation = new ScaleAnimation(zoomAmount, zoomAmount - 1, zoomAmount, zoomAmount - 1);

				scaleAnimation.setFillAfter(true); // needed to keep the result of the animation
				scaleAnimation.setDuration(300);

				theView.setAnimation(scaleAnimation);
				theView.magnification--;
			}
			
			
		}
		
	};
	
	/**
	 * Scrolls back to the origin and animates from the current level straight to 1, so a level of
	 * 3 shrinks to 1 in one 300 ms animation.
	 */
	View.OnClickListener onResetCanvasClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			theView.scrollTo(0,0);

			ScaleAnimation scaleAnimation = new ScaleAnimation(theView.magnification, 1, theView.magnification, 1);

			scaleAnimation.setFillAfter(true); // needed to keep the result of the animation
			scaleAnimation.setDuration(300);

			theView.setAnimation(scaleAnimation);
			theView.magnification = 1;
		}
		
	};

}
