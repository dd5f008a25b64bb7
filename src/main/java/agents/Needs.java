/*
 * Shared base for places a Person visits to meet a need. It counts visits, pulls walkers toward
 * itself with constant strength and pushes nearby ones with a strength that falls off with
 * sqDistance.
 */
package agents;

import geometry.Coordinates;

import java.util.ArrayList;

public abstract class Needs extends Agent {

    /**
     * Raised by visited() each time a Person fills a need to its cap here.
     */
    protected int visits = 0;

    public abstract String type();
    public abstract boolean closeEnough(Coordinates c);
    public void visited() {
        visits++;
    }
    public int getVisits() {
        return visits;
    }

    public Boolean step(ArrayList<Agent> others) {
        return true;
    }
    //maybe I should merge force/attract?
    public Coordinates attract(Coordinates d) {
        Coordinates vf = new Coordinates(coords.x()-d.x(),coords.y()-d.y());
        vf.norm();
        vf.multiply(fStrength);

        return vf;
    }

    public Coordinates force(Coordinates d) {
        // The vector points from d toward this object, so Person subtracts it to be pushed away.
        double f = fStrength / coords.sqDistance(d);
        Coordinates vf = new Coordinates(coords.x()-d.x(),coords.y()-d.y());
        vf.norm();
        vf.multiply(f);

        return vf;
    }

    protected Agent locationChoice(ArrayList<Agent> others) {
        return this;
    }
}
