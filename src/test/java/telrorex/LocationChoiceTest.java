/*
 * Checks locationChoice for both kinds of person against fixed surroundings. There is one place of
 * each need near the origin, a second Drinks further out, and a Wall and a RandomPerson that are
 * not places. A ClosestNeedPerson must pick the nearer Drinks. A RandomPerson must, over many
 * draws, return every Needs place and nothing else.
 */
package telrorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import agents.Agent;
import agents.Drinks;
import agents.Food;
import agents.Needs;
import agents.Stage;
import agents.Toilet;
import agents.Wall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class LocationChoiceTest {
  private final Drinks nearDrinks = new Drinks(10, 0);
  private final List<Needs> needs = Arrays.asList(new Stage(1, 0), new Food(0, 1), new Toilet(-1, 0),
      new Drinks(50, 0), nearDrinks);
  private final ArrayList<Agent> others = new ArrayList<Agent>(needs);

  {
    // These two agents are not Needs, so a choice that returns either one fails the second test.
    others.add(new Wall(0, -1));
    others.add(new RandomPerson(0, 2));
  }

  @Test
  void aClosestNeedPersonGoesForTheNearestPlaceOfItsLowestNeed() {
    // Thirst and music start level and lowest; thirst wins the tie, so the nearer stage is passed.
    assertSame(nearDrinks, new ClosestNeedPerson(0, 0).locationChoice(others));
  }

  @Test
  void aRandomPersonPicksAmongAllPlacesOfEveryNeed() {
    RandomPerson p = new RandomPerson(0, 0);
    HashSet<Needs> chosen = new HashSet<Needs>();
    // 300 draws over five places: the set must equal the needs list exactly, so any missed place
    // fails.
    for (int i = 0; i < 300; i++) chosen.add(p.locationChoice(others));
    assertEquals(new HashSet<Needs>(needs), chosen);
  }
}
