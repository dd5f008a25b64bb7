/*
 * Fixed obstacle that never moves. Person passes it to Graph for path planning, and it pushes
 * walkers only at very short range.
 */
package agents;

import geometry.Coordinates;

import java.util.ArrayList;

public class Wall extends Agent {
    public Wall(double x, double y){
        super();
        coords = new Coordinates(x,y);
        fStrength = 20;
        radius = 2;
        setColor();

    }

    public Boolean step(ArrayList<Agent> others) {
        return true;
    }

    protected Agent locationChoice(ArrayList<Agent> others) {
        return this;
    }

    public Coordinates force(Coordinates d) {
        double dist = coords.sqDistance(d);
        double f = 0;
        // A push acts only when sqDistance is below 2 and is scaled by 20 / sqDistance. At
        // sqDistance 1 it is 20, and from 2 upward it is zero.
        if (dist < 2) f = fStrength / dist;
        Coordinates vf = new Coordinates(coords.x()-d.x(),coords.y()-d.y());
        vf.norm();
        vf.multiply(f);

        return vf;
    }

    protected void setColor() {
        r = 200;
        g = 200;
        b = 200;
    }

}
