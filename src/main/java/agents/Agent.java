/*
 * Common base for simulated objects: a position, a display colour, a radius and a force strength,
 * plus per-tick step, force and location hooks that subclasses fill in.
 */
package agents;

import geometry.Coordinates;

import java.util.ArrayList;

public abstract class Agent {
    public float r;
    public float g;
    public float b;
    public float radius;

    abstract public Boolean step(ArrayList<Agent> others);
    public Coordinates getPosition() {
        return coords;
    }
    abstract public Coordinates force(Coordinates d);
    /**
     * Returns zero, so only subclasses that override it pull walkers toward themselves.
     */
    public Coordinates attract(Coordinates d) {
        return new Coordinates(0,0);
    }
    protected abstract Agent locationChoice(ArrayList<Agent> others);
    protected abstract void setColor();

    protected double fStrength = 1;
    protected Coordinates coords = new Coordinates(0,0);

}
