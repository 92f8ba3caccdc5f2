/*
 * Shows a full-size icon that switches between an on drawable and an off drawable, and drives the
 * shared canvas held by the ApplicationData singleton through a GestureDetector that receives
 * every touch. A single tap flips isOn, swaps the icon and tells the canvas to set mirror or
 * remover mode to match. A double tap does the same and then asks the canvas view to undo. A long
 * press opens the canvas clear dialog, but only when type is not MIRROR_MODE. Each handler
 * dereferences the canvas in ApplicationData, so it must be set before any gesture arrives.
 */
package com.cytevan.glamzy2free.controlpanel;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

public class SimpleToggleButton extends FrameLayout
{
    private ImageView imageView;
    public static final String MIRROR_MODE = "mirrorMode";
    public static final String REMOVER_MODE = "removerMode";
    /**
     * The handlers compare type by reference, so any value other than the MIRROR_MODE constant
     * object selects remover behaviour.
     */
    public String type = MIRROR_MODE;
    public boolean isOn;

    private String onIcon;
    private String offIcon;

    private GestureDetector doubleTapGesture;

    public SimpleToggleButton( Context context, String onIcon, String offIcon )
    {
        super( context );

        this.onIcon = onIcon;
        this.offIcon = offIcon;

        buildUI();
    }

    private void buildUI()
    {
        // gestureListener is a field initialiser, which Java runs before the constructor body, so
        // it is already set when buildUI passes it here.
        doubleTapGesture = new GestureDetector( getContext(), gestureListener );

        imageView = new ImageView( getContext() );
        // Starts on the off icon to match the default isOn of false; the icon is looked up by
        // drawable name at runtime.
        imageView.setImageResource( GlamzyUtils.getResourceId( offIcon, "drawable" ) );
        // -1 is MATCH_PARENT for both width and height, so the icon fills the frame and
        // CENTER_INSIDE scales it down without cropping.
        imageView.setLayoutParams( new LayoutParams( -1, -1 ) );
        imageView.setScaleType( ImageView.ScaleType.CENTER_INSIDE );

        addView( imageView );
    }

    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            toggle() ;

            if( type == MIRROR_MODE )
            {
                ApplicationData.getInstance().glamzyGraphicsCanvas.toggleMirrorMode( isOn ) ;
            }
            else
            {
                ApplicationData.getInstance().glamzyGraphicsCanvas.toggleRemoverMode( isOn ) ;
            }
        }
    } ;


    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            if( type != MIRROR_MODE )
            {
                createEraseDialogue() ;
            }

            return true ;
        }
    } ;

    GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener()
            {

                public boolean onDoubleTap( MotionEvent e )
                {
                    Log.v( "onDoubleTap", "onDoubleTap" );

                    // Reuses the single-tap path so the double tap also flips the toggle and
                    // pushes the new mode to the canvas before the undo below.
                    onSingleTapUp(e);

                    ApplicationData.getInstance().glamzyGraphicsCanvas.theView.undo();

                    return true;
                }

                public boolean onSingleTapUp(MotionEvent e)
                {
                    // Flips first so that isOn already holds the new state when it is passed to
                    // the canvas.
                    toggle();

                    if (type == MIRROR_MODE)
                    {
                        ApplicationData.getInstance().glamzyGraphicsCanvas.toggleMirrorMode(isOn);
                    } else
                    {
                        ApplicationData.getInstance().glamzyGraphicsCanvas.toggleRemoverMode(isOn);
                    }

                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e)
                {
                    if( type != MIRROR_MODE )
                    {
                        createEraseDialogue();
                    }
                }

            };

    /**
     * Changes only the state and the icon; callers must notify the canvas themselves.
     */
    public void toggle()
    {
        isOn = !isOn;

        if( isOn )
        {
            imageView.setImageResource( GlamzyUtils.getResourceId( onIcon, "drawable" ) );
        }
        else
        {
            imageView.setImageResource( GlamzyUtils.getResourceId( offIcon, "drawable" ) );
        }
    }

    /**
     * Sets the state and icon without notifying the canvas, for syncing the button to a mode
     * changed elsewhere; passing the current value again just reloads the same icon.
     */
    public void setToggle( boolean on )
    {
        isOn = on;

        if( isOn )
        {
            imageView.setImageResource( GlamzyUtils.getResourceId( onIcon, "drawable" ) );
        }
        else
        {
            imageView.setImageResource( GlamzyUtils.getResourceId( offIcon, "drawable" ) );
        }
    }

    private void createEraseDialogue()
    {
        ApplicationData.getInstance().glamzyGraphicsCanvas.showClearDialog();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true for every event, including ACTION_DOWN, keeps the move and up events
        // coming, which the detector needs to recognise taps, double taps and long presses.
        doubleTapGesture.onTouchEvent( event );
        return true;
    }
}
