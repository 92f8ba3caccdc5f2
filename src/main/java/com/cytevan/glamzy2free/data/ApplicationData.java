/*
 * A lazily created, process-wide singleton holds state shared across screens, such as fonts, the
 * chosen face and brush models, and the active graphics canvas that control-panel views call into.
 * Static helpers alongside it read display size, density and package information. The instance
 * fields are plain public fields with no checks, so whoever creates the canvas or the models must
 * store them here before other code reads them. The static helpers need only a Context or an
 * Activity and never touch the singleton.
 */
package com.cytevan.glamzy2free.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cytevan.glamzy2free.graphics.GlamzyGraphicsCanvas;
import com.cytevan.glamzy2free.model.BrushModel;
import com.cytevan.glamzy2free.model.FaceChartModel;

public class ApplicationData
{
	private static ApplicationData ref;
	public boolean isFree = false;
	/* whether its an AMS store android */
	public static final boolean AMAZON_APP = false;

	/* whether its an Nook android  */
	public static final boolean NOOK_APP = false;

	public Typeface helveLight;
	public Typeface helveMedium;

	public String faceColor;
	public String faceStyle;
	public String faceShape;
	public String faceShapeByPath;

	public GlamzyGraphicsCanvas glamzyGraphicsCanvas;
	public Context context;
	public int facePaintResource;
	public FaceChartModel activeFaceChartModel;

	public BrushModel activeBrushModel;
	public byte[] facePaintBytes;
	public String release;
	public int sdk;

	public int deviceWidth;
	public int deviceHeight;


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ApplicationData()
	{

	}

    public static int getDeviceWidth( Activity activity )
    {
        // Get the screen dims
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Fills DisplayMetrics from the default display through the window service and returns the
     * width as x and the height as y, both in pixels.
     */
    public static Point getDeviceDims( Context context)
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        return new Point( width, height );
    }


    /**
     * Divides pixels by density and truncates to int; a 1080 by 1920 screen at density 3.0 gives
     * (360, 640).
     */
    public static Point getDeviceDpi( Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpHeight = metrics.heightPixels / metrics.density;
        float dpWidth = metrics.widthPixels / metrics.density;

        return new Point( (int)dpWidth, (int)dpHeight );
    }

    /**
     * Never returns less than 1: density 3.0 with factorOffset 2 gives 1.5, density 1.5 with
     * factorOffset 2 gives 0.75, which is raised to 1, and a factorOffset of 0 gives float
     * infinity.
     */
    public static float getDeviceScale( Context context, float factorOffset )
    {
        return Math.max( 1, context.getResources().getDisplayMetrics().density / factorOffset);
    }

    public static float getDeviceScale( Context context )
    {
        return Math.max( 1, context.getResources().getDisplayMetrics().density );
    }

    public static int getDeviceHeight( Context context)
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    public static int getDeviceWidth( Context context)
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public static Point getDisplaySize( Activity activity )
    {
        Point size = new Point();

        WindowManager w = activity.getWindowManager();
        Display d = w.getDefaultDisplay();
        // getSize writes the width and height into the Point passed in, which is then returned.
        d.getSize(size);

        return size;
    }


    public static int getDeviceHeight( Activity activity )
    {
        // Get the screen dims
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    /**
	 * Get the instance of the class
	 */
	public static ApplicationData getInstance()
	{
		// Created on the first call; every later call returns that same object.
		if( ref == null )
		{
			ref = new ApplicationData();
		}
		return ref;
	}

	/**
	 * Made public but always throws, so cloning cannot produce a second instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
	    throw new CloneNotSupportedException();
	}


    /**
     * Returns the device id stored in the default shared preferences,
     * or "noID" if none has been stored.
     * @param activity
     * @return
     */
    public String getAndroidID( Activity activity )
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( activity.getBaseContext());
        return prefs.getString( "androidID", "noID" );
    }

    public static String getPackage()
    {
        // Package.toString yields "package " followed by the name, here "package
        // com.cytevan.glamzy2free.data".
        return ApplicationData.class.getPackage().toString();
    }

    public static boolean isFreeApp()
    {
        // Returns true for the package shown because it contains "glamzy2free"; the isFree field
        // is separate and stays false unless assigned.
        return getPackage().contains( "free" );
    }
}
