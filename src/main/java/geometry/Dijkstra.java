package geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

public class Dijkstra {
  /*
   * Shortest distances from source over non-negative weights; each reached vertex keeps its
   * distance and the vertex before it on the way.
   */
  public void computePaths(Vertex source) {
    // Only the source is reset; every other vertex must still hold the infinite distance a new
    // Vertex starts with, or shorter routes to it are missed.
    source.minDistance = 0.;
    PriorityQueue<Vertex> queue = new PriorityQueue<Vertex>((a, b) -> Double.compare(a.minDistance, b.minDistance));
    queue.add(source);

    while (!queue.isEmpty()) {
      Vertex u = queue.poll();
      for (Edge e : u.adjacencies) {
        Vertex v = e.target;
        double dist = u.minDistance + e.weight;
        // Strictly less, so on equal distances the first predecessor found stays.
        if (dist < v.minDistance) {
          // Taken out and put back so the queue orders it by its new distance.
          queue.remove(v);
          v.minDistance = dist;
          v.previous = u;
          queue.add(v);
        }
      }
    }
  }

  /*
   * Follows the previous links from target back to the source and reverses them; an unreached
   * target gives a list of itself alone.
   */
  public List<Vertex> getShortestPathTo(Vertex target) {
    List<Vertex> path = new ArrayList<Vertex>();
    for (Vertex v = target; v != null; v = v.previous)
      path.add(v);
    Collections.reverse(path);
    return path;
  }
}
