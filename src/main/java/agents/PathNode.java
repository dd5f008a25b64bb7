/*
 * Waypoint for steering: it pulls with constant strength toward itself and never pushes.
 */
package agents;

import geometry.Coordinates;

public class PathNode extends Food {
    public PathNode(double x, double y){
        super(x,y);
    }

    public Coordinates attract(Coordinates d) {
        Coordinates vf = new Coordinates(coords.x()-d.x(),coords.y()-d.y());
        vf.norm();
        vf.multiply(fStrength);
        return vf;
    }

    public Coordinates force(Coordinates d) {
        // Zero, so a waypoint adds nothing when subtracted as an obstacle push.
        return new Coordinates(0,0);
    }


}
