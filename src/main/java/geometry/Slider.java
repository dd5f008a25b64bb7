/*
 * Horizontal slider whose value runs from 0 to maxVal across its rectangle; clicks change it only
 * while active, and getFactor gives the value as a fraction of maxVal.
 */
package geometry;

public class Slider {
  protected int x;
  protected int y;
  protected int w;
  protected int h;
  protected float frontColor = 255;
  protected float backColor = 200;
  protected boolean active = false;
  
  protected double value;
  protected double maxVal;
  
  public Slider(int x1, int y1, int w1, int h1, double val, double mv) {
    x = x1; y = y1; w = w1; h = h1; 
    // The start value is capped at mv but not floored at zero.
    value = Math.min(val, mv); maxVal = mv;
  }
  
  public boolean clicked(int x1, int y1) {
    if (!active) return false;
    
    if (x1 > x && y1 > y && x1 < x + w && y1 < y + h) { // Click inside slider
      // E.g. x 100, w 200, click at 150: fac 0.25, so value becomes a quarter of maxVal.
      double fac = (double)(x1 - x) / w;
      value = fac * maxVal;
    }
    // An active slider reports the click as handled even outside its bounds, leaving value
    // unchanged.
    return true;
  }
  
  public boolean isActive() { return active; }
  public void setActive(boolean b) { active = b; }
  
  public int x() { return x; }
  public int y() { return y; }
  public int w() { return w; }
  public int h() { return h; }
  public float backAlpha() { return backColor; }
  public float frontAlpha() { return frontColor; }
    
  public float getValue() { return (float)value; }
  public float getFactor() { return (float)(value / maxVal); }
}
