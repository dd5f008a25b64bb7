/*
 * A Person that walks to the nearest agent serving whichever need equals minNeed(). locationChoice
 * checks hunger, thirst, music and bladder in that order, so a tie goes to the earlier need, and
 * it falls back to all need agents; getClosest then returns the nearest item in that list.
 */
package telrorex;

import agents.Agent;
import agents.Needs;
import agents.Person;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ClosestNeedPerson extends Person {
	
	public ClosestNeedPerson(Agent curr) {
		super(curr);
		setColor();
	}
	
	public ClosestNeedPerson(double x, double y) {
		super(x, y);
		setColor();
	}

	@Override
	protected void setColor() {
		r = 0f;
		g = 150f;
		b = 200f;
	}
	
	@Override
	protected Needs locationChoice(ArrayList<Agent> others) {
		int minNeed = minNeed();
		ArrayList<Needs> needs;
		if(getHunger() == minNeed) { needs = getFoodStalls(others); }
		else if (getThirst() == minNeed) { needs = getDrinksStalls(others); }
		else if (getMusic() == minNeed) { needs = getStages(others); }
		else if (getBladder() == minNeed) { needs = getToilets(others); }
		else { needs = getNeeds(others); }
		return getClosest(needs);
	}

	private Needs getClosest(ArrayList<Needs> needs) {
		double minDist = Double.MAX_VALUE;
		int index = -1;
		for (int i=0; i<needs.size(); i++) {
			// Squared distance ranks items the same way as true distance and needs no square root.
			double dist = coords.sqDistance(needs.get(i).getPosition());
			if (dist < minDist) {
				index = i;
				minDist = dist;
			}
		}
		// needs must hold at least one item, since index stays -1 otherwise; on equal distances
		// the earlier item wins because the test is strict.
		return needs.get(index);
	}
}
