/*
 * Draws the drawable as a circle that fills the smaller side of the view. The image is scaled to
 * cover the whole view and centred, then painted through a clamped BitmapShader. super.onDraw is
 * not called, so this method alone decides the drawing.
 */
package com.nortetor.renextop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image centre-cropped into a circle (user avatars).
 */
public class RoundImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth(), h = getHeight();
        // Without a drawable or with a zero-sized view there is nothing to scale into, so nothing
        // is drawn.
        if (drawable == null || w == 0 || h == 0) {
            return;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables that are not bitmaps are drawn into a new bitmap at their intrinsic size;
            // a missing size (0 or less) falls back to the view's size.
            int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
            int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
            bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, dw, dh);
            drawable.draw(new Canvas(bitmap));
        }
        // The larger ratio makes the image cover the view in both directions: a 200x100 bitmap in
        // a 100x100 view gets scale 1, and the shift of (100-200)/2 = -50 crops 50 pixels from
        // each side.
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Centred in the view with a radius of half the smaller side, so a 100x60 view shows a
        // circle 60 pixels across.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
    }
}
