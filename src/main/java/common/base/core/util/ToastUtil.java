package common.base.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    /**
     * The application hands its context over at start, so callers need none.
     */
    public static void init(Context context) {
        ToastUtil.context = context.getApplicationContext();
    }

    public static void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
