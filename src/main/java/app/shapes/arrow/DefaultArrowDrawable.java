/*
 * Builds the five morphing segments of an arrow from head and tail sizes taken from the theme. The
 * superclass constructor runs first and reads the color, size, rotation flag and stroke width, so
 * getStrokeWidth already holds its themed value when the tail is built.
 */
package app.shapes.arrow;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;
import androidx.annotation.StyleRes;

import app.shapes.arrow.geometry.ArrowHeadPoints;
import app.shapes.arrow.geometry.ArrowTailPoints;

/** A default implementation of {@link ArrowDrawable}. */
public class DefaultArrowDrawable extends ArrowDrawable {

    public DefaultArrowDrawable(Context context) {
        // Uses the theme's style attribute and falls back to the ArrowDrawable style.
        this(context, DefaultAttrs.defaultAttr, DefaultStyle.defaultStyle);
    }

    public DefaultArrowDrawable(Context context, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, defStyleAttr, defStyleRes);
        final TypedArray ta =
                context.getTheme().obtainStyledAttributes(null, ArrowStyleable.arrowHeadAttrs, defStyleAttr, defStyleRes);
        // Head width, head height and beam offset are rounded to whole pixels, but the beam length
        // is not.
        final float arrowWidth = Math.round(ta.getDimension(ArrowStyleable.headWidthIndex, 0));
        final float arrowHeight = Math.round(ta.getDimension(ArrowStyleable.headHeightIndex, 0));
        final float topBeamOffset = Math.round(ta.getDimension(ArrowStyleable.topBeamOffsetIndex, 0));
        final float topBeamLength = ta.getDimension(ArrowStyleable.topBeamLengthIndex, 0);
        ta.recycle();

        final ArrowHeadPoints arrowHead = new ArrowHeadPoints(arrowWidth, arrowHeight);

        final ArrowTailPoints tail =
                new ArrowTailPoints(topBeamLength, topBeamOffset, getStrokeWidth());

        // Each call pairs a head segment with the tail segment it morphs into, and the call order
        // fixes its index in the start, end and working lists. Both the tip and the top-right
        // segment end as endPoint, and both bottom segments end as middlePoint, so at progress 1
        // each pair overlaps.
        addArrow(arrowHead.tipPoint, tail.endPoint);
        addArrow(arrowHead.topLeftPoint, tail.startPoint);
        addArrow(arrowHead.topRightPoint, tail.endPoint);
        addArrow(arrowHead.bottomLeftPoint, tail.middlePoint);
        addArrow(arrowHead.bottomRightPoint, tail.middlePoint);
    }

}
