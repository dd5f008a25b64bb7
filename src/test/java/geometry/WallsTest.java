/*
 * Checks the wall geometry from GeometryHandler and the range of a single Wall's push. The first
 * test scans the wall positions in list order for their smallest and largest coordinates and
 * counts gaps over one unit between neighbours. The second probes Wall.force on each side of its
 * cutoff.
 */
package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agents.Agent;
import agents.Wall;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class WallsTest {
  @Test
  void theOutlinesAreShiftedToTheOriginAndSampledAboutOneUnitApartWithoutJoins() {
    GeometryHandler handler = new GeometryHandler();
    ArrayList<Agent> walls = handler.getGeometry();

    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = 0;
    int jumps = 0;
    for (int i = 0; i < walls.size(); i++) {
      Coordinates c = walls.get(i).getPosition();
      minX = Math.min(minX, c.x());
      minY = Math.min(minY, c.y());
      maxX = Math.max(maxX, c.x());
      // The small tolerance lets steps of exactly one unit along an outline count as joined.
      if (i > 0 && Math.sqrt(c.sqDistance(walls.get(i - 1).getPosition())) > 1 + 1e-6) jumps++;
    }
    assertEquals(0, minX, 1e-9);
    assertEquals(0, minY, 1e-9);
    assertEquals(handler.maxX - handler.minX, maxX, 1e-6);
    // Eight closed outlines: only the seven steps from one to the next are left without walls.
    assertEquals(7, jumps);
  }

  @Test
  void aWallPushesOnlyWithinItsShortRange() {
    Wall wall = new Wall(0, 0);

    // At 1.2 units the force is -20 divided by the squared distance, all along x.
    Coordinates near = wall.force(new Coordinates(1.2, 0)); // squared distance 1.44
    assertEquals(-20 / 1.44, near.x(), 1e-9);
    assertEquals(0, near.y(), 1e-9);

    // At 1.5 units the probe is out of range, so both parts are zero.
    Coordinates far = wall.force(new Coordinates(1.5, 0)); // squared distance 2.25
    assertEquals(0, far.x(), 1e-9);
    assertEquals(0, far.y(), 1e-9);
  }
}
