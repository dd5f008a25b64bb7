/*
 * Stationary drinks stall. Step does nothing, and it picks itself as location. A Person within
 * reach that targets it refills thirst.
 */
package agents;

import geometry.Coordinates;

import java.util.ArrayList;

public class Drinks extends Needs {
    public Drinks(double x, double y){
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
        return "Drinks";
    }
    public boolean closeEnough(Coordinates coords2) {
        // sqDistance is compared with radius 4, so a point counts as close only when its distance
        // is below 2.
        if (coords2.sqDistance(coords) < radius) return true;
        return false;
    }

    protected void setColor() {
        r = 255;
        g = 255;
        b = 0;
    }
}
