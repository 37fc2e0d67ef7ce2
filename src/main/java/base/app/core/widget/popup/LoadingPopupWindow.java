/*
 * Wraps the inflated popup_loading layout in a PopupWindow that fills its parent. It exposes the
 * layout's iv_loading frame animation so the code showing the popup can run it while it waits.
 */
package base.app.core.widget.popup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ground.dddymovie.R;

/**
 * A full-screen popup with a loading animation; the caller starts and stops loadingAnimation.
 */
public class LoadingPopupWindow extends PopupWindow {
    public AnimationDrawable loadingAnimation;

    public LoadingPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_loading, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView loadingView = getContentView().findViewById(R.id.iv_loading);
        // The cast needs iv_loading's image to be an animation-list. Any other drawable throws
        // ClassCastException at construction.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
    }
}
