/*
 * Checks that Button.clicked flips the state and its alpha only for clicks strictly inside the
 * bounds.
 */
package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ButtonTest {
  @Test
  void aClickInsideFlipsTheStateAndAClickOutsideKeepsIt() {
    Button b = new Button(10, 20, 100, 40, "Net");
    float off = b.alpha();

    // The box spans x 10 to 110 and y 20 to 60, so (50, 30) is inside and turns the button on.
    assertTrue(b.clicked(50, 30));
    assertNotEquals(off, b.alpha());
    assertTrue(b.clicked(500, 30));
    assertTrue(b.clicked(10, 30)); // the edge is outside
    // (109, 59) is still strictly inside, so the state flips back to off.
    assertFalse(b.clicked(109, 59));
    assertFalse(b.clicked(5, 5));
    assertEquals(off, b.alpha());
  }
}
