/*
 * Stage area where a Person in reach refills music. Its force strength is 0, and Person also uses
 * a Stage as the panic exit.
 */
package agents;

import geometry.Coordinates;

import java.util.ArrayList;

public class Stage extends Needs {
    public Stage(double x, double y){
        super();
        coords = new Coordinates(x,y);
        fStrength = 0;
        // Radius 50 is compared with sqDistance, so reach extends to a distance just over 7.
        radius = 50;
        setColor();
    }

    public Boolean step(ArrayList<Agent> others) {
        return true;
    }

    protected Agent locationChoice(ArrayList<Agent> others) {
       return this;
    }
    public String type() {
        return "Stage";
    }
    public boolean closeEnough(Coordinates coords2) {
        if (coords2.sqDistance(coords) < radius) return true;
        return false;
    }

    protected void setColor() {
        r = 55;
        g = 55;
        b = 155;
    }
}
