package geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agents.Agent;
import agents.Wall;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GraphTest {
  /**
   * JUnit builds a new instance per test, but the first test calls getPath twice on this graph.
   */
  private final Graph graph = new Graph();

  private ArrayList<Wall> walls() {
    ArrayList<Wall> walls = new ArrayList<Wall>();
    // getGeometry holds only Wall agents here; any other kind would fail this cast.
    for (Agent a : new GeometryHandler().getGeometry())
      walls.add((Wall) a);
    return walls;
  }

  private String text(List<Coordinates> path) {
    StringBuilder sb = new StringBuilder();
    for (Coordinates c : path)
      sb.append("(" + c.x() + "," + c.y() + ")");
    return sb.toString();
  }

  @Test
  void aRouteAcrossWallsFollowsTheShortestWaypointsInWalkingOrderToTheGoal() {
    // From the west wing to the east one the shortest waypoints run 0, 3, 4, 6, 7, 9, 12, 13, 20,
    // 21, 22; the waypoints between that no wall needs are dropped.
    Coordinates goal = new Coordinates(300, 200);
    // getPath takes the goal first and the start second.
    List<Coordinates> path = graph.getPath(goal, new Coordinates(60, 120), walls());

    // The route leaves out the start point and ends with the goal itself.
    assertEquals("(124.0,81.0)(223.0,180.0)(251.0,213.0)(270.0,198.0)(298.0,210.0)(308.0,206.0)(300.0,200.0)",
        text(path));

    // To waypoint 17 from 13: over 20 is 120 units long in two hops, over 14, 15 and 16 about 124
    // in four.
    path = graph.getPath(new Coordinates(327, 280), new Coordinates(60, 120), walls());
    assertEquals("(124.0,81.0)(223.0,180.0)(251.0,213.0)(270.0,198.0)(327.0,280.0)", text(path));
  }

  @Test
  void aGoalNearerThanEveryWaypointIsTheWholeRoute() {
    Coordinates goal = new Coordinates(12, 12);
    assertEquals("(12.0,12.0)", text(graph.getPath(goal, new Coordinates(10, 10), walls())));
  }
}
