/*
 * Builds strokes as four mutable points, either as straight lines or as quarter-circle arcs, then
 * moves, turns or reverses them by editing those points directly before drawing them onto an
 * android Path. Every transform runs over the same four Point objects, so all references to this
 * path's points see the change.
 */
package app.shapes.arrow.path;

import android.graphics.Path;

/**
 * One stroke of an arrow shape: a cubic Bézier from point1 to point4 with control points point2
 * and point3. A straight line keeps its controls at its thirds, so a line and an arc interpolate
 * point by point. The transforms change this path in place and return it for chaining.
 */
public class ArrowPath {

  /** Control-point distance for a quarter circle of radius 1: 4/3 * tan(PI/8). */
  private static final float ARC_KAPPA = 0.5522848f;

  /**
   * The references are final, but the Point fields are not, which is how the transforms work in
   * place.
   */
  public final Point point1;
  public final Point point2;
  public final Point point3;
  public final Point point4;

  /** A path with all four points at the origin. */
  public ArrowPath() {
    this(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
  }

  /** A copy of src. */
  public ArrowPath(ArrowPath src) {
    // New Point objects are made, so transforming the copy leaves src untouched.
    this(src.point1.x, src.point1.y, src.point2.x, src.point2.y,
        src.point3.x, src.point3.y, src.point4.x, src.point4.y);
  }

  private ArrowPath(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
    point1 = new Point(x1, y1);
    point2 = new Point(x2, y2);
    point3 = new Point(x3, y3);
    point4 = new Point(x4, y4);
  }

  /** A straight line from (x1, y1) to (x2, y2). */
  public static ArrowPath line(float x1, float y1, float x2, float y2) {
    // E.g. line(0, 0, 3, 6): dx 1 and dy 2, so the controls are (1, 2) and (2, 4), a third and two
    // thirds of the way along.
    float dx = (x2 - x1) / 3f;
    float dy = (y2 - y1) / 3f;
    return new ArrowPath(x1, y1, x1 + dx, y1 + dy, x2 - dx, y2 - dy, x2, y2);
  }

  /**
   * A quarter circle around the origin, from startDegrees to startDegrees + 90. Angles grow from
   * the positive x axis toward the positive y axis, as {@link #rotate} does.
   */
  public static ArrowPath polar(float radius, float startDegrees) {
    double start = Math.toRadians(startDegrees);
    double end = start + Math.PI / 2;
    float cosStart = (float) Math.cos(start);
    float sinStart = (float) Math.sin(start);
    float cosEnd = (float) Math.cos(end);
    float sinEnd = (float) Math.sin(end);
    // E.g. polar(1, 0): start (1, 0), controls (1, 0.552) and (0.552, 1), end (0, 1); the handle
    // runs along each end's tangent.
    float handle = radius * ARC_KAPPA;
    // The controls lie on the tangents at both ends.
    return new ArrowPath(
        radius * cosStart, radius * sinStart,
        radius * cosStart - handle * sinStart, radius * sinStart + handle * cosStart,
        radius * cosEnd + handle * sinEnd, radius * sinEnd - handle * cosEnd,
        radius * cosEnd, radius * sinEnd);
  }

  public ArrowPath translate(float dx, float dy) {
    for (Point point : points()) {
      point.x += dx;
      point.y += dy;
    }
    return this;
  }

  /** Turns the path by degrees around (px, py). */
  public ArrowPath rotate(float px, float py, float degrees) {
    // Example: rotating (1, 0) by 90 degrees around (0, 0) gives about (0, 1), as float cos and
    // sin are not exact.
    double radians = Math.toRadians(degrees);
    float cos = (float) Math.cos(radians);
    float sin = (float) Math.sin(radians);
    for (Point point : points()) {
      float x = point.x - px;
      // Coordinates are taken relative to the pivot before rotating and shifted back afterwards;
      // both are read before either field is written.
      float y = point.y - py;
      point.x = px + x * cos - y * sin;
      point.y = py + x * sin + y * cos;
    }
    return this;
  }

  /** Swaps the direction of the path: point order becomes 4, 3, 2, 1. */
  public ArrowPath reversed() {
    // Only coordinates move, so each field keeps its Point object.
    swap(point1, point4);
    swap(point2, point3);
    return this;
  }

  /** Adds this stroke to path as a separate contour. */
  public void addTo(Path path) {
    // moveTo starts a new contour, so strokes added one after another are never joined.
    path.moveTo(point1.x, point1.y);
    path.cubicTo(point2.x, point2.y, point3.x, point3.y, point4.x, point4.y);
  }

  private Point[] points() {
    // A fresh array on each call, used only for iteration.
    return new Point[] {point1, point2, point3, point4};
  }

  private static void swap(Point a, Point b) {
    float x = a.x;
    float y = a.y;
    a.x = b.x;
    a.y = b.y;
    b.x = x;
    b.y = y;
  }
}
