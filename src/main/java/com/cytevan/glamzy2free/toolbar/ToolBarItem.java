/*
 * An ImageView that carries the index and image resource ids ToolBar assigns; its three
 * constructors pass straight to ImageView, covering code and layout inflation.
 */
package com.cytevan.glamzy2free.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ToolBarItem extends ImageView {

	public int onImage;
	public int offImage;
	public int id;
	
	public ToolBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToolBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolBarItem(Context context) {
		super(context);
	}

}
