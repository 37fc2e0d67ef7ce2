/*
 * Writes a bitmap to one fixed PNG in the app's files directory and turns that file into a content
 * URI through the app's FileProvider authority. It then starts an ACTION_SEND that names one of
 * two activities in the package held by WECHAT_PACKAGE directly, without a chooser. Every call
 * overwrites the same share.png.
 */
package base.app.core.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {
    /**
     * The intent names the component outright, so startActivity throws ActivityNotFoundException
     * when that package or class is not installed.
     */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String WECHAT_CHAT_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String WECHAT_MOMENTS_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Saves the image in the app's own storage and hands it to WeChat through the FileProvider
     * declared in the manifest: type 2 to a chat, type 1 to Moments.
     */
    public static void shareImage(Context context, Bitmap bitmap, int type) {
        // The FileProvider paths declared for the authority must cover this folder, or
        // getUriForFile throws IllegalArgumentException.
        File dir = new File(context.getFilesDir(), "share");
        dir.mkdirs();
        File file = new File(dir, "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write becomes unchecked, and no intent is sent.
            throw new IllegalStateException(e);
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Any type other than 1 goes to the chat screen, not just 2.
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, type == 1 ? WECHAT_MOMENTS_UI : WECHAT_CHAT_UI));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI. NEW_TASK lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
