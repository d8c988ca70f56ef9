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
        final float a = arrowWidth;
        final float b = arrowHeight;
        final double r = a * 2f + b;
        // Every head segment is shifted by (s, s). Example: a=4, b=6 gives r=14; 14/sqrt(2) is
        // about 9.90, half of that is 4.95, so s is about -0.95.
        final float s = a - (float) (r / Math.sqrt(2.0)) / 2f;

        topRightPoint = ArrowPath.polar(a, 0f).translate(s, s);
        bottomRightPoint = ArrowPath.polar(a, 90f).translate(s, s);
        bottomLeftPoint = ArrowPath.polar(a, 180f).translate(s, s);
        topLeftPoint = ArrowPath.polar(a, 270f).translate(s, s);
        // The tip starts at x=a, is b long, and is turned 45 degrees before the shared shift.
        tipPoint = ArrowPath.line(0f, 0f, b, 0f).translate(a, 0f).rotate(0f, 0f, 45f).translate(s, s);
    }

}
