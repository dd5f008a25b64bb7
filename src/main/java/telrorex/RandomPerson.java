/*
 * A Person that picks its next target at random from all need agents and is drawn in green.
 */
package telrorex;

import agents.Agent;
import agents.Needs;
import agents.Person;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class RandomPerson extends Person {

	public RandomPerson(Agent curr) {
		super(curr);
		setColor();
	}

	public RandomPerson(double x, double y) {
		super(x, y);
		setColor();
	}
	
	@Override
	protected Needs locationChoice(ArrayList<Agent> others) {
		ArrayList<Needs> needs = getNeeds(others);
		// The list must hold at least one need agent for the random index to exist.
		return needs.get(rGen.nextInt(needs.size()));
	}
	
	@Override
	protected void setColor() {
		r = 100f;
		g = 250f;
		b = 100f;
	}
}
