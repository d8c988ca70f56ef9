/*
 * Adds a foreground drawable to AppCompatImageView by handing it to a ForegroundHelper. Each
 * drawing, state, hotspot, layout and size callback first runs the normal image view behaviour and
 * then forwards the same arguments to the helper. The foreground getters and setters read and
 * write the helper rather than the base view.
 */
package com.jrummyapps.bootanimations.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jrummyapps.android.widget.ForegroundHelper;

public class ForegroundImageView extends AppCompatImageView {

    private final ForegroundHelper foregroundHelper = new ForegroundHelper(this);

    public ForegroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper receives the same context, attributes and default style the view was created
        // with.
        foregroundHelper.init(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Runs after super.draw, so whatever the helper paints lands on top of the image.
        foregroundHelper.draw(canvas);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        foregroundHelper.drawableHotspotChanged(x, y);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        foregroundHelper.drawableStateChanged();
    }

    @Override
    public Drawable getForeground() {
        return foregroundHelper.getForeground();
    }

    @Override
    public int getForegroundGravity() {
        return foregroundHelper.getForegroundGravity();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        foregroundHelper.jumpDrawablesToCurrentState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        foregroundHelper.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        foregroundHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setForeground(Drawable drawable) {
        // May be called from the super constructor before the helper exists
        if (foregroundHelper != null) {
            foregroundHelper.setForeground(drawable);
        }
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        // Same guard as setForeground: the field is assigned only after the super constructor
        // returns, so any call made during that constructor is dropped.
        if (foregroundHelper != null) {
            foregroundHelper.setForegroundGravity(foregroundGravity);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the helper's foreground as a known drawable lets its invalidation and
        // animation callbacks redraw this view.
        return super.verifyDrawable(who) || who == foregroundHelper.getForeground();
    }
}
