/*
 * Stores the difference between two points and measures the signed turn from one such direction to
 * another.
 */
package app.shapes.arrow.path;

/**
 * A 2D direction, from one point to another.
 */
public class Vector {

  public final float x;
  public final float y;

  public Vector(Point from, Point to) {
    x = to.x - from.x;
    y = to.y - from.y;
  }

  /** The signed angle in radians (-PI to PI) that turns this vector onto other. */
  public double angleBetween(Vector other) {
    double cross = x * other.y - y * other.x;
    double dot = x * other.x + y * other.y;
    // Example: from (1, 0) to (0, 1) gives cross 1 and dot 0, so PI/2; the reverse gives -PI/2.
    return Math.atan2(cross, dot);
  }
}
