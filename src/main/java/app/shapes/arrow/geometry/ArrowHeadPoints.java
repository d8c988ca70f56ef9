package app.shapes.arrow.geometry;

import app.shapes.arrow.path.ArrowPath;

/**
 * Segments of an arrow head: four radial segments at 0, 90, 180 and 270 degrees and a tip segment
 * rotated by 45 degrees, all shifted by the same offset.
 */
public class ArrowHeadPoints {

    public final ArrowPath topRightPoint;
    public final ArrowPath bottomRightPoint;
    public final ArrowPath bottomLeftPoint;
    public final ArrowPath topLeftPoint;
    public final ArrowPath tipPoint;

    public ArrowHeadPoints(float arrowWidth, float arrowHeight) {
        final double r = arrowWidth * 2f + arrowHeight;
        // Every head segment is shifted by (s, s). Example: width 4 and height 6 give r=14;
        // 14/sqrt(2) is about 9.90, half of that is 4.95, so s is about -0.95.
        final float s = arrowWidth - (float) (r / Math.sqrt(2.0)) / 2f;

        topRightPoint = ArrowPath.polar(arrowWidth, 0f).translate(s, s);
        bottomRightPoint = ArrowPath.polar(arrowWidth, 90f).translate(s, s);
        bottomLeftPoint = ArrowPath.polar(arrowWidth, 180f).translate(s, s);
        topLeftPoint = ArrowPath.polar(arrowWidth, 270f).translate(s, s);
        // The tip starts at x=arrowWidth, is arrowHeight long, and is turned 45 degrees before the
        // shared shift.
        tipPoint = ArrowPath.line(0f, 0f, arrowHeight, 0f).translate(arrowWidth, 0f).rotate(0f, 0f, 45f).translate(s, s);
    }

}
