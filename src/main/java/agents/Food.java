/*
 * Stationary food stall where a Person within reach refills hunger. PathNode extends it as a
 * steering waypoint.
 */
package agents;

import geometry.Coordinates;

import java.util.ArrayList;

public class Food extends Needs {
    public Food(double x, double y){
        super();
        coords = new Coordinates(x,y);
        fStrength = 3;
        radius = 4;
        setColor();
    }

    public Boolean step(ArrayList<Agent> others) {
        return true;
    }

    protected Agent locationChoice(ArrayList<Agent> others) {
        return this;
    }
    public String type() {
        return "Food";
    }

    public boolean closeEnough(Coordinates coords2) {
        // sqDistance is tested against radius 4. An offset of (1,1) gives 2 and counts as close,
        // while (2,0) gives 4 and does not.
        if (coords2.sqDistance(coords) < radius) return true;
        return false;
    }

    protected void setColor() {
        r = 0;
        g = 255;
        b = 0;
    }
}
