/*
 * Draws a bitmap inside a rounded rectangle by painting through a clamped bitmap shader. On each
 * bounds change the shader is scaled so the bitmap fills the bounds' width. The drawn rect is cut
 * at the scaled bitmap's height, and draw only paints that rect. The config's radius in dp is
 * converted to pixels once, in the constructor.
 */
package de.ixlavan.sophia.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** Draws a bitmap with rounded corners, scaled to fit its bounds as the config says. */
public class RoundedCornerDrawable extends Drawable {
    public enum FitMode {
        /** Scales the bitmap to the bounds' width, keeping its aspect ratio. */
        FIT_WIDTH
    }

    public static class Config {
        public final FitMode fitMode;

        /** Corner radius in dp. */
        public final float cornerRadius;

        public Config(FitMode fitMode, float cornerRadius) {
            this.fitMode = fitMode;
            this.cornerRadius = cornerRadius;
        }
    }

    private final Bitmap bitmap;

    private final BitmapShader shader;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();

    private final float radius;

    private final Resources resources;

    public RoundedCornerDrawable(Bitmap bitmap, Config config, Resources resources) {
        this.bitmap = bitmap;
        this.resources = resources;
        // Example: 8 dp at a display density of 2 gives a 16-pixel radius.
        radius = config.cornerRadius * resources.getDisplayMetrics().density;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The scale depends only on width. Example: a 200-pixel-wide bitmap in 400-pixel-wide
        // bounds scales by 2, whatever the bounds' height.
        float scale = bounds.width() / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Translating after scaling puts the bitmap's top-left at the bounds' top-left.
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
        // The rect stops at whichever bottom comes first, so clamped edge pixels never fill the
        // space below the image. Example: a 100-pixel-high bitmap scaled by 2 in 300-pixel bounds
        // stops 200 pixels down.
        rect.set(bounds.left, bounds.top, bounds.right,
                Math.min(bounds.bottom, bounds.top + bitmap.getHeight() * scale));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's size scaled from its own density to the display's
        // density.
        return bitmap.getScaledWidth(resources.getDisplayMetrics());
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getScaledHeight(resources.getDisplayMetrics());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave transparent pixels, so the drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
