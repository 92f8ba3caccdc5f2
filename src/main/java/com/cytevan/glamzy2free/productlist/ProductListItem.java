/*
 * Builds one product tile as a view tree made in code. buildUI stacks a fill image, tinted with
 * the product colour, under an outline image and places the product name, while buildLashUI layers
 * lash and box images under a name label. buildUI reads the public resource, size and scale
 * fields, so they must be assigned before it is called; the two build methods store their model in
 * model or lashModel. In buildUI the brand and type names choose the label's placement: a matched
 * case overlays it inside the image frame and returns early, while any other case falls through to
 * the end, which puts it above the image. Each build call adds new children, so calling one twice
 * on the same item stacks duplicate views.
 */
package com.cytevan.glamzy2free.productlist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.model.LashModel;
import com.cytevan.glamzy2free.model.ProductModel;
import com.cytevan.glamzy2free.utils.ColorUtil;
import com.cytevan.glamzy2free.utils.GlamzyUtils;
import com.cytevan.glamzy2free.widget.TintableBitmap;

/**
 * A RelativeLayout, so buildUI can pin its vertical holder to the bottom edge, while the views
 * buildLashUI adds directly get no rules and overlap from the top-left corner.
 */
public class ProductListItem extends RelativeLayout {

	/**
	 * fillImageView and imageView are created by buildUI; boxImageView, lashImageView and
	 * boxBGImageView are created by buildLashUI.
	 */
	private ImageView imageView, fillImageView, boxImageView, lashImageView,
			boxBGImageView;
	private TextView nameLabel;
	private TintableBitmap tintableBitmap;
	public ProductModel model;
	public LashModel lashModel;
	/**
	 * Drawable ids for the outline image and for the fill bitmap that gets tinted; buildUI reads
	 * them when it creates the two image views.
	 */
	public int productImageResource, productFillImageResource;
	/**
	 * Pixel size of the product art: productHeight is the fixed height of both image views and the
	 * base for label Y offsets, and productWidth is the width given to overlaid labels.
	 */
	public float productWidth, productHeight;
	/**
	 * Divisor for every label text size in buildUI, for example 2.0 turns the default 10 sp into 5
	 * sp; it must be non-zero, because float division by zero gives an infinite size.
	 */
	public float textScale;

	public ProductListItem(Context context) {
		super(context);

	}

	public ProductListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ProductListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Compares pm.brand_name and pm.type_name with equals, so both must be non-null; the branch
	 * that matches decides the label's parent, position, colour and size.
	 */
	public void buildUI(ProductModel pm) {
		model = pm;

		RelativeLayout.LayoutParams holderParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the vertical holder to the bottom of this item, so the image and label rest against
		// the bottom edge.
		holderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		holderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LinearLayout layoutHolder = new LinearLayout(getContext());
		layoutHolder.setGravity(Gravity.CENTER | Gravity.BOTTOM);
		layoutHolder.setLayoutParams(holderParams);

		layoutHolder.setOrientation(LinearLayout.VERTICAL);
		addView(layoutHolder);

		FrameLayout imageHolder = new FrameLayout(getContext());
		LinearLayout.LayoutParams imageHolderParams = new
		LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.
		WRAP_CONTENT);
		imageHolder.setLayoutParams(imageHolderParams);
		layoutHolder.addView(imageHolder);

		// The fill layer goes into the FrameLayout first, so it is drawn under the outline image
		// added later; both use productHeight as a fixed pixel height and CENTER_INSIDE scaling,
		// so they line up.
		fillImageView = new ImageView(getContext());

		fillImageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) productHeight));
		

		// Tints the fill bitmap with the product colour, which ColorUtil.rgbToInt converts from
		// model.rgb into a packed int.
		tintableBitmap = new TintableBitmap(getContext(),
				productFillImageResource);
		fillImageView.setImageBitmap(tintableBitmap.changeTint(ColorUtil
				.rgbToInt(model.rgb)));

		fillImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageHolder.addView(fillImageView);

		imageView = new ImageView(getContext());
		imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int) productHeight));

		imageView.setImageResource(productImageResource);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		

		imageHolder.addView(imageView);

		// Label defaults are the product name, a condensed face, the product colour and 10 sp
		// divided by textScale; the branches below may override colour, size and position.
		nameLabel = new TextView(getContext());
		nameLabel.setText(model.name);
		nameLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		nameLabel.setTextColor(ColorUtil.rgbToInt(model.rgb));
		nameLabel.setTextSize(10.0f/textScale);
		
		// Each matched brand/type branch adds the label into imageHolder, so it overlays the
		// artwork, and then returns; branches with empty bodies and unlisted types fall through to
		// the default placement at the end.
		if (model.brand_name.equals("mac")) {
			if (model.type_name.equals("Eye Shadow")) {
				
				// Making the label as wide as the product lets CENTER_HORIZONTAL centre the name
				// over the art.
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			
				imageHolder.addView(nameLabel);
				return;
			} else if (model.type_name.equals("Blush")) {
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
				
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(11.0f/textScale);
				return;
			}

			else if (model.type_name.equals("Foundation")) {
				// Uses a fixed dark grey instead of the product colour and sets the label's top
				// half way down the image; for example, productHeight 200 puts it at y=100.
				nameLabel.setTextColor(0xff222222);
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
				nameLabel.setY(productHeight/2.0f);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(11.0f/textScale);
				return;

			}

			else if (model.type_name.equals("Lipglass")
					|| model.type_name.equals("Lustreglass")
					|| model.type_name.equals("Plushglass")
					|| model.type_name.equals("Dazzleglass")
					|| model.type_name.equals("Cremesheen Glass")
					|| model.type_name.equals("Pro Longwear Lipglass")) {
			}

			else if (model.type_name.equals("Lipstick")
					|| model.type_name.equals("Viva Glam Lipstick")) {
				// Rotated -90 degrees about its top-left corner, the 80 by productWidth label
				// turns to run upward; moving its origin to y=productHeight makes it cover the
				// bottom 80 px of the image, so the name reads bottom to top.
				imageHolder.addView(nameLabel);
				nameLabel.setRotation(-90.0f);
				nameLabel.setPivotX(0f);
				nameLabel.setPivotY(0f);
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(80,
						(int) productWidth));
				nameLabel.setY(productHeight);
				
				nameLabel.setTextSize(10.0f/textScale);
				return;
			} else if (model.type_name.equals("Sheen Supreme Lipstick")) {
				imageHolder.addView(nameLabel);
				nameLabel.setRotation(-90.0f);
				nameLabel.setPivotX(0f);
				nameLabel.setPivotY(0f);
				nameLabel.setGravity(Gravity.CENTER);
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(70,
						(int) productWidth));
				nameLabel.setY(productHeight * 0.55f);
				nameLabel.setX(-2);
				nameLabel.setLineSpacing(-5.0f, 1.0f);
				nameLabel.setTextSize(9.0f/textScale);
				return;
			} else if (model.type_name.equals("Pro Longwear Lipcream")) {
				imageHolder.addView(nameLabel);
				// Near-black text instead of the product colour; otherwise laid out like Sheen
				// Supreme, with 4 px instead of 5 px of line tightening.
				nameLabel.setTextColor(0xff111111);
				nameLabel.setRotation(-90.0f);
				nameLabel.setPivotX(0f);
				nameLabel.setPivotY(0f);
				nameLabel.setGravity(Gravity.CENTER);
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(70,
						(int) productWidth));
				nameLabel.setY(productHeight * 0.55f);
				nameLabel.setX(-2);
				nameLabel.setLineSpacing(-4.0f, 1.0f);
				nameLabel.setTextSize(9.0f/textScale);
				return;
			} else if (model.type_name.equals("Pigments")) {

			}

		}

		if (model.brand_name.equals("inglot")) {
			if (model.type_name.equals("AMC Pure Pigment Eye Shadow")
					|| model.type_name.equals("AMC Cream Blush")
					|| model.type_name.equals("AMC Lip Paint")) {
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER);
				
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(11.0f/textScale);
				return;
			} else if (model.type_name.equals("AMC Face Blush")
					|| model.type_name.equals("Face Blush")) {
				// A darker shade of the product colour makes the name contrast with the fill,
				// which is tinted in that same colour; the label is placed at 55% of the height.
				nameLabel
						.setTextColor(ColorUtil.darker(ColorUtil.rgbToInt(model.rgb)));
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setY(productHeight*0.55f);
				nameLabel.setGravity(Gravity.CENTER);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(14.0f/textScale);
				return;
			}
			else if (model.type_name.equals("AMC Pressed Powder")
					|| model.type_name.equals("Cream Powder")
					|| model.type_name.equals("YSM Pressed Powder")) {
				nameLabel
						.setTextColor(ColorUtil.darker(ColorUtil.rgbToInt(model.rgb)));
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				
				// Laid out like face blush but higher, at 30% of the height; for example,
				// productHeight 200 gives y=60.
				nameLabel.setY(productHeight*0.3f);
				nameLabel.setGravity(Gravity.CENTER);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(14.0f/textScale);
				return;
			}
			else if (model.type_name.equals("Lipstick")
					|| model.type_name.equals("Slim Gel Lipstick")) {
				// Uses a lighter shade of the product colour, at 65% of the height.
				nameLabel
						.setTextColor(ColorUtil.lighter(ColorUtil.rgbToInt(model.rgb)));
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				
				nameLabel.setY(productHeight*0.65f);
				nameLabel.setGravity(Gravity.CENTER);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(11.0f/textScale);
				return;
			}
			else if (model.type_name.equals("YSM Cream Foundation") ) {
				// The YSM and AMC cream foundation branches differ only in vertical position, at
				// 20% versus 50% of the height.
				nameLabel.setTextColor(0xff222222);

				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                nameLabel.setY(productHeight*0.2f);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(13.0f/textScale);
				return;
			}
			else if (model.type_name.equals("AMC Cream Foundation") ) {
				nameLabel.setTextColor(0xff222222);

				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                nameLabel.setY(productHeight/2.0f);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(13.0f/textScale);
				return;
			} 
			else if (model.type_name.equals("AMC Lip Pencil") ) {
				
			}
			else if (model.type_name.equals("AMC Eye Pencil") ) {
				
			}
		}
		

		if (model.brand_name.equals("make up for ever")) {
			if (model.type_name.equals("Color Cream")
					|| model.type_name.equals("Flash Color Stick")
					|| model.type_name.equals("Fluo Night")
					|| model.type_name.equals("Pure Pigments")
					|| model.type_name.equals("HD Foundation")
					|| model.type_name.equals("Pan Stick Foundation")
					|| model.type_name.equals("Diamond Eye Shadow")

					|| model.type_name.equals("Iridescent Eye Shadow")
					|| model.type_name.equals("Matte Eye Shadow")
					|| model.type_name.equals("Satiny Eye Shadow")) {

			} else if (model.type_name.equals("Rouge Artist Intense")) {
				// Only shrinks the text; with no return, the label still goes to the default
				// position above the image.
				nameLabel.setTextSize(8.5f/textScale);
			} else if (model.type_name.equals("Rouge Artist Natural")) {
				nameLabel.setTextSize(8.5f/textScale);
			} else if (model.type_name.equals("Sculpting Blush")) {

			}
			

			else if (model.type_name.equals("Camouflage Cream")) {

			}
		}

		if (model.brand_name.equals("yves saint laurent")) {
			if (model.type_name.equals("Golden Gloss")
					|| model.type_name.equals("Rouge Pur Couture")
					|| model.type_name.equals("Rouge Volupté")
					|| model.type_name.equals("Touche Éclat")
					|| model.type_name.equals("Touche Éclat Foundation")) {

			} else if (model.type_name.equals("Volupté Sheer")) {

			}

		}

		if (model.brand_name.equals("illamasqua")) {
			if (model.type_name.equals("Powder Eye Shadow")) {
				// Illamasqua eye shadow and blushers share one layout: a full-width label at 80%
				// of the height, 11 sp.
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
				
				imageHolder.addView(nameLabel);
				nameLabel.setY(productHeight*0.8f);
				nameLabel.setTextSize(11.0f/textScale);
				return;
			} else if (model.type_name.equals("Cream Blusher")
					|| model.type_name.equals("Powder Blusher")) {
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                
				imageHolder.addView(nameLabel);
				nameLabel.setY(productHeight*0.8f);
				nameLabel.setTextSize(11.0f/textScale);
				return;
			}

			else if (model.type_name.equals("Cream Pigment")
					|| model.type_name.equals("Pure Pigment")) {
				// The pigment and foundation branches below use the darker product colour and
				// differ in offset and size: 40% and 14 sp, 35% and 14 sp, then 50% and 11 sp.
				nameLabel
						.setTextColor(ColorUtil.darker(ColorUtil.rgbToInt(model.rgb)));
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				
				nameLabel.setY(productHeight*0.4f);
				nameLabel.setGravity(Gravity.CENTER);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(14.0f/textScale);
				return;

			} else if (model.type_name.equals("Cream Foundation")
					|| model.type_name.equals("Powder Foundation")) {
				nameLabel
						.setTextColor(ColorUtil.darker(ColorUtil.rgbToInt(model.rgb)));
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				
				nameLabel.setY(productHeight*0.35f);
				nameLabel.setGravity(Gravity.CENTER);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(14.0f/textScale);
				return;
			}

			else if (model.type_name.equals("Light Liquid Foundation")
					|| model.type_name.equals("Rich Liquid Foundation")) {
				nameLabel
						.setTextColor(ColorUtil.darker(ColorUtil.rgbToInt(model.rgb)));
				nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                
				imageHolder.addView(nameLabel);
				nameLabel.setY(productHeight*0.5f);
				nameLabel.setTextSize(11.0f/textScale);
				return;
			} else if (model.type_name.equals("Intense Lipgloss")
					|| model.type_name.equals("Sheer Lipgloss")) {

			} else if (model.type_name.equals("Lipstick")) {
				// Changes only the colour and does not return, so the default placement at the end
				// applies.
				nameLabel
						.setTextColor(ColorUtil.lighter(ColorUtil.rgbToInt(model.rgb)));
			}

		}

        if (model.brand_name.equals("bobbi brown")) {
            // Uses contains rather than equals, so any type name that includes "Eye Shadow" takes
            // this branch; the 4 px top padding moves the text down inside the label.
            if(model.type_name.contains("Eye Shadow")){
                nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                nameLabel.setPadding(0, 4, 0, 0);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(9.0f/textScale);
				return;
            }
            else if(model.type_name.equals("Blush") || model.type_name.equals("Shimmer Blush")){
                nameLabel.setLayoutParams(new FrameLayout.LayoutParams(
						(int) productWidth, LayoutParams.WRAP_CONTENT));
				nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
				imageHolder.addView(nameLabel);
				nameLabel.setTextSize(12.0f/textScale);
				return;
            }
        }
		
		

		// No product-specific placement: show the label above the image.
		nameLabel.setGravity(Gravity.CENTER);
		// Index 0 puts the label before imageHolder in the vertical LinearLayout, so it appears
		// above the image.
		layoutHolder.addView(nameLabel, 0);

	}
	

	public void buildRackUI(ProductModel pm) {

	}

	/**
	 * Expects lm with non-null brand_name, lash_image and name; ".png" is stripped from both image
	 * names so the rest can be looked up as drawable resources through GlamzyUtils.getResourceId.
	 */
	public void buildLashUI(LashModel lm, String productImage) {
		lashModel = lm;

		// Vertical shift for the images, scaled by the device scale and truncated to int; for
		// example, a scale of 1.5 gives 15 px.
		int lashBoxOffset = (int) (10.0f*ApplicationData.getDeviceScale(getContext()));
		
		lashImageView = new ImageView(getContext());
		lashImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lashImageView.setImageResource(GlamzyUtils.getResourceId(lashModel.lash_image.replace(".png", ""),
                "drawable"));
		lashImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
        lashImageView.setY(lashBoxOffset);
		

		boxImageView = new ImageView(getContext());
		boxImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		
		 boxImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				 
				 boxImageView.setImageResource(GlamzyUtils.getResourceId(productImage.replace(".png",
				 ""), "drawable"));
				 boxImageView.setY(lashBoxOffset);
				
       // These children get no RelativeLayout rules, so they overlap from the top-left, and the
       // order of addView calls sets the drawing order: for mac, the lash draws over the box.
       if(lm.brand_name.equals("mac")){
    	   
    	   addView(boxImageView);
    	   addView(lashImageView);
       }
       else {
    	
    	   // Other brands place the lash between a background image and the box, which is drawn on
    	   // top; the background's name is the box name with every "box" replaced by "boxbg", so
    	   // "x_box.png" becomes "x_boxbg".
    	   boxBGImageView = new ImageView(getContext());
    	   boxBGImageView.setLayoutParams(new LinearLayout.LayoutParams(
   				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
       		
       		boxBGImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
   		 
   		boxBGImageView.setImageResource(GlamzyUtils.getResourceId(productImage.replace(".png", "").replace("box", "boxbg"),
                   "drawable"));
       		boxBGImageView.setY(lashBoxOffset);
       		addView(boxBGImageView);
       		addView(lashImageView);
           addView(boxImageView);
       }

		// A full-width label with centred text, added last so it draws above all the images.
		nameLabel = new TextView(getContext());
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		nameLabel.setLayoutParams(labelParams);
		 nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		nameLabel.setText(lashModel.name);
		addView(nameLabel);
		
		if(!lm.brand_name.equals("mac")){
			if(lm.brand_name.equals("illamasqua")){
				// Illamasqua lash names get this fixed colour instead of the default text colour.
				nameLabel.setTextColor(0xffdfd68c);
				nameLabel.setY(0);
			}
			else if(lm.brand_name.equals("make up for ever")){
                nameLabel.setY(0);
			}
			else if(lm.brand_name.equals("inglot")){
				nameLabel.setY(0);
			}
		}
		
	}
	
}
