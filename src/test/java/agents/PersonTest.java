package agents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Coordinates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

import telrorex.ClosestNeedPerson;

class PersonTest {
  // One place of each kind, far from each other and from the people below.
  private final Drinks drinks = new Drinks(-400, -500);
  private final Stage stage = new Stage(-400, -300);
  private final ArrayList<Agent> places = new ArrayList<Agent>(Arrays.asList(drinks, stage,
      new Food(5000, 5000), new Toilet(-5000, 5000)));

  private static double distance(Person p, Coordinates c) {
    return Math.sqrt(p.getPosition().sqDistance(c));
  }

  @Test
  void closeEnoughComparesTheSquaredDistanceWithTheRadius() {
    Food food = new Food(0, 0); // radius 4: within 2 units
    assertTrue(food.closeEnough(new Coordinates(1.9, 0)));
    assertFalse(food.closeEnough(new Coordinates(2.1, 0)));
    Stage s = new Stage(0, 0); // radius 50: within about 7 units
    assertTrue(s.closeEnough(new Coordinates(7, 0)));
    assertFalse(s.closeEnough(new Coordinates(7.2, 0)));
  }

  @Test
  void aPersonAtItsStallRefillsStepByStepAndOnlyAFullNeedCountsAVisit() {
    // Not level with the stall: straight in line, pull and push cancel 1 unit away.
    Person p = new ClosestNeedPerson(-500, -530);
    // No random replanning, so the person stays at the stall until the need is full.
    p.rGen = new Random() {
      @Override
      public double nextDouble() { return 1; }
    };
    while (!drinks.closeEnough(p.getPosition())) assertTrue(p.step(places));
    // Over 100 walking steps cost one thirst each, so at least three refill steps of 49 follow.
    assertTrue(p.getThirst() < 2000 - 100);

    while (p.getThirst() < 2000) {
      assertEquals(0, drinks.getVisits());
      assertSame(drinks, p.goalObject);
      int thirst = p.getThirst();
      p.step(places);
      // A step at the stall costs 1 and adds 50, capped at 2000: 1950 becomes 1999.
      assertEquals(Math.min(thirst - 1 + 50, 2000), p.getThirst());
    }
    // Counted once, when the need reaches 2000, not on each refill step.
    assertEquals(1, drinks.getVisits());
    // Free again: music is now the lowest need.
    assertSame(stage, p.goalObject);
  }

  @Test
  void aNeedAtZeroEndsThePersonAndNamesTheCause() {
    // 1e4 units away at half a unit per step, no place is reached before the needs run out.
    ArrayList<Agent> farAway = new ArrayList<Agent>(Arrays.asList(new Drinks(1e4, 1e4),
        new Stage(-1e4, 1e4)));
    Person p = new ClosestNeedPerson(0, 0);
    // Needs start at 2000 and drop one per step, so 1999 steps leave each at 1.
    for (int i = 1; i < 2000; i++) {
      assertTrue(p.step(farAway));
      assertEquals(0, p.dead());
    }
    // Thirst and music run out together; thirst is named first.
    assertFalse(p.step(farAway));
    assertEquals(0, p.getThirst());
    assertEquals(0, p.getMusic());
    assertEquals(2, p.dead());
  }

  @Test
  void inAPanicAPersonLeavesAtTheNearestStartWithoutNeedsChanging() {
    Coordinates exit = new Coordinates(4, 99); // nearest of the sketch's start points
    // About 8.5 units from the exit (6 and 6 apart); nine or so half-unit steps bring it within 4.
    Person p = new ClosestNeedPerson(10, 105);
    // One normal step first, so the needs read below are the ones the panic must leave alone.
    assertTrue(p.step(places, false));
    int hunger = p.getHunger(), thirst = p.getThirst(), bladder = p.getBladder(), music = p.getMusic();

    double before = distance(p, exit);
    assertTrue(p.step(places, true));
    assertEquals(before - 0.5, distance(p, exit), 1e-9);

    // The sketch removes a person once dead() gives 5, just after the step that came within 4
    // units; a step from there returns false.
    int steps = 0;
    while (p.dead() != 5) {
      assertTrue(distance(p, exit) >= 4);
      assertTrue(p.step(places, true));
      // Stops a person that never arrives; 20 half-unit steps cover 10 units.
      assertTrue(++steps < 20);
    }
    assertTrue(distance(p, exit) < 4);
    assertFalse(p.step(places, true));
    assertEquals(hunger, p.getHunger());
    assertEquals(thirst, p.getThirst());
    assertEquals(bladder, p.getBladder());
    assertEquals(music, p.getMusic());
  }

  @Test
  void whenThePanicEndsAPersonDropsTheEscapeRouteAndSeeksItsNeedsAgain() {
    Person p = new ClosestNeedPerson(100, 100);
    p.step(places, false);
    p.step(places, true);
    // During the panic the goal is the escape target, none of the places.
    assertFalse(places.contains(p.goalObject));
    int thirst = p.getThirst();

    assertTrue(p.step(places, false));
    assertSame(drinks, p.goalObject);
    assertEquals(thirst - 1, p.getThirst());
  }

  @Test
  void aPersonWalksHalfAUnitTowardsItsWaypointAndAWallInTheWayPushesItBack() {
    Person free = new ClosestNeedPerson(-500, -500);
    free.step(places);
    assertEquals(-499.5, free.getPosition().x(), 1e-9);
    assertEquals(-500, free.getPosition().y(), 1e-9);

    Coordinates start = new Coordinates(-500, -500);
    Wall wall = new Wall(-499, -499.8);
    ArrayList<Agent> withWall = new ArrayList<Agent>(places);
    withWall.add(wall);
    Person blocked = new ClosestNeedPerson(start.x(), start.y());
    blocked.step(withWall);
    // Still a half-unit step, but the wall's push turns it westward, away from the wall.
    assertEquals(0.5, distance(blocked, start), 1e-9);
    assertTrue(blocked.getPosition().x() < start.x());
    assertTrue(distance(blocked, wall.getPosition()) > Math.sqrt(start.sqDistance(wall.getPosition())));
  }
}
