/*
 * Finds a walking route across a fixed map of waypoints. getPath snaps the current location and
 * the goal to their nearest waypoints, builds vertices and weighted edges from the two tables,
 * runs Dijkstra between them and maps the vertices back to coordinates by index. It then appends
 * the goal and lets clearPath drop each waypoint whose skipping keeps the straight line at least
 * half a unit from every wall position.
 */
package geometry;

import agents.Wall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Graph 
{
  /*
   * Build vertices and their edges
   */
  private Vertex[] setup() {
    Vertex[] vs = new Vertex[coords.size()];
    for (int i = 0; i < coords.size(); i++)
      vs[i] = new Vertex(i);
    
    for (int i = 0; i < coords.size(); i++) {
      // Each entry of edges.get(i) is a neighbour index into coords; edges needs one list per
      // coordinate, or this indexing fails.
      Edge[] curr = new Edge[edges.get(i).size()];
      for (int j = 0; j < edges.get(i).size(); j++) {
        int curind = edges.get(i).get(j);
        // Weights are true distances, so Dijkstra minimises the length of the route.
        curr[j] = new Edge(vs[curind], Math.sqrt(coords.get(curind).sqDistance(coords.get(i))));
      }
      vs[i].adjacencies = curr;
    }
    return vs;
  }
  
  /*
   * Calculate shortest path between two points
   */
  public ArrayList<Coordinates> getPath(Coordinates goal, Coordinates currLoc, ArrayList<Wall> wallEl) {
    ArrayList<Coordinates> res = new ArrayList<Coordinates>();
    // Starting from the direct goal distance means a start waypoint is taken only if it is nearer
    // to currLoc than the goal is; e.g. currLoc (0,0) and goal (3,4) give 25, so only waypoints
    // with squared distance below 25 qualify. Otherwise start stays -1 and the route is just the
    // goal.
    double dist = goal.sqDistance(currLoc);

    int start = -1;
    for (int i = 0; i < coords.size(); i++) {
      double curD = currLoc.sqDistance(coords.get(i));
      if (curD < dist) {
        start = i;
        dist = curD;
      }
    }
    
    int end = -1;
    if (start != -1) {
      // Reset so the waypoint nearest the goal is always chosen, however far away it is.
      dist = Double.MAX_VALUE;
      for (int i = 0; i < coords.size(); i++) {
        double curD = goal.sqDistance(coords.get(i));
        if (curD < dist) {
          end = i;
          dist = curD;
        }
      }
    
      Dijkstra dij = new Dijkstra();
      Vertex[] vs = setup();
      dij.computePaths(vs[start]);
      List<Vertex> path = dij.getShortestPathTo(vs[end]);
      for (Vertex v : path)
        res.add(coords.get(v.name));
    }
    
    // Append the goal and drop waypoints that no wall makes necessary
    res.add(goal);
    res = clearPath(res, currLoc, wallEl);
    return res;
  }

  /*
   * Removes path-points if no wall is blocking the shortcut
   * Parameters: Path, start point, locations of walls
   * Returns: Optimized Path
   */
  private ArrayList<Coordinates> clearPath(ArrayList<Coordinates> path, Coordinates currLoc, ArrayList<Wall> wallEl) {
    // Only the goal is present, so there is no waypoint to drop.
    if (path.size() == 1) //Directly to the end
      return path;
    
    ArrayList<Coordinates> newP = new ArrayList<Coordinates>();
    // old is the last point kept, first the current location; a waypoint is dropped when the line
    // from old to the following point is clear. E.g. route [A, B, goal] from S: S to B clear drops
    // A, S to goal blocked keeps B as the new old, and the goal is always kept, giving [B, goal].
    Coordinates old = currLoc;
    while (path.size() > 0) {
      Coordinates curr = path.get(0);
      // Consumes the passed list, which is empty after the loop.
      path.remove(0);
      if (path.size() == 0) {
        newP.add(curr);
        break;
      }
      
      Coordinates next = path.get(0);
      boolean tseg = pathThroughWall(old, next, wallEl);
      if (tseg) {
        newP.add(curr);
        old = curr;
      }
    }
    return newP;
  }
  


  /*
   * Determine if point between two vertices gets close to wall
   */
  private boolean pathThroughWall(Coordinates v, Coordinates w, ArrayList<Wall> wall) {
    double lineD = v.sqDistance(w);
    double minDist = Double.MAX_VALUE;
    
    for (Wall we : wall) {
      Coordinates p = we.getPosition();
      // dotp locates the wall's projection along v to w, 0 at v and 1 at w, so walls beyond either
      // end are ignored even when close to it. If v equals w, lineD is zero, everything becomes
      // NaN and no wall blocks.
      double dotp = ((p.x() - v.x()) * (w.x() - v.x()) + (p.y() - v.y()) * (w.y() -v.y())) / lineD;
      if (dotp < 0 || dotp > 1) continue; //Too far back or front
      
      // q = v + dotp * (w - v) is the nearest point on the segment; e.g. v (0,0), w (10,0), wall
      // (4,0.3) give dotp 0.4, q (4,0) and distance 0.3, which blocks.
      Coordinates q = new Coordinates(0., 0.);
      q.add(w);
      q.subtract(v);
      q.multiply(dotp);
      q.add(v);
      
      double dist = Math.sqrt(q.sqDistance(p));
      minDist = Math.min(minDist, dist);
      if (dist < .5) // 0.5 Units away
        return true;  
    }
    return false;
  }
  
  
  /**
   * Returns the stored fixed-size list itself, whose points are mutable.
   */
  public List<Coordinates> getCoords() {
    return coords;
  }
  public List<List<Integer>> getEdges() {
    return edges;
  }

  /*
   * Waypoints of the graph with premade coordinates to the specific map
   */
  private final List<Coordinates> coords = Arrays.asList(
     new Coordinates(61, 121), // 0
     new Coordinates(38, 110), // 1
     new Coordinates(49, 59), // 2
     new Coordinates(116, 71), // 3
     new Coordinates(124, 81), // 4
     new Coordinates(137, 110), // 5
     new Coordinates(151, 106), // 6
     new Coordinates(175, 127), // 7
     new Coordinates(174, 132), // 8
     new Coordinates(219, 171), // 9
     new Coordinates(204, 174), // 10
     new Coordinates(212, 184), // 11
     new Coordinates(223, 180), // 12
     new Coordinates(251, 213), // 13
     new Coordinates(256, 228), // 14
     new Coordinates(296, 285), // 15
     new Coordinates(306, 291), // 16
     new Coordinates(327, 275), // 17
     new Coordinates(377, 233), // 18
     new Coordinates(290, 140), // 19
     new Coordinates(270, 198), // 20
     new Coordinates(298, 210), // 21
     new Coordinates(308, 206), // 22
     new Coordinates(310, 197), // 23
     new Coordinates(303, 190), // 24
     new Coordinates(291, 195), // 25
     new Coordinates(290, 203), // 26
     new Coordinates(129, 184), // 27
     new Coordinates(110, 195), // 28
     new Coordinates(80, 211), // 29
     new Coordinates(145, 240), // 30
     new Coordinates(271, 122), // 31
     new Coordinates(65, 154), // 32
     new Coordinates(222, 74), // 33
     new Coordinates(178, 17), // 34
     new Coordinates(63, 206), // 35
     new Coordinates(209, 164), // 36
     new Coordinates(80, 145) // 37
    );
  
  /**
   * List i holds the indexes of waypoints reachable from waypoint i; setup weights each such edge
   * by its length.
   */
  private final List<List<Integer>> edges = Arrays.asList( 
    Arrays.asList(1, 2, 3, 32, 37),
    Arrays.asList(0, 2, 3),
    Arrays.asList(0, 1, 3),
    Arrays.asList(0, 1, 2, 4, 34),
    Arrays.asList(3, 5, 6),
    Arrays.asList(4, 5, 32, 37),
    Arrays.asList(4, 5, 7),
    Arrays.asList(6, 8, 9, 27, 33, 36),
    Arrays.asList(7, 9, 27, 36),
    Arrays.asList(7, 8, 10, 12, 31, 36),
    Arrays.asList(9, 11, 27, 36),
    Arrays.asList(10, 12, 30),
    Arrays.asList(9, 11, 13),
    Arrays.asList(12, 14, 20),
    Arrays.asList(13, 15),
    Arrays.asList(14, 16),
    Arrays.asList(15, 17),
    Arrays.asList(16, 18, 20, 21, 22),
    Arrays.asList(17, 19, 22, 23),
    Arrays.asList(18, 20, 24, 25, 31),
    Arrays.asList(13, 17, 19, 21, 25, 26),
    Arrays.asList(17, 20, 22, 26),
    Arrays.asList(17, 18, 21, 23),
    Arrays.asList(18, 22, 24),
    Arrays.asList(19, 23, 25),
    Arrays.asList(19, 20, 24, 26),
    Arrays.asList(20, 21, 25),
    Arrays.asList(7, 8, 10, 28),
    Arrays.asList(27, 30, 29),
    Arrays.asList(28, 35),
    Arrays.asList(11, 28),
    Arrays.asList(9, 19),
    Arrays.asList(0, 5, 35, 37),
    Arrays.asList(7),
    Arrays.asList(3),
    Arrays.asList(32, 29),
    Arrays.asList(7, 8, 9, 10),
    Arrays.asList(0, 5, 32)
    );

}
