/*
 * Renders the wave view into a 100×200 bitmap and checks every column: the top row must be fully
 * transparent and the bottom row a colour lying within the two wave colours' channel ranges.
 */
package com.daldevel.onekey.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleWaveViewTest {

    @Test
    public void fillsTheBottomWithTheWaveColoursAndLeavesTheTopClear() {
        DoubleWaveView view = new DoubleWaveView(RuntimeEnvironment.getApplication());
        // Animation is turned off before drawing, and layout gives the view the bitmap's 100×200
        // size.
        view.setAnim(false);
        view.layout(0, 0, 100, 200);
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int x = 0; x < 100; x++) {
            // A pixel value of 0 is transparent black, so nothing may be painted at y = 0.
            assertEquals(0, bitmap.getPixel(x, 0));
            int bottom = bitmap.getPixel(x, 199);
            // Between the two waves' colours, 0xFF1E90FF and 0xFF0053C8.
            assertTrue(Color.alpha(bottom) >= 0x80 && Color.red(bottom) <= 0x1E
                    && Color.green(bottom) >= 0x53 && Color.green(bottom) <= 0x90
                    && Color.blue(bottom) >= 0xC8);
        }
    }
}
