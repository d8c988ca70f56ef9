/*
 * Fills its bounds with an anti-aliased rounded rectangle in one paint color and gives the view
 * outline the same bounds and radius, so a shadow or clip matches what is drawn. The two Property
 * objects let property animations such as ObjectAnimator change the radius and color by name. They
 * go through the public setters, so each animated frame also calls invalidateSelf.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class RoundRectDrawable extends Drawable {
    public static final Property<RoundRectDrawable, Float> cornerRadiusProperty = new Property<RoundRectDrawable, Float>(Float.class, "cornerRadius") {
        @Override
        public Float get(RoundRectDrawable drawable) {
            return drawable.getCornerRadius();
        }

        @Override
        public void set(RoundRectDrawable drawable, Float value) {
            drawable.setCornerRadius(value);
        }
    };
    public static final Property<RoundRectDrawable, Integer> colorProperty = new Property<RoundRectDrawable, Integer>(Integer.class, "color") {
        @Override
        public Integer get(RoundRectDrawable drawable) {
            return drawable.getColor();
        }

        @Override
        public void set(RoundRectDrawable drawable, Integer value) {
            // Unboxing here means a null value throws NullPointerException.
            drawable.setColor(value.intValue());
        }
    };
    private Paint paint;
    private float cornerRadius;

    public RoundRectDrawable(@ColorInt int color, float cornerRadius) {
        this.cornerRadius = cornerRadius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Without invalidateSelf the new color would not show until something else redraws the
        // drawable.
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds are read on each draw, and the radius is used for both axes, so the corners
        // are circular.
        canvas.drawRoundRect(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getOpacity() {
        // The rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void getOutline(Outline outline) {
        // Uses the same bounds and radius as draw, so the outline stays matched when either
        // changes.
        outline.setRoundRect(getBounds(), cornerRadius);
    }

    @Override
    public void setAlpha(int alpha) {
        // Paint keeps its alpha inside its color, so this changes what getColor returns, and a
        // later setColor replaces this alpha.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
