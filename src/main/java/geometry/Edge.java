/*
 * A weighted one-way link to a target vertex, read by Dijkstra.computePaths.
 */
package geometry;

public class Edge {
  public final Vertex target;
  public final double weight;

  public Edge(Vertex t, double w) { target = t; weight = w; }
}
