/*
 * Drives the running TelroRex sketch through its buttons and private fields to check drawing,
 * recording, deaths and trails. Buttons are switched by putting the mouse at their centre and
 * calling mouseClicked, and private fields are read by reflection. A test that needs a fixed state
 * stops the loop with pause, edits the agent list, and draws exactly one frame with drawn. It then
 * reads pixels by world coordinates and restarts the loop in finally, so the next test finds the
 * sketch running.
 */
package telrorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agents.Agent;
import agents.Person;

import geometry.Button;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import processing.core.PImage;

/**
 * Starts the sketch as main does, in a real window: needs an X display. The tests share it.
 */
class TelroRexTest {
  /**
   * Names of the private Button fields; pause and the recording test walk them in this order.
   */
  private static final List<String> BUTTONS = Arrays.asList("gridButton", "visitorsButton",
      "heatmapButton", "dMapButton", "panicButton", "pathButton", "recordButton");
  /**
   * Set once by running and then reused by every test; null until the first test starts the
   * sketch.
   */
  private static TelroRex running;

  private static void await(BooleanSupplier condition, String what) throws InterruptedException {
    // Polls every 100 ms and fails the test once sixty seconds have passed.
    long deadline = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
      Thread.sleep(100);
    }
  }

  private static TelroRex sketch() {
    // Casts each open frame to JFrame and searches its content pane for the sketch; returns null
    // until one is there.
    for (Frame f : Frame.getFrames())
      for (Component c : ((JFrame) f).getContentPane().getComponents())
        if (c instanceof TelroRex) return (TelroRex) c;
    return null;
  }

  private static TelroRex running() throws InterruptedException {
    if (running == null) {
      TelroRex.main(new String[0]);
      // Waiting for more than two frames means drawing has begun before any test touches the
      // sketch.
      await(() -> sketch() != null && sketch().frameCount > 2, "the first frames");
      running = sketch();
    }
    return running;
  }

  @SuppressWarnings("unchecked")
  private static <T> T field(TelroRex sketch, String name) throws ReflectiveOperationException {
    Field field = TelroRex.class.getDeclaredField(name);
    field.setAccessible(true);
    return (T) field.get(sketch);
  }

  private static void click(TelroRex sketch, Button b) {
    // The centre is strictly inside any button at least two units wide and high, so Button.clicked
    // flips it.
    sketch.mouseX = b.x() + b.w() / 2;
    sketch.mouseY = b.y() + b.h() / 2;
    sketch.mouseClicked();
  }

  /** Stops the sketch between two frames and clicks so that just the named buttons are on. */
  private static void pause(TelroRex sketch, String... on) throws Exception {
    // The frame being drawn may still finish after noLoop, so this waits until frameCount stays
    // the same over 300 ms.
    sketch.noLoop();
    int count;
    do {
      count = sketch.frameCount;
      Thread.sleep(300);
    } while (sketch.frameCount != count);
    for (String name : BUTTONS) {
      Button b = field(sketch, name);
      // An alpha of 255 is the on colour; a button is clicked only when its state differs from the
      // wanted one, for example on but not listed.
      if ((b.alpha() == 255) != Arrays.asList(on).contains(name)) click(sketch, b);
    }
  }

  /** Draws one more frame of a paused sketch and returns it. */
  private static PImage drawn(TelroRex sketch) throws InterruptedException {
    // Registered as a post listener so the frame is copied on the sketch thread right after it is
    // drawn.
    Shot shot = new Shot(sketch);
    int count = sketch.frameCount;
    sketch.registerMethod("post", shot);
    sketch.redraw();
    await(() -> sketch.frameCount > count, "one more frame");
    // Unregistered so later frames do not overwrite the copied image.
    sketch.unregisterMethod("post", shot);
    return shot.image;
  }

  /** Copies each frame that the sketch finishes, on the sketch's own thread. */
  public static class Shot {
    private final TelroRex sketch;
    /**
     * The sketch thread writes this field and the test thread reads it.
     */
    private volatile PImage image;

    public Shot(TelroRex sketch) { this.sketch = sketch; }

    public void post() { image = sketch.get(); }
  }

  /** The colour of the frame at a point in world units. */
  private static int at(TelroRex sketch, PImage frame, double x, double y) throws Exception {
    // World units are divided by fac and y is flipped because pixel rows count down; with fac 0.5
    // and height 600, world (10, 20) is pixel (20, 560).
    double fac = field(sketch, "fac");
    return frame.get((int) (x / fac), (int) (sketch.height - y / fac));
  }

  private static Set<String> frames(File dir) {
    String[] names = dir.list();
    // dir.list gives null for a missing folder, which counts here as empty.
    return names == null ? new HashSet<String>() : new HashSet<String>(Arrays.asList(names));
  }

  @Test
  void theSketchKeepsDrawingWithEveryButtonOnAndRecordsFrames() throws Exception {
    TelroRex sketch = running();
    File dir = new File(sketch.sketchPath, "frames");
    // Files already present, so that only frames recorded by this test are deleted at the end.
    Set<String> before = frames(dir);

    // Flips each button once, and each one's alpha must change.
    for (String name : BUTTONS) {
      Button b = field(sketch, name);
      float off = b.alpha();
      click(sketch, b);
      assertNotEquals(off, b.alpha(), name);
    }

    int count = sketch.frameCount;
    // Fifty more frames with every view on, then at least one new file in frames.
    await(() -> sketch.frameCount > count + 50, "drawing with every view on");
    await(() -> frames(dir).size() > before.size(), "a recorded frame");

    sketch.mouseClicked(); // the mouse is still on Rec: recording stops
    // Deletes only the files this run added.
    for (String name : frames(dir))
      if (!before.contains(name)) new File(dir, name).delete();
  }

  @Test
  void everyoneWhoDiesInAFrameLeavesAndASingleDeathShowsOnTheDeathMap() throws Exception {
    TelroRex sketch = running();
    try {
      pause(sketch, "panicButton", "dMapButton"); // no one enters during a panic
      ArrayList<Agent> agents = field(sketch, "agents");
      // Clears every person so that only the two planted ones can die in the frame.
      agents.removeIf(a -> a instanceof Person);
      List<Person> dying = Arrays.asList(new ClosestNeedPerson(360, 40), new ClosestNeedPerson(380, 60));
      Field thirst = Person.class.getDeclaredField("thirst");
      thirst.setAccessible(true);
      // thirst is private in Person, so it is set to zero through reflection.
      for (Person p : dying) thirst.setInt(p, 0);
      agents.addAll(dying);

      PImage frame = drawn(sketch);
      // Both persons must be gone after a single frame.
      assertFalse(agents.stream().anyMatch(a -> a instanceof Person));
      for (Person p : dying) {
        // The middle of the 5-unit cell it died in, alone: no cell holds more, so it is white.
        double x = ((int) p.getPosition().x() / 5) * 5 + 2.5, y = ((int) p.getPosition().y() / 5) * 5 + 2.5;
        // 0xFFFFFFFF is opaque white in Processing's ARGB colour ints.
        assertEquals(0xFFFFFFFF, at(sketch, frame, x, y));
      }
    } finally {
      // Restarts drawing even when an assertion fails, so later tests find the sketch running.
      sketch.loop();
    }
  }

  @Test
  void aNewcomerIsDrawnWhileTrailsAreShown() throws Exception {
    TelroRex sketch = running();
    try {
      // Only the trail view is on while the newcomer is drawn.
      pause(sketch, "pathButton");
      ArrayList<Agent> agents = field(sketch, "agents");
      Person p = new ClosestNeedPerson(390, 100); // outside the building, on black
      agents.add(p);

      PImage frame = drawn(sketch);
      // After one frame the newcomer's path holds exactly one point.
      assertEquals(1, p.getPath().size());
      // Any colour other than opaque black at its position shows the newcomer was drawn.
      assertNotEquals(0xFF000000, at(sketch, frame, p.getPosition().x(), p.getPosition().y()));
    } finally {
      sketch.loop();
    }
  }
}
