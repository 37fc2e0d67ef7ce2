package base.app.core.util.display;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to whole pixels at the context's density
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
