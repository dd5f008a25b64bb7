package geometry;

public class Button {
  protected int x;
  protected int y;
  protected int w;
  protected int h;
  protected String txt;
  /**
   * alpha() gives onColor while the button is on and offColor while off; the tests read 255 as on.
   */
  protected float onColor = 255;
  protected float offColor = 200;
  protected boolean on = false;

  public Button(int x1, int y1, int w1, int h1, String t) {
    x = x1; y = y1; w = w1; h = h1; txt = t;
  }

  /**
   * A click strictly inside the bounds flips the state, any other click keeps it; returns the
   * state either way.
   */
  public boolean clicked(int x1, int y1) {
    if (x1 > x && y1 > y && x1 < x + w && y1 < y + h) on = !on;
    return on;
  }

  public int x() { return x; }
  public int y() { return y; }
  public int w() { return w; }
  public int h() { return h; }
  public String txt() { return txt; }
  public float alpha() { return on ? onColor : offColor; }
}
