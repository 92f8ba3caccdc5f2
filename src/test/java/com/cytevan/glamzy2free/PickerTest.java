/*
 * Drives the product and brush pickers of a freshly opened chart through the Driver helpers,
 * finding views by type, text or drawable and tapping them as a user would. Each test starts from
 * openNewChart, which keeps the chart and its swatch button. From there, openType walks from the
 * swatch through the brand and type lists to a product list. Results are checked in three places
 * that a pick must keep in step: the canvas view's colour and glitter flag, the swatch's shown
 * bitmap and name, and the chart's used-products list. Drawing checks stroke the canvas and read
 * pixels back, comparing them with near.
 */
package com.cytevan.glamzy2free;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevan.glamzy2free.brushlist.BrushListItem;
import com.cytevan.glamzy2free.brushlist.BrushListLayout;
import com.cytevan.glamzy2free.controlpanel.BrushButton;
import com.cytevan.glamzy2free.controlpanel.BrushRotationSliderControl;
import com.cytevan.glamzy2free.controlpanel.ProductSwatchButton;
import com.cytevan.glamzy2free.data.ApplicationData;
import com.cytevan.glamzy2free.graphics.GlamzyGraphicsCanvas;
import com.cytevan.glamzy2free.productlist.BrandListItem;
import com.cytevan.glamzy2free.productlist.BrandListLayout;
import com.cytevan.glamzy2free.productlist.ProductListItem;
import com.cytevan.glamzy2free.productlist.ProductListLayout;
import com.cytevan.glamzy2free.productlist.ProductTypeListItem;
import com.cytevan.glamzy2free.productlist.ProductTypeListLayout;
import com.cytevan.glamzy2free.productlist.UsedProductListItem;
import com.cytevan.glamzy2free.productlist.UsedProductsListLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.cytevan.glamzy2free.Driver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    private GlamzyGraphicsCanvas canvas;
    private ProductSwatchButton swatch;

    @Before
    public void openNewChart() throws Exception {
        canvas = newChart(home().get());
        // The swatch is looked up once per chart; its click opens the product picker and its long
        // click opens the used-products list.
        swatch = first(canvas, ProductSwatchButton.class);
    }

    private BrushListItem brush(String name) {
        // Finds the text view with the brush's name inside the brush list and returns the
        // BrushListItem that holds it.
        return holder(withText(first(canvas, BrushListLayout.class), name), BrushListItem.class);
    }

    private boolean freeLabelShown(View item) {
        // An item counts as free only when its "FREE" label is visible; non-free items such as
        // Tattoo Love still carry the label, just not visible.
        return withText(item, "FREE").getVisibility() == View.VISIBLE;
    }

    /** Swatch, a brand, then a product type. */
    private ProductListLayout openType(String brand, String type) {
        swatch.performClick();
        // The products open where they were left; back up to the brands as a person would.
        backUp(first(canvas, ProductListLayout.class));
        backUp(first(canvas, ProductTypeListLayout.class));
        BrandListLayout brands = first(canvas, BrandListLayout.class);
        // Every item whose model name matches is clicked, with no break; if none matches, nothing
        // is clicked and the type lookup below still returns the layout.
        for (BrandListItem item : all(brands, BrandListItem.class)) {
            if (item.model.name.equals(brand)) item.performClick();
        }
        ProductTypeListLayout types = first(canvas, ProductTypeListLayout.class);
        for (ProductTypeListItem item : all(types, ProductTypeListItem.class)) {
            if (item.model.name.equals(type)) item.performClick();
        }
        return first(canvas, ProductListLayout.class);
    }

    private void backUp(View level) {
        // Only a visible level is backed out of, since the layout may be hidden or, on the first
        // open, null.
        if (level != null && level.getVisibility() == View.VISIBLE) withImage(level, R.drawable.back_button).performClick();
    }

    private ProductListItem product(ProductListLayout list, String name) {
        for (ProductListItem item : all(list, ProductListItem.class)) {
            // Matches on the product model's name and returns the first hit, or null when the open
            // list has no such product.
            if (item.model.name.equals(name)) return item;
        }
        return null;
    }

    private int swatchColour() {
        // Takes the first ImageView inside the swatch as a bitmap and samples its centre pixel, so
        // the colour check does not depend on the edges of the swatch image.
        Bitmap shown = ((BitmapDrawable) all(swatch, ImageView.class).get(0).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void brushListMarksFreeBrushesAndTapSetsBrushEverywhere() {
        first(canvas, BrushButton.class).performClick();
        BrushListLayout list = first(canvas, BrushListLayout.class);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNotNull(withText(list, "Brushes"));
        assertEquals(5, all(list, BrushListItem.class).size());
        assertTrue(freeLabelShown(brush("Contour 109")));
        assertTrue(freeLabelShown(brush("Tattoo Passion")));
        assertFalse(freeLabelShown(brush("Tattoo Love")));

        // Picking a brush must close the list, make it the active brush in ApplicationData, and
        // change the brush button's image and the rotation slider's bitmap together.
        brush("Duo Fibre 187").performClick();
        assertNotEquals(View.VISIBLE, list.getVisibility());
        assertEquals(45, ApplicationData.getInstance().activeBrushModel.id);
        assertNotNull(withImage(first(canvas, BrushButton.class), R.drawable.brush_mac_187_rrr));
        ImageView slider = all(first(canvas, BrushRotationSliderControl.class), ImageView.class).get(0);
        assertEquals(44, ((BitmapDrawable) slider.getDrawable()).getBitmap().getWidth());
        // The 187 stamp is a 31 px disc, wider than the first 21 px one.
        stroke(canvas, 100, 150, 100, 150);
        // A point 13 px right of the stamp centre lies inside a 31 px disc (radius 15.5) but
        // outside a 21 px one (radius 10.5), so pink there shows the larger stamp; 0xffed145b is
        // what a new chart paints with before any product is picked.
        assertTrue(near(0xffed145b, paint(canvas, 100 + 13, 150)));

        // Reopening through showBrushList and pressing the dismiss button must hide the list
        // without a pick.
        canvas.showBrushList();
        withImage(list, R.drawable.dismiss_button).performClick();
        assertNotEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void productOfFreeTypeSetsColourEverywhereAndJoinsUsedProducts() {
        // Blush from mac is a free type, so the tap-to-buy banner stays invisible and the product
        // shelf image is shown.
        ProductListLayout list = openType("mac", "Blush");
        ProductTypeListLayout types = first(canvas, ProductTypeListLayout.class);
        assertNotNull(withText(types, "Face"));
        assertNotNull(withText(types, "Lips"));
        assertNotNull(withImage(types, R.drawable.navbar_brand_mac));
        assertEquals(View.INVISIBLE, withText(list, "Tap to buy Glamzy 2").getVisibility());
        assertNotNull(withImage(list, R.drawable.product_shelf));

        // One pick must update the canvas colour, the swatch's centre pixel and its label, leave
        // glitter off, close the picker and put the product at the head of the used list.
        product(list, "Rose Dust").performClick();
        int rose = Color.rgb(200, 90, 110);
        assertEquals(rose, (int) canvas.theView.currentColor);
        assertEquals(rose, swatchColour());
        assertNotNull(withText(swatch, "Rose Dust"));
        assertFalse(canvas.theView.isGlitterBrush);
        assertNotEquals(View.VISIBLE, first(canvas, BrandListLayout.class).getVisibility());
        assertEquals("Rose Dust", canvas.usedProductsList.get(0).name);
        // The 100 px horizontal stroke is sampled at its middle, x 120, to confirm that the new
        // colour is what gets painted.
        stroke(canvas, 60, 120, 160, 120);
        assertTrue(near(rose, paint(canvas, 120, 120)));
    }

    @Test
    public void gridOfImagesWiderThanSeventyPercentOfTheScreenKeepsOneColumn() {
        // 70% of a 60 px screen is narrower than one 60 px Blush image.
        RuntimeEnvironment.setQualifiers("w60dp");
        ProductListLayout list = openType("mac", "Blush");
        // Different parents mean the two products sit in different rows, so the grid fell back to
        // one image per row.
        assertNotSame(product(list, "Peach Glow").getParent(), product(list, "Rose Dust").getParent());
    }

    @Test
    public void shimmerAndSilkProductsTurnGlitterOn() {
        // Dazzleglass and AMC Face Blush products turn glitter on, and a later Blush product turns
        // it off again, so the flag follows each pick rather than staying set.
        product(openType("mac", "Dazzleglass"), "Gold Flash").performClick();
        assertTrue(canvas.theView.isGlitterBrush);
        int gold = Color.rgb(214, 170, 60);
        assertEquals(gold, (int) canvas.theView.currentColor);
        // Specks in a lighter gold, also with a brush larger than the first one.
        first(canvas, BrushButton.class).performClick();
        brush("Duo Fibre 187").performClick();
        stroke(canvas, 60, 120, 160, 120);
        int specks = 0;
        for (int x = 60; x < 160; x++) {
            int pixel = paint(canvas, x, 120);
            // A speck is a pixel that is not near the base gold and whose blue channel exceeds
            // gold's 60 by more than 40, so any blue above 100 counts as a lighter fleck.
            if (!near(gold, pixel) && Color.blue(pixel) > Color.blue(gold) + 40) specks++;
        }
        assertTrue(specks > 0);
        product(openType("inglot", "AMC Face Blush"), "Plum").performClick();
        assertTrue(canvas.theView.isGlitterBrush);
        product(openType("mac", "Blush"), "Peach Glow").performClick();
        assertFalse(canvas.theView.isGlitterBrush);
    }

    @Test
    public void glitterBrushPreviewScattersSpecksOverItsDisc() {
        product(openType("mac", "Dazzleglass"), "Gold Flash").performClick();
        first(canvas, BrushButton.class).performClick();
        brush("Tattoo Love").performClick();
        Bitmap screen = screen(canvas);
        // The white disc is centred at 320 / 2.12 = 151, y 100; the 30 px brush scatters 30 specks.
        int onDisc = 0;
        // Within rows 80 to 119, the square left of the disc, x 80 to 119, must stay pure white.
        // The same-size square around the disc centre, x 131 to 170, must hold at least one
        // non-white speck.
        for (int y = 80; y < 120; y++) {
            for (int x = 80; x < 120; x++) assertEquals(Color.WHITE, screen.getPixel(x, y));
            for (int x = 131; x < 171; x++) if (screen.getPixel(x, y) != Color.WHITE) onDisc++;
        }
        assertTrue(onDisc > 0);
    }

    @Test
    public void typeOffTheFreeListShowsTapToBuyAndItsProductsDoNotApply() {
        ProductTypeListLayout types;
        ProductListLayout list = openType("inglot", "Lipstick");
        types = first(canvas, ProductTypeListLayout.class);
        assertTrue(freeLabelShown(holder(withText(types, "AMC Face Blush"), ProductTypeListItem.class)));
        assertFalse(freeLabelShown(holder(withText(types, "Lipstick"), ProductTypeListItem.class)));
        // Lipstick is not free, so the tap-to-buy banner is visible, yet its two products are
        // still listed.
        assertEquals(View.VISIBLE, withText(list, "Tap to buy Glamzy 2").getVisibility());
        assertEquals(2, all(list, ProductListItem.class).size());

        // Tapping a product of a non-free type keeps the starting colour 0xffed145b and adds
        // nothing to the used products.
        product(list, "Scarlet").performClick();
        assertEquals(0xffed145b, (int) canvas.theView.currentColor);
        assertTrue(canvas.usedProductsList.isEmpty());
    }

    @Test
    public void backAndDismissWorkAtEachLevel() {
        ProductListLayout list = openType("mac", "Blush");
        ProductTypeListLayout types = first(canvas, ProductTypeListLayout.class);
        // Back from the product list hides it with GONE and clears its items, revealing the type
        // list.
        withImage(list, R.drawable.back_button).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(all(list, ProductListItem.class).isEmpty());
        assertEquals(View.VISIBLE, types.getVisibility());

        withImage(types, R.drawable.back_button).performClick();
        assertEquals(View.GONE, types.getVisibility());
        BrandListLayout brands = first(canvas, BrandListLayout.class);
        assertEquals(View.VISIBLE, brands.getVisibility());
        withImage(brands, R.drawable.dismiss_button).performClick();
        assertEquals(View.GONE, brands.getVisibility());

        // openType reaches the brands again from a fully closed picker, because it backs up only
        // through visible levels.
        list = openType("inglot", "AMC Face Blush");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, all(list, ProductListItem.class).size());
        // Dismiss from the product level closes the whole picker, which the check below sees
        // through the brand layer.
        withImage(list, R.drawable.dismiss_button).performClick();
        assertEquals(View.GONE, brands.getVisibility());
    }

    @Test
    public void lashesShowInTheirBoxesAndTapChangesNothing() {
        ProductListLayout list = openType("mac", "Lashes");
        List<ProductListItem> lashes = all(list, ProductListItem.class);
        assertEquals(2, lashes.size());
        // Each lash item shows both a box image and the lash image; mac's box and inglot's box
        // background use different drawables.
        assertNotNull(withImage(lashes.get(0), R.drawable.lash_mac_box_rrr));
        assertNotNull(withImage(lashes.get(0), R.drawable.lash_mac_5_rrr));
        lashes.get(1).performClick();
        assertEquals("", ApplicationData.getInstance().activeFaceChartModel.lash_image);

        // The three levels are closed by hand here, back, back, dismiss, before inglot's lashes
        // are opened from a closed picker.
        withImage(list, R.drawable.back_button).performClick();
        withImage(first(canvas, ProductTypeListLayout.class), R.drawable.back_button).performClick();
        withImage(first(canvas, BrandListLayout.class), R.drawable.dismiss_button).performClick();
        list = openType("inglot", "Lashes");
        lashes = all(list, ProductListItem.class);
        assertEquals(2, lashes.size());
        assertNotNull(withImage(lashes.get(1), R.drawable.lash_inglot_boxbg_rrr));
        assertNotNull(withImage(lashes.get(1), R.drawable.lash_inglot_10n_rrr));
    }

    @Test
    public void usedProductsListNewestFirstAndTapAppliesAndCloses() {
        product(openType("mac", "Blush"), "Peach Glow").performClick();
        product(openType("inglot", "AMC Face Blush"), "Coral").performClick();
        // Picked again from a newly listed type, it is the same product and is not added twice.
        product(openType("mac", "Blush"), "Peach Glow").performClick();
        // A long click on the swatch opens the used-products list instead of the product picker.
        swatch.performLongClick();
        UsedProductsListLayout used = first(canvas, UsedProductsListLayout.class);
        assertEquals(View.VISIBLE, used.getVisibility());
        assertNotNull(withText(used, "Used Products"));
        List<UsedProductListItem> rows = all(used, UsedProductListItem.class);
        assertEquals(2, rows.size());
        // Picks went Peach Glow, Coral, Peach Glow, and the rows read Coral then Peach Glow, so a
        // repeated pick neither adds a row nor moves the product to the front.
        assertEquals("Coral", rows.get(0).model.name);
        assertEquals("Peach Glow", rows.get(1).model.name);

        // Tapping the Peach Glow row applies its colour and closes the list.
        rows.get(1).performClick();
        assertEquals(Color.rgb(240, 160, 130), (int) canvas.theView.currentColor);
        assertEquals(View.GONE, used.getVisibility());
    }
}
