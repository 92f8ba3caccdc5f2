/*
 * Shows a full-screen dark panel listing the products in the graphics canvas's usedProductsList,
 * under a header titled Used Products with a dismiss button. Both the field initializer and
 * getUsedProductsData read that list from ApplicationData's shared canvas, so the canvas must
 * exist before this view is constructed. Tapping a row asks the canvas to switch to that row's
 * product and then closes the panel. The dismiss button closes it without changing anything.
 * Touches that reach the panel itself are consumed, so the views beneath it get none.
 */
package com.cytevan.glamzy2free.productlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.data.ProductDataBaseHandler;
import com.cytevan.glamzy2free.model.ProductModel;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

import java.util.List;

public class UsedProductsListLayout extends FrameLayout {

    private LinearLayout productListLayout;
    private ScrollView productListScrollView;
    /**
     * This initializer runs before the constructor's buildUI, so buildUI sees the list as it is at
     * construction time.
     */
    private List<ProductModel> productModelList = ApplicationData.getInstance().glamzyGraphicsCanvas.usedProductsList;
    private ProductDataBaseHandler dbh;
    private ProductTypeListLayout productTypeLayout;
    private ImageView dismissImage;
    private TextView headerLabel;
    private FrameLayout headerLayout;
    private int headerHeight;
    private FrameLayout headerBottomRule;

    public UsedProductsListLayout(Context context) {
        super(context);
        buildUI();
    }

    /**
     * Rebuilds every row from the canvas's current list. Re-reading the reference picks up a list
     * the canvas may have replaced since construction.
     */
    public void getUsedProductsData() {

        productModelList = ApplicationData.getInstance().glamzyGraphicsCanvas.usedProductsList;
        productListLayout.removeAllViews();

        // most recently used products first
        for (int i = 0; i < productModelList.size(); i++) {
            UsedProductListItem upli = new UsedProductListItem(getContext());
            upli.setOnClickListener(productClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            upli.setLayoutParams(params);
            // Index size - 1 - i walks the list backwards: with three products, i = 0, 1, 2 read
            // indexes 2, 1, 0.
            upli.buildUI(productModelList.get(productModelList.size() - 1 - i));
            productListLayout.addView(upli);
        }
    }

    /**
     * Called once, from the constructor. Children are added scroll view first, then header, then
     * bottom rule, so each later one draws over the earlier ones.
     */
    private void buildUI() {

        headerHeight = (int) (100 * ApplicationData.getDeviceScale(getContext(), 1.5f));

        // swallow touches so they don't reach the views underneath
        OnTouchListener dummyOntouch = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };
        setOnTouchListener(dummyOntouch);
        setBackgroundColor(0xff111111);

        productListScrollView = new ScrollView(getContext());
        addView(productListScrollView);

        productListLayout = new LinearLayout(getContext());
        productListLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        productListLayout.setLayoutParams(layoutParams);

        // Bottom padding on both the list and the scroll view leaves room below the last row.
        productListLayout.setPadding(0, 0, 0, 150);
        productListScrollView.addView(productListLayout);
        // Shifting the scroll view down by headerHeight keeps the first row below the header.
        productListScrollView.setY(headerHeight);

        productListScrollView.setPadding(0, 0, 0, 100);

        // These rows follow list order, index 0 at the top, which is the reverse of what
        // getUsedProductsData produces. The view keeps this order until getUsedProductsData
        // rebuilds it.
        for (int i = 0; i < productModelList.size(); i++) {
            UsedProductListItem upli = new UsedProductListItem(getContext());
            upli.setOnClickListener(productClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            upli.setLayoutParams(params);
            upli.buildUI(productModelList.get(i));
            productListLayout.addView(upli);
        }

        headerLayout = new FrameLayout(getContext());
        headerLayout.setBackgroundColor(0xff111111);

        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                headerHeight
        );
        headerLayout.setLayoutParams(layoutParams);
        this.addView(headerLayout);

        headerLabel = new TextView(getContext());
        headerLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        headerLabel.setText("Used Products");
        // A transparent label background lets the header's dark colour show through.
        headerLabel.setBackgroundColor(0x0);
        headerLabel.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                headerHeight
        ));
        headerLabel.setGravity(Gravity.CENTER);
        headerLabel.setTextSize(30 / ApplicationData.getDeviceScale(getContext(), 2f));
        headerLayout.addView(headerLabel);

        headerBottomRule = new FrameLayout(getContext());
        headerBottomRule.setBackgroundColor(0xff222222);
        headerBottomRule.setY(headerHeight);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                2
        );
        headerBottomRule.setLayoutParams(layoutParams);
        this.addView(headerBottomRule);

        dismissImage = new ImageView(getContext());

        layoutParams = new LinearLayout.LayoutParams(
                100,
                headerHeight);
        dismissImage.setLayoutParams(layoutParams);
        dismissImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        dismissImage.setOnClickListener(closeListener);
        dismissImage.setPadding(30,30,30,30);
        // Puts the 100 px dismiss button at the right edge. It is added after the full-width
        // label, so it sits above the label and gets the taps.
        dismissImage.setX(ApplicationData.getDeviceWidth(getContext()) - 100);
        dismissImage.setImageResource(GlamzyUtils.getResourceId("dismiss_button", "drawable"));
        headerLayout.addView(dismissImage);

    }

    /**
     * Closing is left to the shared canvas.
     */
    private void close(){
        ApplicationData.getInstance().glamzyGraphicsCanvas.closeUsedProducts();
    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            close();
        }
    };

    /**
     * Only UsedProductListItem rows get this listener, so the cast holds. The product is handed to
     * the canvas before the panel closes.
     */
    View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UsedProductListItem upli = (UsedProductListItem)v;
            ApplicationData.getInstance().glamzyGraphicsCanvas.changeProduct(upli.model);
            close();
        }
    };

}
