/*
 * Clips every draw of the image to a rounded rectangle the size of the view. The corner radius is
 * fixed at 8 dp when the view is constructed.
 */
package com.ys.resemble.widgets.cardbanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import base.app.core.util.display.DensityUtil;

/**
 * An ImageView that draws its image with rounded corners.
 */
public class RoundedImageView extends ImageView {
    /**
     * A single path reused by every draw and rebuilt in onDraw, so size changes take effect
     * without a new allocation each frame.
     */
    public final Path clipPath = new Path();
    public final float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once. At density 2 the radius is 16 px.
        radius = DensityUtil.dp2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // save and restore bracket the clip so it does not apply to whatever is drawn after this
        // view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
