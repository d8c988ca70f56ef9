/*
 * Builds the three tail segments that head segments morph into. Each beam is a line from the
 * origin to (-topBeamOffset, 0). A half-stroke shift, a 45 or -45 degree turn about the origin and
 * a half-beam shift follow. The middle line is centered; length 10 runs (5,0) to (-5,0).
 */
package app.shapes.arrow.geometry;

import app.shapes.arrow.path.ArrowPath;

public class ArrowTailPoints {

    public final ArrowPath startPoint;
    public final ArrowPath middlePoint;
    public final ArrowPath endPoint;

    public ArrowTailPoints(float topBeamLength, float topBeamOffset, float strokeWidth) {
        startPoint = ArrowPath.line(0f, 0f, -topBeamOffset, 0f);
        startPoint.translate(strokeWidth / 2f, 0f);
        startPoint.rotate(0f, 0f, 45f);
        startPoint.translate(topBeamLength / 2f, 0f);

        endPoint = ArrowPath.line(0f, 0f, -topBeamOffset, 0f);
        endPoint.translate(strokeWidth / 2f, 0f);
        endPoint.rotate(0f, 0f, -45f);
        endPoint.translate(topBeamLength / 2f, 0f);

        middlePoint = ArrowPath.line(topBeamLength / 2f, 0f, -topBeamLength / 2f, 0f);
    }
}
