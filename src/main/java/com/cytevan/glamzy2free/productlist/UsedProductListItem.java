/*
 * Builds one row of the used-products list: a round colour swatch tinted to the product's colour,
 * then the product name in that same colour, its type name and its brand in capitals. The
 * constructor creates nothing. buildUI must be called with the product before the row shows
 * anything, and it also keeps the product in model for click handlers to read.
 */
package com.cytevan.glamzy2free.productlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevan.glamzy2free.R;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.model.ProductModel;
import com.cytevan.glamzy2free.utils.ColorUtil;
import com.cytevan.glamzy2free.widget.TintableBitmap;

public class UsedProductListItem extends FrameLayout {

    private ImageView swatchFillImageView;
    private ImageView imageView;
    private TextView productNameLabel;
    private TextView productTypeLabel;
    private TextView productBrandLabel;
    /**
     * Public so a click listener can read the product behind a tapped row.
     */
    public ProductModel model;

    public UsedProductListItem(Context context) {
        super(context);
    }

    /**
     * Each call adds a new layout instead of replacing the previous one, so it should run once per
     * item.
     */
    public void buildUI(ProductModel pm) {

        model = pm;

        LinearLayout uiLayout = new LinearLayout(getContext());
        uiLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        ));

        addView(uiLayout);

        FrameLayout imageLayout = new FrameLayout(getContext());
        uiLayout.addView(imageLayout);

        // The fill image is added before the outline, and FrameLayout children draw in the order
        // they are added, so the round outline lies over the tinted fill.
        swatchFillImageView = new ImageView(getContext());
        final TintableBitmap tintableBitmap = new TintableBitmap(getContext(), R.drawable.round_color_swatch_fill);
        // The fill bitmap is recoloured with the product's rgb value, which ColorUtil converts to
        // an int colour.
        swatchFillImageView.setImageBitmap(tintableBitmap.changeTint(ColorUtil.rgbToInt(model.rgb)));

        imageLayout.addView(swatchFillImageView);

        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.round_color_swatch);
        imageLayout.addView(imageView);

        LinearLayout labelsLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams labelsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The third constructor argument would be a weight, so the gravity is set on its own.
        labelsParams.gravity = Gravity.CENTER;
        labelsLayout.setLayoutParams(labelsParams);
        // Left and top padding are 15 and 5 times the device scale, which spaces the labels away
        // from the swatch.
        labelsLayout.setPadding((int)(15 * ApplicationData.getDeviceScale(getContext())),
                (int)(5 * ApplicationData.getDeviceScale(getContext())),0,0);
        labelsLayout.setOrientation(LinearLayout.VERTICAL);
        uiLayout.addView(labelsLayout);

        productNameLabel = new TextView(getContext());
        productNameLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        productNameLabel.setText(model.name);
        // The name uses the product's own colour, matching the swatch.
        productNameLabel.setTextColor(ColorUtil.rgbToInt(model.rgb));
        productNameLabel.setTextSize(18 / ApplicationData.getDeviceScale(getContext(), 2f));
        productNameLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        labelsLayout.addView(productNameLabel);

        productTypeLabel = new TextView(getContext());
        productTypeLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        productTypeLabel.setText(model.type_name);
        productTypeLabel.setTextSize(12 / ApplicationData.getDeviceScale(getContext(), 2f));
        productTypeLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        labelsLayout.addView(productTypeLabel);

        productBrandLabel = new TextView(getContext());
        productBrandLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // brand_name must be non-null here, since toUpperCase is called on it.
        productBrandLabel.setText(model.brand_name.toUpperCase());
        productBrandLabel.setTextColor(Color.DKGRAY);
        productBrandLabel.setTextSize(12 / ApplicationData.getDeviceScale(getContext(), 2f));
        productBrandLabel.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        labelsLayout.addView(productBrandLabel);

        // Outer padding, also scaled by the device scale, indents each row from the left and
        // spaces rows apart vertically.
        setPadding((int)(30 * ApplicationData.getDeviceScale(getContext())),
                (int)(20 * ApplicationData.getDeviceScale(getContext())), 0, 0);

    }

}
