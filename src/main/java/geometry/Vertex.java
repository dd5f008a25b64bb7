package geometry;

/* A waypoint of the graph; name is its index into the graph's coordinates
 */
public class Vertex {
  public final int name;
  /**
   * Outgoing edges; must be set, even if empty, before computePaths reaches this vertex.
   */
  public Edge[] adjacencies;
  // Filled in by Dijkstra.computePaths: distance from the source and the vertex it is reached from.
  public double minDistance = Double.POSITIVE_INFINITY;
  public Vertex previous;

  public Vertex(int i) { name = i; }
}
