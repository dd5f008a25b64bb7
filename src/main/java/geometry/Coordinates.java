/*
 * Mutable 2D point or vector; add, subtract, multiply and norm change this object in place, so
 * copy it first when the original must stay.
 */
package geometry;

/* Storing Coordinates and basic vector-operations
 */
public class Coordinates { private double x;
  private double y;

  public Coordinates(double x1, double y1) { x = x1; y = y1; }
  public Coordinates(Coordinates c) { x = c.x(); y = c.y(); }

  public double x() { return x; }
  public double y() { return y; }
  
  public Boolean equals(Coordinates other) {
    if (other.x() == x && other.y() == y)
      return true;
    else return false;
  }
  
  /**
   * Squared distance, skipping the square root; comparing squared values gives the same ordering
   * as true distances.
   */
  public double sqDistance(Coordinates other) {
    double x1 = x - other.x();
    double y1 = y - other.y();
    return (x1 * x1 + y1 * y1);
  }
  
  public void add(Coordinates other) { x += other.x(); y += other.y(); }
  public void subtract(Coordinates other) { x -= other.x(); y -= other.y(); }

  public void multiply(double scalar) { x *= scalar; y *= scalar; }
  
  /**
   * A zero vector divides by zero and leaves both components NaN.
   */
  public void norm() {
    double fac = Math.sqrt(x * x + y * y);
    x /= fac;
    y /= fac;
  }

}
