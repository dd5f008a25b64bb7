package telrorex;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Button;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * Starts the sketch as main does, in a real window: needs an X display.
 */
class TelroRexTest {
  private static void await(BooleanSupplier condition, String what) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for " + what);
      Thread.sleep(100);
    }
  }

  private static TelroRex sketch() {
    for (Frame f : Frame.getFrames())
      for (Component c : ((JFrame) f).getContentPane().getComponents())
        if (c instanceof TelroRex) return (TelroRex) c;
    return null;
  }

  private static Set<String> frames(File dir) {
    String[] names = dir.list();
    return names == null ? new HashSet<String>() : new HashSet<String>(Arrays.asList(names));
  }

  @Test
  void theSketchKeepsDrawingWithEveryButtonOnAndRecordsFrames() throws Exception {
    TelroRex.main(new String[0]);
    await(() -> sketch() != null && sketch().frameCount > 2, "the first frames");
    TelroRex sketch = sketch();
    File dir = new File(sketch.sketchPath, "frames");
    Set<String> before = frames(dir);

    for (String name : Arrays.asList("gridButton", "visitorsButton", "heatmapButton", "dMapButton",
        "panicButton", "pathButton", "recordButton")) {
      Field field = TelroRex.class.getDeclaredField(name);
      field.setAccessible(true);
      Button b = (Button) field.get(sketch);
      float off = b.alpha();
      sketch.mouseX = b.x() + b.w() / 2;
      sketch.mouseY = b.y() + b.h() / 2;
      sketch.mouseClicked();
      assertNotEquals(off, b.alpha(), name);
    }

    int count = sketch.frameCount;
    await(() -> sketch.frameCount > count + 50, "drawing with every view on");
    await(() -> frames(dir).size() > before.size(), "a recorded frame");

    sketch.mouseClicked(); // the mouse is still on Rec: recording stops
    for (String name : frames(dir))
      if (!before.contains(name)) new File(dir, name).delete();
  }
}
