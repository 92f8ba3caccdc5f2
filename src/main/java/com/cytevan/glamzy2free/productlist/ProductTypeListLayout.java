/*
 * Shows a full-screen dark panel that lists a brand's product types, grouped under category
 * headings, below a fixed header. The header holds a back button, a dismiss button and a title
 * image. A caller sets the title with buildHeaderContent and fills the list with
 * getProductTypeData, which reads the types from the product database and then builds one row per
 * type. Tapping a row opens a ProductListLayout child over this view; it is created on the first
 * tap and reused afterwards. Back empties the list and hides this panel, while dismiss leaves
 * closing to the shared graphics canvas.
 */
package com.cytevan.glamzy2free.productlist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.data.ProductDataBaseHandler;
import com.cytevan.glamzy2free.model.ProductTypeModel;
import com.cytevan.glamzy2free.utils.GlamzyUtils;

import java.io.IOException;
import java.util.List;

public class ProductTypeListLayout extends FrameLayout {

    /**
     * Vertical container inside the scroll view. Category headings and rows are appended here, and
     * only closeAndClear removes them.
     */
    private LinearLayout productTypeListLayout;
    private ScrollView productTypeListScrollView;
    /**
     * Filled by getProductTypeData and read by buildList. It is null until the first load.
     */
    private List<ProductTypeModel> productTypeModelList;
    private ProductDataBaseHandler dbh;
    /**
     * Created on the first row tap and then kept, so later taps reuse one product panel.
     */
    private ProductListLayout productLayout;
    private ImageView backImage;
    private ImageView dismissImage;
    private ImageView headerLabelImage;
    private View headerBottomRule;
    private FrameLayout headerLayout;
    /**
     * Header height in pixels. It is also the downward offset of the scroll view and the bottom
     * rule, so the list starts below the header.
     */
    private int headerHeight;

    public ProductTypeListLayout(Context context) {
        super(context);
        buildUI();
    }

    /**
     * Creates the database if needed, opens it, reads every type for the brand, closes it and then
     * builds rows. A failure in createDataBase is only printed, and the method still goes on to
     * open and query the database. Rows are appended to whatever the list already holds, so
     * closeAndClear must run before another brand is loaded or the old rows stay.
     */
    public void getProductTypeData(String brand) {
        dbh = new ProductDataBaseHandler(getContext());
        try {
            dbh.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dbh.openDataBase();
        productTypeModelList = dbh.getAllProductTypes(brand);
        dbh.close();
        buildList();
    }

    /**
     * Called once, from the constructor. Children of this FrameLayout stack in the order they are
     * added: the scroll view first, then the header, then the bottom rule, so the header covers
     * the top of the view while the list is shifted below it.
     */
    public void buildUI() {

        headerHeight = (int)(100 * ApplicationData.getDeviceScale(getContext(),1.5f));

        setBackgroundColor(0xff111111);

        productTypeListScrollView = new ScrollView(getContext());
        this.addView(productTypeListScrollView);

        productTypeListLayout = new LinearLayout(getContext());
        productTypeListLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        productTypeListLayout.setLayoutParams(layoutParams);

        productTypeListLayout.setPadding(0,0,0,100);
        productTypeListScrollView.addView(productTypeListLayout);
        productTypeListScrollView.setY(headerHeight);

        headerLayout = new FrameLayout(getContext());
        headerLayout.setBackgroundColor(0xff111111);

        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                headerHeight
        );
        headerLayout.setLayoutParams(layoutParams);
        this.addView(headerLayout);

        backImage = new ImageView(getContext());

        // The back button is 130 px wide with more right padding than left, which keeps its icon
        // near the left edge.
        layoutParams = new LinearLayout.LayoutParams(
                130,
                headerHeight);

        backImage.setLayoutParams(layoutParams);
        backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backImage.setPadding(30,30,60,30);
        backImage.setOnClickListener(backListener);
        backImage.setImageResource(GlamzyUtils.getResourceId("back_button", "drawable"));
        headerLayout.addView(backImage);

        // A 2 px line at the header's lower edge that separates the header from the list.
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
        // Puts the 100 px wide dismiss button flush with the right edge: device width minus the
        // button's own width.
        dismissImage.setX(ApplicationData.getDeviceWidth(getContext()) - 100);
        dismissImage.setImageResource(GlamzyUtils.getResourceId("dismiss_button", "drawable"));
        headerLayout.addView(dismissImage);
    }

    /**
     * Replaces the title image. The old one is removed first, so repeated calls leave only one.
     */
    public void buildHeaderContent(String imgSRC){

        if (headerLabelImage != null) headerLayout.removeView(headerLabelImage);
        headerLabelImage = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                headerHeight
        );
        headerLabelImage.setLayoutParams(layoutParams);
        headerLabelImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Pads top and bottom by headerHeight / 2.5 each. A 150 px header gets 60 px on each side,
        // leaving 30 px for the image.
        headerLabelImage.setPadding(0, (int)(headerHeight/2.5), 0, (int)(headerHeight/2.5));
        // The drawable name is the given name with every "menu" changed to "navbar", so "x_menu"
        // loads "x_navbar".
        headerLabelImage.setImageResource(GlamzyUtils.getResourceId(imgSRC.replace("menu", "navbar"), "drawable"));
        // Inserted at index 0 so it lies beneath the back and dismiss images. Because it is full
        // width, it would otherwise cover them and take their taps.
        headerLayout.addView(headerLabelImage,0);

    }

    /**
     * Walks the loaded types in order and adds a category heading whenever the category differs
     * from the previous row's. Grouping depends on equal categories arriving next to each other.
     * For example, categories Face, Face, Lips give two headings, Face and Lips, while Face, Lips,
     * Face give three.
     */
    private void buildList() {
        // Returns the scroll view to the top so a new list is not shown at an old offset.
        productTypeListScrollView.scrollTo(0, 0);
        String currentCategory = "";
        for (int i = 0; i < productTypeModelList.size(); i++) {
            if (!currentCategory.equals(productTypeModelList.get(i).category)){
                currentCategory = productTypeModelList.get(i).category;
                TextView productCategoryLabel = new TextView(getContext());
                productCategoryLabel.setTextColor(0xffed145b);
                productCategoryLabel.setText(currentCategory);
                productCategoryLabel.setTextSize(13 / ApplicationData.getDeviceScale(getContext(), 2f));
                productCategoryLabel.setPadding(40,50,0,0);
                productTypeListLayout.addView(productCategoryLabel);
            }
            ProductTypeListItem ptli = new ProductTypeListItem(getContext());
            ptli.setOnClickListener(productTypeClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(40, 20, 0, 10);
            ptli.setLayoutParams(params);
            ptli.buildUI(productTypeModelList.get(i));
            productTypeListLayout.addView(ptli);
            // In the free build, a row gets the free label only when its type name exactly matches
            // one in this fixed list. The match is case sensitive.
            if (ApplicationData.isFreeApp()){
                if ( productTypeModelList.get(i).name.equals("Foundation")
                        || productTypeModelList.get(i).name.equals("Blush")
                        || productTypeModelList.get(i).name.equals("AMC Face Foundation")
                        || productTypeModelList.get(i).name.equals("Sculpting Blush")
                        || productTypeModelList.get(i).name.equals("Rich Liquid Foundation")
                        || productTypeModelList.get(i).name.equals("Powder Foundation")
                        || productTypeModelList.get(i).name.equals("Dazzleglass")
                        || productTypeModelList.get(i).name.equals("AMC Lip Paint")
                        || productTypeModelList.get(i).name.equals("AMC Lip Pencil")
                        || productTypeModelList.get(i).name.equals("Touche Éclat")
                        || productTypeModelList.get(i).name.equals("Touche Éclat Foundation")
                        || productTypeModelList.get(i).name.equals("Long-Wear Cream Shadow")
                        || productTypeModelList.get(i).name.equals("AMC Face Blush")
                        ){
                    ptli.showFreeLabel();
                }
            }

        }
    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeProducts();
        }
    };

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeAndClear();
        }
    };

    /**
     * Every row added in buildList gets this listener, so the cast to ProductTypeListItem holds.
     * The row's model carries what the product panel needs.
     */
    View.OnClickListener productTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProductTypeListItem ptli = (ProductTypeListItem)v;
            createProductList(ptli.model);
        }
    };

    /**
     * Both branches set the product panel's title before loading its data. The first call creates
     * the panel and adds it as the last, full-size child, so it covers this whole view, header
     * included. Later calls refill it and make it visible again.
     */
    private void createProductList(ProductTypeModel model) {
        if (productLayout != null){
            productLayout.buildHeaderContent(model.name);
            productLayout.getProductData(
                    model.brand,
                    model.name,
                    model.product_image,
                    model.product_display,
                    model.shader_name
            );
            productLayout.setVisibility(View.VISIBLE);
        }else{
            productLayout = new ProductListLayout(getContext());
            productLayout.buildHeaderContent(model.name);
            productLayout.getProductData(
                    model.brand,
                    model.name,
                    model.product_image,
                    model.product_display,
                    model.shader_name
            );
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT ,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            productLayout.setLayoutParams(params);
            addView(productLayout);
        }

    }

    /**
     * Empties the rows and hides this panel. The title image and any product panel are left as
     * they are, and the next getProductTypeData starts from an empty list.
     */
    public void closeAndClear(){
        productTypeListLayout.removeAllViews();
        setVisibility(GONE);
    }

    /**
     * Closing is left to the canvas held by ApplicationData's shared instance.
     */
    private void closeProducts(){
        ApplicationData.getInstance().glamzyGraphicsCanvas.closeProducts();
    }

}
