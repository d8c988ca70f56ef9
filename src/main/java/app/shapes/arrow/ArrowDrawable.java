package app.shapes.arrow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.LayoutDirection;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;

import app.shapes.arrow.path.ArrowPath;
import app.shapes.arrow.path.Point;
import app.shapes.arrow.path.Vector;

/**
 * A {@link Drawable} that morphs between two sets of arrow shapes and rotates while doing so.
 */
public class ArrowDrawable extends Drawable {

    /**
     * Index i of startShapes, endShapes and arrowShapes belongs to one segment; addArrow keeps the
     * three lists the same length.
     */
    private final Paint paint;
    private final Path path;

    private PorterDuff.Mode tintMode;
    private ColorStateList tintList;

    private final ArrayList<ArrowPath> startShapes;
    private final ArrayList<ArrowPath> endShapes;
    private final ArrayList<ArrowPath> arrowShapes;

    protected final int intrinsicSize;
    protected float strokeWidth;

    protected boolean rotationEnabled;

    protected float progress;

    /**
     * @param context      {@link Context} of the Drawable
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     *                     resource that supplies default values for the drawable. Can be 0 to not look for
     *                     defaults.
     * @param defStyleRes  A resource identifier of a style resource that supplies default values for
     *                     the drawable, used only if defStyleAttr is 0 or can not be found in the theme. Can be 0
     *                     to not look for defaults.
     */
    public ArrowDrawable(Context context, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        paint = new Paint();
        path = new Path();
        // Matches the platform's default tint mode.
        tintMode = PorterDuff.Mode.SRC_IN;

        startShapes = new ArrayList<>();
        endShapes = new ArrayList<>();
        arrowShapes = new ArrayList<>();

        final TypedArray ta =
                context.getTheme().obtainStyledAttributes(null, ArrowStyleable.drawableAttrs, defStyleAttr, defStyleRes);

        paint.setAntiAlias(true);
        paint.setColor(ta.getColor(ArrowStyleable.colorIndex, 0));
        intrinsicSize = ta.getDimensionPixelSize(ArrowStyleable.sizeIndex, 0);
        strokeWidth = ta.getDimension(ArrowStyleable.strokeWidthIndex, 0);
        // Rotation stays on when the attribute is absent.
        rotationEnabled = ta.getBoolean(ArrowStyleable.rotationEnabledIndex, true);
        ta.recycle();

        paint.setStyle(Paint.Style.STROKE);
        // Miter joins keep corners sharp; butt caps end each stroke exactly at its endpoints.
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(strokeWidth);
        // No tint list exists yet, so this only clears the color filter.
        updateTint();
    }

    private static float lerp(float a, float b, float t) {
        // Not clamped: t outside 0..1 extrapolates. Example: a=0, b=180, t=0.25 gives 45.
        return a + (b - a) * t;
    }

    private static void interpolatePoint(@NonNull Point a, @NonNull Point b, @NonNull Point out, float p) {
        out.x = lerp(a.x, b.x, p);
        out.y = lerp(a.y, b.y, p);
    }

    /**
     * Writes into out in place, so draw allocates no new points.
     */
    private static void interpolateShape(@NonNull ArrowPath a, @NonNull ArrowPath b, ArrowPath out, float p) {
        interpolatePoint(a.point1, b.point1, out.point1, p);
        interpolatePoint(a.point2, b.point2, out.point2, p);
        interpolatePoint(a.point3, b.point3, out.point3, p);
        interpolatePoint(a.point4, b.point4, out.point4, p);
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getOpacity() {
        // The stroke leaves uncovered pixels transparent, whatever the alpha.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Use this method to add definitions for arrow shapes to this drawable.
     */
    public void addArrow(@NonNull ArrowPath src, @NonNull ArrowPath dst) {
        final Vector srcVector = new Vector(src.point1, src.point2);
        final Vector dstVector = new Vector(dst.point1, dst.point2);

        // A source segment facing away from its target is reversed so the morph does not flip over.
        final double angle = srcVector.angleBetween(dstVector);
        // An angle of 90 degrees or more, such as opposite directions at 180, reverses the source
        // segment.
        if (Math.abs(angle) >= Math.PI / 2) {
            src = new ArrowPath(src).reversed();
        }

        startShapes.add(src);
        endShapes.add(dst);
        // Reusable output buffer for this pair, filled again on every draw.
        arrowShapes.add(new ArrowPath());
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets how far the shapes have morphed from their start to their end definitions; the drawable
     * rotates by up to 180 degrees along with it.
     *
     * @param progress The morph progress, 0 for the start shapes and 1 for the end shapes.
     */
    public void setProgress(float progress) {
        // Exact float comparison: an equal value causes no redraw.
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    protected boolean isRotated() {
        return false;
    }

    @Override
    public boolean isAutoMirrored() {
        // The arrow is mirrored in right-to-left layouts.
        return true;
    }

    @Override
    public boolean isStateful() {
        // Reports state changes only when the tint varies by state, so onStateChange only matters
        // then.
        return tintList != null && tintList.isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != paint.getAlpha()) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * @param tint Colors to tint this drawable with, or null to remove the tint.
     */
    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        updateTint();
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        if (this.tintMode != tintMode) {
            this.tintMode = tintMode;
            updateTint();
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Always reports a change, so the view redraws even if the tint color stays the same.
        updateTint();
        return true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        final boolean rotated = isRotated();

        // Not rotated: 0 to 180 degrees. Rotated: lerp gives -180 to 0, and the negation below
        // turns that into 180 down to 0. At progress 0.5 both give 90.
        final float startDegrees = rotated ? -180 : 0;
        final float endDegrees = rotated ? 0 : 180;
        final float degrees = lerp(startDegrees, endDegrees, progress);

        // The path is rebuilt on each draw from the current progress; rewind keeps its allocated
        // storage.
        path.rewind();
        for (int i = 0; i < arrowShapes.size(); i++) {
            ArrowPath arrowShape = arrowShapes.get(i);
            interpolateShape(startShapes.get(i), endShapes.get(i), arrowShapes.get(i), progress);
            arrowShape.addTo(path);
        }

        // save/restore keeps the translation and rotation off the caller's canvas.
        canvas.save();
        // Shapes are defined around the origin, so moving it to the bounds center centers the
        // arrow and makes it rotate about that point.
        canvas.translate(bounds.centerX(), bounds.centerY());
        // Mirrored about the center in right-to-left layouts.
        if (isAutoMirrored() && DrawableCompat.getLayoutDirection(this) == LayoutDirection.RTL) {
            canvas.scale(-1, 1);
        }
        if (rotationEnabled) {
            canvas.rotate(degrees * (rotated ? -1 : 1));
        } else if (rotated) {
            canvas.rotate(180);
        }
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void updateTint() {
        // Every tint update replaces any filter set through setColorFilter; with no tint, the
        // filter becomes null.
        if (tintList == null || tintMode == null) {
            setColorFilter(null);
            return;
        }

        // Falls back to transparent when no entry matches the current state.
        final int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
        setColorFilter(new PorterDuffColorFilter(color, tintMode));
    }

}
