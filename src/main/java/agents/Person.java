/*
 * A walking visitor drains four needs each tick, chooses a Needs target, follows a Graph path to
 * it and refills the matching need while in reach. step(others, panics) records the trail first.
 * When a panic starts it heads for the nearest entry of TelroRex.starts, and when the panic ends
 * it resets. step(others) then replans when needed, steers toward the next waypoint while pushing
 * away from close agents, and reports whether every need is still above zero. dead() turns the
 * same state into a reason code.
 */
package agents;

import telrorex.TelroRex;

import geometry.Coordinates;
import geometry.Graph;

import java.util.ArrayList;
import java.util.Random;

public abstract class Person extends Agent {
    /**
     * Caps for each need. Needs start at their cap and drop by one per tick outside panic.
     */
    private final int maxThirst = 2000;
    private final int maxHunger = 3000;
    private final int maxBladder = 5000;
    private final int maxMusic = 2000;

    private int hunger = maxHunger;
    private int thirst = maxThirst;
    private int bladder = maxBladder;
    private int music = maxMusic;
    /**
     * Amount added per tick while in reach of the matching target, until the cap is reached.
     */
    private int incHunger = 50;
    private int incThirst = 50;
    private int incBladder = 20;
    private int incMusic = 10;

    private boolean panicSituation = false;
    /**
     * When the smallest need falls below this, the person is critical and replans once.
     */
    private int criticalState = 100;
    /**
     * Set after a critical replan so it is not repeated each tick. It is cleared when a need is
     * filled or on reset.
     */
    private boolean cChoice = false;
    protected Random rGen = new Random();

    private Coordinates acc = new Coordinates(0, 0);
    /**
     * Remaining path points, with the current waypoint first. It is null until the first plan and
     * after reset.
     */
    private ArrayList<Coordinates> goal = null;
    protected Agent goalObject = null;
    /**
     * sqDistance threshold for reaching a waypoint or the panic exit. obstDist is the smaller
     * threshold for agents to avoid.
     */
    private final double interDist = 16;
    private final double obstDist = 4;
    protected boolean panic = false;
    /**
     * Trail of recent positions. It is only appended and trimmed here.
     */
    private ArrayList<Coordinates> path = new ArrayList<>();
    private int pathSize = 100;

    public Person(double x, double y) {
        coords = new Coordinates(x, y);
        r = 255;
        g = 0;
        b = 0;
        fStrength = 5;
        radius = 2;
        setColor();
    }

    /**
     * Copies curr's x and y into a new Coordinates, so moving this person leaves curr where it is.
     */
    public Person(Agent curr) {
        coords = new Coordinates(curr.getPosition().x(), curr.getPosition().y());
        r = 255;
        g = 0;
        b = 0;
        fStrength = 1;
        radius = 2;
        setColor();
    }

    public Boolean step(ArrayList<Agent> others, boolean panics) {
        path.add(new Coordinates(coords));
        panicSituation = panics;
        // Trimming waits for 5 extra entries. At 106 points it cuts the oldest 6, leaving 100, so
        // a clear runs every sixth tick.
        if (path.size() > pathSize + 5) {//kills memory leaks and its just for visuals so I`M GOOD WITH IT
            int toCut = path.size() - pathSize;
            path.subList(0, toCut).clear();
        }
        if (panics || panic) {
            // Panic handling runs only once a goal exists. Without one, the normal step runs.
            if (goal != null) {
                if (panics && panic) {
                    // Reaching the exit ends the walk by returning false. dead() reports 5 for
                    // this same condition.
                    if (goalObject.getPosition().sqDistance(coords) < interDist) {
                        return false;
                    }
                    return step(others);
                } else if (!panics && panic) {
                    // The panic is over but the flag is still set. Clearing the target and path
                    // makes step plan from the needs again.
                    reset();//start needs again
                    return step(others);
                } else {
                    // A new panic picks the start with the smallest sqDistance as the exit and
                    // wraps it in a Stage so it has a position. TelroRex.starts must hold at least
                    // one entry or closestC stays null.
                    panic = true;
                    Coordinates closestC = null;
                    double minDist = Double.MAX_VALUE;
                    for (Coordinates c : TelroRex.starts) {
                        double cdist = coords.sqDistance(c);
                        if (cdist < minDist) {
                            minDist = cdist;
                            closestC = c;
                        }
                    }
                    goalObject = new Stage(closestC.x(), closestC.y());
                    goal = new Graph().getPath(goalObject.getPosition(), coords, getWalls(others));
                    return step(others);
                }
            }
        }
        return step(others);

    }

    public Boolean step(ArrayList<Agent> others) {
        Boolean survived = true;
        boolean filled = fill();
        // && binds tighter than ||. Replanning happens with no path, at the last waypoint just
        // after a fill, once when critical, or at random about one tick in a hundred. During panic
        // the exit path is kept.
        if (goal == null || (goal.size() == 1) && filled || critical() && !cChoice || rGen.nextDouble() < 0.01) {
            if (!panic) {
                goalObject = locationChoice(others);
                goal = new Graph().getPath(goalObject.getPosition(), coords, getWalls(others));
                // Marks the critical replan as done so the critical() clause stops firing until a
                // fill clears it.
                if (critical()) cChoice = true;
            }
        }

        // Advances to the next waypoint once close but keeps the last one, so goal.get(0) stays
        // valid.
        if (coords.sqDistance(goal.get(0)) < interDist && goal.size() > 1) {
            goal.remove(0);
        }
        // A temporary PathNode gives a pull of fixed strength 3 from the current position toward
        // the waypoint.
        Coordinates dir = new PathNode(goal.get(0).x(), goal.get(0).y()).attract(coords);

//attract must n o t alter coordinates
        for (Agent currAgent : others) {
            // Only agents within sqDistance 4 push. An agent at the exact same position, this
            // person included, is skipped, which keeps force from dividing by a zero distance.
            if (currAgent.getPosition().sqDistance(this.getPosition()) > obstDist) continue;
            if (!(this.getPosition().equals(currAgent.getPosition()))) {
                dir.subtract(currAgent.force(this.getPosition()));
            }
        }

        // Normalising and then halving fixes each move at 0.5 units, however large the pulls and
        // pushes were.
        dir.norm();
        acc = dir;
        acc.norm();

        acc.multiply(0.5);
        coords.add(acc);
        // Survival is checked after moving, so any need reaching zero ends the walk on this tick.
        if (hunger <= 0 || bladder <= 0 || thirst <= 0 || music <= 0) {
            survived = false;
        }


        return survived;
    }

    /**
     * Push on d grows as fStrength / sqDistance. The vector points from d toward this person, so
     * callers subtract it.
     */
    public Coordinates force(Coordinates d) {
        double f = fStrength / coords.sqDistance(d);
        Coordinates vf = new Coordinates(coords.x(), coords.y());
        vf.subtract(d);

        vf.norm();
        vf.multiply(f);

        return vf;
    }

    public int dead() {
        // Returns 5 for reaching the panic exit and 0 while all needs are positive. Otherwise it
        // returns 1 to 4 for hunger, thirst, bladder or music, checked in that order when several
        // share the minimum.
        if (panicSituation && panic && goalObject.getPosition().sqDistance(coords) < interDist) return 5;
        int minNeed = minNeed();
        if (minNeed > 0) return 0;
        if (minNeed == hunger) return 1;
        if (minNeed == thirst) return 2;
        if (minNeed == bladder) return 3;
        if (minNeed == music) return 4;
        return 0;
    }

    protected boolean fill() {
        // During panic the needs freeze and nothing is refilled.
        if (panic) return false;
        bladder--;
        hunger--;
        music--;
        thirst--;
        boolean full = false;
        // Only a Needs target refills, and its class picks the need. instanceof Food also matches
        // PathNode.
        if (goalObject instanceof Needs) {
            if (((Needs) goalObject).closeEnough(coords)) {
                if (goalObject instanceof Food) {
                    hunger = Math.min(hunger + incHunger, maxHunger);
                    // full turns true only at the cap. For example, hunger 2960 + 50 is capped at
                    // 3000, so full is true.
                    full = hunger >= maxHunger;
                } else if (goalObject instanceof Drinks) {
                    thirst = Math.min(thirst + incThirst, maxThirst);
                    full = thirst >= maxThirst;
                } else if (goalObject instanceof Toilet) {
                    bladder = Math.min(bladder + incBladder, maxBladder);
                    full = bladder >= maxBladder;
                } else if (goalObject instanceof Stage) {
                    music = Math.min(music + incMusic, maxMusic);
                    full = music >= maxMusic;
                }
            }

            // A completed fill restores the colour, counts a visit and allows another critical
            // replan.
            if (full) {
                setColor();
                ((Needs) goalObject).visited();
                cChoice = false;
            }
        }

        return full;
    }

    /**
     * Each helper filters others by runtime class, so a subclass passes its parent's check.
     */
    protected ArrayList<Needs> getFoodStalls(ArrayList<Agent> others) {
        ArrayList<Needs> food = new ArrayList<>();
        for (Agent curr : others) {
            if (curr instanceof Food) {
                food.add((Food) curr);
            }
        }

        return food;
    }
    protected ArrayList<Wall> getWalls(ArrayList<Agent> others) {
        ArrayList<Wall> wall = new ArrayList<>();
        for (Agent curr : others) {
            if (curr instanceof Wall) {
                wall.add((Wall) curr);
            }
        }

        return wall;
    }

    protected ArrayList<Needs> getDrinksStalls(ArrayList<Agent> others) {
        ArrayList<Needs> drinks = new ArrayList<>();
        for (Agent curr : others) {
            if (curr instanceof Drinks) {
                drinks.add((Drinks) curr);
            }
        }

        return drinks;
    }


    protected ArrayList<Needs> getToilets(ArrayList<Agent> others) {
        ArrayList<Needs> toilet = new ArrayList<>();
        for (Agent curr : others) {
            if (curr instanceof Toilet) toilet.add((Toilet) curr);
        }

        return toilet;
    }

    protected ArrayList<Needs> getStages(ArrayList<Agent> others) {
        ArrayList<Needs> stage = new ArrayList<>();
        for (Agent curr : others) {
            if (curr instanceof Stage) stage.add((Stage) curr);
        }

        return stage;
    }


    protected ArrayList<Needs> getNeeds(ArrayList<Agent> others) {
        ArrayList<Needs> needs = new ArrayList<>();
        for (Agent curr : others) {
            if (curr instanceof Needs) needs.add((Needs) curr);
        }

        return needs;
    }

    protected ArrayList<Person> getPersons(ArrayList<Agent> others) {
        ArrayList<Person> persons = new ArrayList<>();
        for (Agent curr : others) {
            if (curr instanceof Person) persons.add((Person) curr);
        }

        return persons;
    }

    protected boolean critical() {
        return minNeed() < criticalState;
    }

    protected int minNeed() {

        int minNeed = Math.min(hunger, thirst);
        minNeed = Math.min(bladder, minNeed);
        minNeed = Math.min(music, minNeed);
        return minNeed;
    }

    /**
     * Clears panic, target and path so the next step(others) plans from the needs again.
     */
    private void reset() {
        panic = false;
        cChoice = false;
        goal = null;
        acc = new Coordinates(0, 0);
        goalObject = null;
    }


    /**
     * Returns the live list, so callers see it grow and be trimmed.
     */
    public ArrayList<Coordinates> getPath() {
        return path;
    }

    /**
     * Mean of the four needs: hunger 3000, bladder 5000, music 2000 and thirst 2000 give 3000.
     */
    public double avgHappiness() {
        return (hunger + bladder + music + thirst) / 4.;
    }

    public double hungerHappiness() {
        return hunger;
    }

    public double bladderHappiness() {
        return bladder;
    }

    public double thirstHappiness() {
        return thirst;
    }

    public double musicHappiness() {
        return music;
    }

    public int getThirst() {
        return thirst;
    }

    public int getHunger() {
        return hunger;
    }

    public int getBladder() {
        return bladder;
    }

    public int getMusic() {
        return music;
    }
}
