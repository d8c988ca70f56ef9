/*
 * Reads the viewport size, glyph path data and colors from XML attributes or setters, and
 * rebuildGlyphs parses and fits them into the padded view whenever the glyphs, viewport or view
 * size change. After start sets startTime, each onDraw derives every glyph's trace and fill
 * fractions from the elapsed time and schedules the next frame until the last fill completes.
 */
package com.jaredrummler.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.graphics.PathParser;

import com.valdaza.apps.boot.animations.R;

/**
 * Draws SVG path glyphs: path data strings (animatedSvgGlyphStrings, a string array) in a viewport
 * of animatedSvgImageSizeX x animatedSvgImageSizeY scaled to fit the view, each filled with its
 * color (animatedSvgFillColors, an array). {@link #start()} animates the outlines being traced one
 * after another, then the fills fading in; nothing is drawn before start().
 */
public class AnimatedSvgView extends View {

  /**
   * Timeline in ms: glyph traces are spread over 0 to TRACE_TIME, each lasting
   * TRACE_TIME_PER_GLYPH, and fills fade in from FILL_START over FILL_TIME, so they overlap the
   * later traces.
   */
  private static final long TRACE_TIME = 2000;
  private static final long TRACE_TIME_PER_GLYPH = 1000;
  private static final long FILL_START = 1200;
  private static final long FILL_TIME = 1000;

  private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Reused for every glyph's partial outline, reset before each one.
   */
  private final Path tracedPath = new Path();
  private String[] glyphStrings = new String[0];
  private int[] fillColors = new int[0];
  private float viewportWidth = 512;
  private float viewportHeight = 512;
  private Path[] glyphPaths = new Path[0];
  /**
   * -1 until start is called; onDraw draws nothing while it is below 0.
   */
  private long startTime = -1;

  public AnimatedSvgView(Context context, AttributeSet attrs) {
    super(context, attrs);
    tracePaint.setStyle(Paint.Style.STROKE);
    tracePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
        getResources().getDisplayMetrics()));
    fillPaint.setStyle(Paint.Style.FILL);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimatedSvgView);
    // The 512 field values are the defaults when the attributes are missing.
    viewportWidth = a.getFloat(R.styleable.AnimatedSvgView_animatedSvgImageSizeX, viewportWidth);
    viewportHeight = a.getFloat(R.styleable.AnimatedSvgView_animatedSvgImageSizeY, viewportHeight);
    int glyphsId = a.getResourceId(R.styleable.AnimatedSvgView_animatedSvgGlyphStrings, 0);
    if (glyphsId != 0) {
      glyphStrings = getResources().getStringArray(glyphsId);
    }
    int colorsId = a.getResourceId(R.styleable.AnimatedSvgView_animatedSvgFillColors, 0);
    if (colorsId != 0) {
      TypedArray colors = getResources().obtainTypedArray(colorsId);
      // A color missing from this array is drawn black in onDraw.
      fillColors = new int[colors.length()];
      for (int i = 0; i < fillColors.length; i++) {
        fillColors[i] = colors.getColor(i, Color.BLACK);
      }
      colors.recycle();
    }
    a.recycle();
  }

  public void setGlyphStrings(String... glyphStrings) {
    this.glyphStrings = glyphStrings;
    rebuildGlyphs();
  }

  public void setFillColors(int[] fillColors) {
    this.fillColors = fillColors;
    // Colors only affect drawing, so the paths need no rebuilding.
    invalidate();
  }

  public void setViewportSize(float width, float height) {
    viewportWidth = width;
    viewportHeight = height;
    rebuildGlyphs();
  }

  /**
   * Starts tracing the glyphs from nothing, then filling them.
   */
  public void start() {
    startTime = AnimationUtils.currentAnimationTimeMillis();
    postInvalidateOnAnimation();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Refits the glyphs to the new size, since the fit depends on the view's width and height.
    rebuildGlyphs();
  }

  /** Parses the glyphs and scales them from the viewport to fit the view, centered. */
  private void rebuildGlyphs() {
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    int height = getHeight() - getPaddingTop() - getPaddingBottom();
    // Example: a 1000 x 500 view without padding and a 512 x 512 viewport gives scale min(1.953,
    // 0.977) = 0.977, glyphs 500 px wide, shifted right by (1000 - 500) / 2 = 250 to center them.
    float scale = Math.min(width / viewportWidth, height / viewportHeight);
    Matrix matrix = new Matrix();
    matrix.setScale(scale, scale);
    matrix.postTranslate(getPaddingLeft() + (width - viewportWidth * scale) / 2,
        getPaddingTop() + (height - viewportHeight * scale) / 2);
    glyphPaths = new Path[glyphStrings.length];
    for (int i = 0; i < glyphStrings.length; i++) {
      glyphPaths[i] = PathParser.createPathFromPathData(glyphStrings[i]);
      glyphPaths[i].transform(matrix);
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (startTime < 0) {
      return;
    }
    long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
    int count = glyphPaths.length;
    for (int i = 0; i < count; i++) {
      int color = i < fillColors.length ? fillColors[i] : Color.BLACK;
      // each glyph's trace starts a little after the previous one's
      long traceStart = count > 1 ? (TRACE_TIME - TRACE_TIME_PER_GLYPH) * i / (count - 1) : 0;
      float traced = clamp((elapsed - traceStart) / (float) TRACE_TIME_PER_GLYPH);
      // Example: at 1450 ms the fill fraction is (1450 - 1200) / 1000 = 0.25.
      float filled = clamp((elapsed - FILL_START) / (float) FILL_TIME);
      // The outline is drawn only once tracing has begun and until the fill is complete; its alpha
      // falls as the fill's rises.
      if (filled < 1 && traced > 0) {
        tracedPath.reset();
        PathMeasure measure = new PathMeasure(glyphPaths[i], false);
        // Each contour is traced to the same fraction of its own length; startWithMoveTo keeps the
        // pieces from joining.
        do {
          measure.getSegment(0, traced * measure.getLength(), tracedPath, true);
        } while (measure.nextContour());
        tracePaint.setColor(color);
        // Example: alpha 255 and fill 0.25 give a trace alpha of 191 and a fill alpha of 63.
        tracePaint.setAlpha((int) (Color.alpha(color) * (1 - filled)));
        canvas.drawPath(tracedPath, tracePaint);
      }
      if (filled > 0) {
        fillPaint.setColor(color);
        fillPaint.setAlpha((int) (Color.alpha(color) * filled));
        canvas.drawPath(glyphPaths[i], fillPaint);
      }
    }
    // Frames keep coming until max(2000, 2200) = 2200 ms; after that each redraw shows the full
    // fill without tracing.
    if (elapsed < Math.max(TRACE_TIME, FILL_START + FILL_TIME)) {
      postInvalidateOnAnimation();
    }
  }

  private static float clamp(float value) {
    return Math.max(0f, Math.min(1f, value));
  }
}
