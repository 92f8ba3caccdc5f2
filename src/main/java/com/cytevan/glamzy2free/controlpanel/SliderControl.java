/*
 * Base horizontal slider view: dragging a finger left or right changes currentValue by the
 * distance moved, then calls the empty sliderUpdate hook that subclasses override to react. Touch
 * down and touch up brighten and dim sliderValueLabel, which this class never creates, so a
 * subclass must assign it before the first touch.
 */
package com.cytevan.glamzy2free.controlpanel;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.widget.TintableBitmap;

public class SliderControl extends FrameLayout
{
    protected ImageView imageView;
    protected TintableBitmap tintableBitmap;
    public float currentValue;
    public float updateAmount = 1;
    protected TextView sliderValueLabel;
    private float downXValue;
    protected String sliderType = "";


    public SliderControl( Context context )
    {
        super( context );
        buildUI();
    }

    protected void buildUI()
    {
        imageView = new ImageView( getContext() );
        addView( imageView );

        tintableBitmap = new TintableBitmap( getContext(), R.drawable.brush_glamzy_tattoo_passion_ppp );
        // The displayed image is the brush drawable after TintableBitmap.changeTint applies
        // Color.GREEN to it.
        imageView.setImageBitmap( tintableBitmap.changeTint( Color.GREEN ));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                sliderValueLabel.setTextColor( 0xffeeeeee );
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                float oldX = 0;

                if(event.getHistorySize() > 0 )
                {
                    // Takes the last batched historical X in this move event as the previous
                    // position; with no history oldX stays 0.
                    oldX = event.getHistoricalX( event.getHistorySize() - 1 );
                }

                // A zero oldX, from no history or from a real position at x = 0, leaves the event
                // unhandled and currentValue unchanged.
                if( oldX == 0)
                {
                    return false;
                }

                // For example, oldX 100 and newX 90 give a move of 10, so currentValue drops by
                // 18, or by 10 when sliderType is "intensity".
                float moveAmount = Math.abs( oldX - newX );
                float amplifier = 1.8f;

                if( sliderType.equals( "intensity" ))
                {
                    amplifier = 1f;
                }

                if(newX < oldX)
                {
                    // No clamping happens here; currentValue can go negative or grow without bound
                    // unless sliderUpdate limits it.
                    currentValue -= (moveAmount * amplifier);
                }
                else
                {
                    currentValue += (moveAmount * amplifier);
                }

                sliderUpdate();

                break;
            case MotionEvent.ACTION_UP:
                sliderValueLabel.setTextColor( 0xff555555 );
                break;
        }

        return true;
    }

    protected void sliderUpdate()
    {

    }
}
