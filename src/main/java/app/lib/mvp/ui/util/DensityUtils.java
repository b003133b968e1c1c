package app.lib.mvp.ui.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp times the display density, rounded: at density 2, 7 dp is 14 px.
     */
    public static int dp2px(Context context, int dp) {
        // Rounds half up: 1 dp at density 1.5 gives 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
