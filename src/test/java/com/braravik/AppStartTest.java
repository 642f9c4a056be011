/*
 * Opens MainActivity signed out and waits for the carousel's first image. It then checks that the
 * grid has one cell per entry of Constant.names and that the user info block is hidden. Next it
 * prints the grid labels, the carousel page count and the bottom bar texts. Finally it draws the
 * window's decor view into a bitmap and writes it as a PNG. Native graphics mode makes that
 * drawing produce real pixels.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.activity.MainActivity;
import com.braravik.activity.ui.SlideShowView;
import com.braravik.kzhongyiclient.R;
import com.braravik.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): MainActivity against the stand-in server, signed out. Prints what
 * the first screen shows and saves a screenshot to target/screenshots/main_activity.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    @Test
    public void homeScreenShowsGridAndCarousel() throws Exception {
        final MainActivity main = open(MainActivity.class);
        final GridView grid = (GridView) main.findViewById(R.id.id_main_gridview);
        final ViewPager carousel = pager((SlideShowView) main.findViewById(R.id.id_main_img_scollview));
        // The carousel's ViewPager gets pages as images load, so the wait requires both a first
        // page and a drawable in its ImageView.
        waitFor("the first carousel image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return carousel.getChildCount() > 0 && ((ImageView) carousel.getChildAt(0)).getDrawable() != null;
            }
        });
        assertEquals(Constant.names.length, grid.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.id_main_user_info).getVisibility());

        System.out.println("== MainActivity (signed out) ==");
        StringBuilder items = new StringBuilder();
        // Only cells the GridView has laid out as children are printed, and these can be fewer
        // than the adapter's count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            items.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText()).append(' ');
        }
        System.out.println("home grid: " + items);
        System.out.println("carousel pages: " + carousel.getAdapter().getCount());
        System.out.println("bottom bar: " + text(main, R.id.id_main_bottom1) + " | " + text(main, R.id.id_main_bottom2)
                + " | " + text(main, R.id.id_main_bottom3) + " | " + text(main, R.id.id_main_bottom4));

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so layout must already have run; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main_activity.png");
        // mkdirs creates target/screenshots when it is missing. Its result is ignored, so a
        // failure only shows when the stream opens.
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality of 100 has no effect. A false return from compress fails
        // the test.
        assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        stream.close();
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Returns the first direct child that is a ViewPager. Nested views are not searched, and
     * finding none fails the test.
     */
    private static ViewPager pager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) group.getChildAt(i);
            }
        }
        throw new AssertionError("no ViewPager in the carousel");
    }
}
