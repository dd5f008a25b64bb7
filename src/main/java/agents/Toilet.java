/*
 * Stationary toilet where a Person in reach refills bladder. Its strength 5 is the largest of the
 * four need classes.
 */
package agents;

import geometry.Coordinates;

import java.util.ArrayList;

public class Toilet extends Needs {
    public Toilet(double x, double y){
        super();
        coords = new Coordinates(x,y);
        fStrength = 5;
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
        return "Toilet";
    }
    public boolean closeEnough(Coordinates coords2) {
        // With radius 4 compared against sqDistance, a point counts as close only within distance
        // 2.
        if (coords2.sqDistance(coords) < radius) return true;
        return false;
    }

    protected void setColor() {
        r = 0;
        g = 0;
        b = 255;
    }
}
