/*
 * Scales the image so it covers the whole view without distortion, then shifts it so its bottom
 * edge meets the view's bottom and it is centred across. Any overflow is cropped at the top and
 * the sides, and the matrix is rebuilt each time the frame is set.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fills itself with its image, keeping the image's bottom centre in view.
 */
public class CenterBottomImageView extends ImageView {

    public CenterBottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes the view use the matrix set in setFrame.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size, which report -1 or 0, are skipped to avoid a division
        // by zero or a negative scale.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = right - left;
            float height = bottom - top;
            // The larger ratio makes the image cover both axes; for a 800x400 view and a 200x200
            // image the scale is 4.
            float scale = Math.max(width / drawable.getIntrinsicWidth(), height / drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // With that example the image is 800x800, so the x shift is 0 and the y shift is 400 -
            // 800 = -400, cropping the top and keeping the bottom.
            matrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2, height - drawable.getIntrinsicHeight() * scale);
            setImageMatrix(matrix);
        }
        // The matrix is set before the frame changes, so layout draws with it already in place.
        return super.setFrame(left, top, right, bottom);
    }
}
