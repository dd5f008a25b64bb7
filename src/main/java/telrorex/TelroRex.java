/*
 * Runs a Processing sketch that simulates persons moving among food, drink, stage and toilet
 * agents and draws them with overlays toggled by buttons. setup joins the GeometryHandler agent
 * list with the fixed need agents, places the buttons and sizes the death grid. Each frame, draw
 * spawns persons at random start points by reflection on classNames, steps all persons in parallel
 * chunks against the shared agents list, and removes those whose dead() code is positive while
 * tallying causes and death cells; then it redraws. World coordinates have y pointing up, and
 * drawing divides by fac and flips y against the window height.
 */
package telrorex;

import agents.Agent;
import agents.Drinks;
import agents.Food;
import agents.Needs;
import agents.Person;
import agents.Stage;
import agents.Toilet;

import geometry.Button;
import geometry.Coordinates;
import geometry.GeometryHandler;
import geometry.Graph;
import geometry.Slider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import processing.core.PApplet;
import processing.core.PFont;

public class TelroRex extends PApplet {

	/**
	 * Cap on living persons; nrAgents rises on each spawn and falls on each removal.
	 */
	private int maxAgents = 2000;

	private final List<Food> foodStalls = Arrays.asList(new Food(80, 80),
			new Food(90, 90), new Food(80, 90), new Food(90, 80),
			new Food(350, 200), new Food(109, 128));
	private final List<Drinks> drinkStalls = Arrays.asList(new Drinks(335, 235),
			new Drinks(335, 245), new Drinks(345, 235), new Drinks(345, 245), new Drinks(80,50),
			new Drinks(60,210));
	private final List<Stage> stages = Arrays.asList(new Stage(291, 169),
			new Stage(75, 65));
	private final List<Toilet> toilets = Arrays.asList(
				new Toilet(302, 282), new Toilet(166, 21),
			    new Toilet(190, 105), new Toilet(20, 105), new Toilet(107, 125),
			    new Toilet(280, 251), new Toilet(282, 254));
	
	
	/**
	 * Simple class names resolved in package telrorex by createAgent, so each one needs a public
	 * (double, double) constructor; drawNumbers matches persons to these names by substring of the
	 * full class name.
	 */
	private final List<String> classNames = Arrays.asList("ClosestNeedPerson", "RandomPerson");
	
	/**
	 * Placeholders only; setup replaces all three fonts with sizes scaled to the display width.
	 */
	private PFont Font = createFont("Arial Bold", 24);
	private PFont FontSmall = createFont("Arial Bold", 12);
	private PFont FontMedium = createFont("Arial Bold", 18);

	private int nrAgents = 0;
	

	private static final long serialVersionUID = 1L;
	private ArrayList<Agent> agents;
	private GeometryHandler geometry = new GeometryHandler();
	private Random rGen = new Random();


	private boolean showGrid = false;
	private boolean showVisitors = false;
	private boolean showHeatmap = false;
	private Button gridButton;
	private Button visitorsButton;
	private Button heatmapButton;
	private Slider heatmapRadius;
	private Button recordButton;
	private boolean recording = false;
	private Button dMapButton;
	private boolean dmap = false;
	/**
	 * Death counts per grid cell, indexed by world x and y divided by mPerEval; it accumulates
	 * over the whole run and is never cleared.
	 */
	private int[][] dmapGrid;


	/**
	 * World units per screen pixel, the larger of the two axis ratios so the whole world fits in
	 * the window; dividing a world coordinate by fac gives pixels.
	 */
	private double fac;
	private Button panicButton;
	private boolean panicMode = false;

	private boolean showPath = false;
	private Button pathButton;

	private int cnt;
	/**
	 * A frame is saved once cnt exceeds saveFrames, so while recording one frame in every 26 is
	 * written.
	 */
	private int saveFrames = 25;
	
	private int nrStarved = 0;
	private int nrParched = 0;
	private int nrDrowned = 0;
	private int nrNoMusic = 0;
	
	/**
	 * Side length, in world units, of the square cells used by the density map and the death map.
	 */
	private int mPerEval = 5;
	
	
	
	@Override
	public void setup() {
		frameRate(25);
		Font = createFont("Arial Bold", (int)(0.024*displayWidth));
		FontSmall = createFont("Arial Bold", (int)(0.012*displayWidth));
		FontMedium = createFont("Arial Bold", (int)(0.018*displayWidth));
		textFont(Font);
		
		size(1728, 972, "processing.opengl.PGraphics3D");
		frame.setResizable(true);

		// Need agents are appended to the geometry agents, so later code must filter agents by
		// type.
		agents = geometry.getGeometry();

		for (Stage s : stages) {
			agents.add(s);
		}
		for (Food f : foodStalls) {
			agents.add(f);
		}
		for (Drinks d : drinkStalls) {
			agents.add(d);
		}
		for(Toilet t : toilets) {
			agents.add(t);
		}

		setupButtons();
		
		// Example: a world span of 420 by 340 in a 1728 by 972 window gives ratios 0.243 and
		// 0.350, so fac is 0.350 and the height fills the window.
		fac = Math.max((geometry.maxX - geometry.minX) / width, (geometry.maxY - geometry.minY) / height);
		cnt = 0;
		
		// Rounding up keeps a partial cell at the edge; a span of 407 with cells of 5 gives 82
		// columns, not 81.
		int xCells = (int) Math.ceil((geometry.maxX - geometry.minX)/mPerEval);
		int yCells = (int) Math.ceil((geometry.maxY - geometry.minY)/mPerEval);
		dmapGrid = new int[xCells][yCells];
	}

	@Override
	public void draw() {

		// Recomputed every frame because the window is resizable and width or height may have
		// changed.
		fac = Math.max((geometry.maxX - geometry.minX) / width, (geometry.maxY - geometry.minY) / height);

		//Add agents
		if(maxAgents > nrAgents) {
			// Between 0 and 8 persons are tried each frame; the loop also stops at the cap and
			// adds none while panic mode is on.
			int nrA = rGen.nextInt(9);

			for (int i = 0; i < nrA && maxAgents > nrAgents && !panicMode; i++) {
				//Add person
				int starti = rGen.nextInt(starts.size());
				Coordinates startLoc = starts.get(starti);
				//Random person type
				int obji = rGen.nextInt(classNames.size());
				// createAgent returns null if reflection fails, and that null would be added to
				// agents.
				Agent ag = createAgent(classNames.get(obji), startLoc);
				agents.add(ag);

				nrAgents++;
			}
		}

		//Simulate people
		ArrayList<Person> people = getPeople();
		// Shuffling changes which persons share a chunk and the order in which each chunk steps
		// them.
		Collections.shuffle(people);

		ArrayList<ArrayList<Person>> chunks = new ArrayList<ArrayList<Person>>();
		int cores = java.lang.Runtime.getRuntime().availableProcessors();
		// Adding one keeps the step above zero and the chunk count at most the core count; for
		// example, 100 persons on 8 cores give chunks of 13, eight chunks in all with the last
		// holding 9.
		int chunkSize = ((people.size())/cores) + 1;
		for (int i = 0; i < people.size(); i+=chunkSize) {
			// Each chunk is copied so that it does not depend on people while the chunks run in
			// parallel.
			chunks.add(new ArrayList<Person>(people.subList(i, Math.min(i + chunkSize, people.size()))));
		}

		// All persons read the same agents list here; spawns happen before this line and removals
		// after it.
		chunks.parallelStream().forEach(chunk -> chunk.forEach(p -> p.step(agents, panicMode)));

		for(int i=0; i<people.size(); i++) {
			Person currAgent = people.get(i);
			// Code 0 means the person stays; codes 1 to 4 are counted by cause and marked on the
			// death map, while higher codes only remove the person.
			int currCode = currAgent.dead();
			if(currCode > 0) {
				agents.remove(currAgent);
				// Removing at i shifts the next person into slot i, so i steps back to check it
				// in this frame too.
				people.remove(i);
				i--;
				nrAgents--;
				
				if(currCode == 1) {
					nrStarved++;
				} else if(currCode == 2) {
					nrParched++;
				} else if(currCode == 3) {
					nrDrowned++;
				} else if(currCode == 4) {
					nrNoMusic++;
				}
				
				if(currCode < 5) {
					// The cast applies to x() before dividing, so this is integer division: x =
					// 37.9 becomes 37 and lands in cell 7 when mPerEval is 5.
					int px = (int) currAgent.getPosition().x() / mPerEval;
					int py = (int) currAgent.getPosition().y() / mPerEval;
					dmapGrid[px][py]++;
				}
			}
		}

		// Clears the frame first, so each frame is drawn from scratch.
		background(0);
		drawNumbers();
		for (Agent currA : agents) {
			drawAgent(currA);
		}
		
		if(showGrid) {
			drawGraph();
		}
		if(showVisitors) {
			drawVisits();
		}
		if(showHeatmap) {
			drawHeatmap();
		}
		if(dmap) {
			drawDMap();
		}
		
		fill(255, 255, 255);
		// Inverts the drawing transform to show world coordinates: the pixel is scaled by fac and
		// y is measured up from the bottom edge, so the bottom row reads y = 0.
		text("Mouse Position - x: "+ (int)(mouseX*fac) 
				    + " y: " + (int)((-mouseY + height)*fac),
				    (int)(0.02*displayWidth),
				    (int)(0.025*displayWidth));
		
		textFont(FontSmall);
		text("Deaths by\n   hunger: "  + nrStarved +
			    "\n   thirst: " + nrParched +
			    "\n   no toilet: " + nrDrowned + 
			    "\n   no music: " + nrNoMusic,
			    (int) (0.45*width), (int)(0.85*height));
		
		
		drawButtons();
		
		cnt++;
		// cnt keeps counting while not recording, so the first save can come as soon as recording
		// starts.
		if(recording && cnt > saveFrames) {
			saveFrame("./frames/Caliente_######.png");
			cnt = 0;
		}
	}


	private void drawAgent(Agent ag) {
		// In path mode each person's route is drawn in translucent red and the person itself in a
		// translucent fill.
		if (showPath && ag instanceof Person) {
			Person p = (Person) ag;
			ArrayList<Coordinates> cPath = p.getPath();
			// A path of fewer than two points has no lines between its points, only the join
			// below.
			Coordinates to = cPath.isEmpty() ? p.getPosition() : cPath.get(0);
			for (int i = 0; i < cPath.size() - 1; i++) {
				Coordinates from = cPath.get(i);
				to = cPath.get(i + 1);
				stroke(255, 0, 0, 100);
				// Here y is flipped by hand as height minus y/fac, because these lines are drawn
				// outside the flipped matrix.
				line((float)(from.x()/fac), (float)(-from.y()/fac + height), (float)(to.x()/fac), (float)(-to.y()/fac + height));
			}
			// Joins the last path point to the current position.
			Coordinates from = to;
			to = p.getPosition();
			stroke(255, 0, 0, 100);
			line((float)(from.x()/fac), (float)(-from.y()/fac + height), (float)(to.x()/fac), (float)(-to.y()/fac + height));

			// Mirrors the y axis about the window's middle so world y can be drawn as is, with
			// larger y higher on screen.
			pushMatrix();
			scale(1, -1);
			translate(0, -height);
			noStroke();
			fill(Math.min(255, ag.r), Math.min(255, ag.g), Math.min(ag.b, 255), 100);
			ellipse((float)(ag.getPosition().x()/fac), (float)(ag.getPosition().y()/fac), (float)(ag.radius/fac), (float)(ag.radius/fac));
			popMatrix();
			return;
		}
		pushMatrix();
		scale(1, -1);
		translate(0, -height);
		noStroke();
		fill(Math.min(255, ag.r), Math.min(255, ag.g), Math.min(255, ag.b));
		ellipse((float)(ag.getPosition().x()/fac), (float)(ag.getPosition().y()/fac), (float)(ag.radius/fac), (float)(ag.radius/fac));
		popMatrix();
	}


	/**
	 * Counts persons of each class and lists those counts in the bottom-right corner, each in its
	 * class colour, with the smallest count on the bottom line.
	 */
	private void drawNumbers() {
		int[] counter = new int[classNames.size()];
		int[] avgHapp = new int[classNames.size()];
		int[] hunHapp = new int[classNames.size()];
		int[] thirHapp = new int[classNames.size()];
		int[] musHapp = new int[classNames.size()];
		int[] blaHapp = new int[classNames.size()];
		int[] sortedCounts = new int[classNames.size()];
		
		ArrayList<Person> people = getPeople();

		for (int i=0; i<classNames.size(); i++) {
			for (Person p : people) {
				if (p.getClass().getName().contains(classNames.get(i))) {
					counter[i]++;
					sortedCounts[i]++;
					avgHapp[i] += p.avgHappiness();
					hunHapp[i] += p.hungerHappiness();
					thirHapp[i] += p.thirstHappiness();
					musHapp[i] += p.musicHappiness();
					blaHapp[i] += p.bladderHappiness();
				}
			}
		}

		textFont(FontMedium);
		// Sorting ascending gives the drawing order; marked lets two classes with equal counts
		// each get their own line. Example: counts 30 and 12 put RandomPerson's line at the bottom
		// and ClosestNeedPerson's line above it.
		Arrays.sort(sortedCounts);
		Coordinates coor = new Coordinates(0,0);
		
		boolean[] marked = new boolean[classNames.size()];
		for (int i=0; i<classNames.size(); i++) {
			int curval = sortedCounts[i];
			for(int j=0; j<classNames.size(); j++) {
				if(counter[j] != curval || marked[j]) {continue;}
				marked[j] = true;
				String curn = classNames.get(j);
				// A throwaway agent is built only to read the colour that its class sets in
				// setColor.
				Agent cura = createAgent(curn, coor);
				fill(Math.min(255, cura.r), Math.min(255, cura.g), Math.min(255, cura.b));
				curn = counter[j] + " " + curn;
				// Right-aligned 20 pixels from the edge; line i sits i+1 text ascents above the
				// bottom.
				text(curn, width-textWidth(curn)-20, height - (i+1)*textAscent());
				break;
			}
		}
		textFont(Font);
	}
	
	
	/**
	 * Marks every need agent with a translucent disc 15 world units wide and writes its visit
	 * count centred on the disc.
	 */
	private void drawVisits() {
		ArrayList<Needs> needs = getNeeds();
		
		textFont(FontMedium);
		for (Needs n : needs) {
			Coordinates c = n.getPosition();
			stroke(n.r, n.g, n.b);
			fill(255, 255, 255, 100);
			ellipse((float)(c.x()/fac), (float)(-c.y()/fac + height), (float)(15/fac), (float)(15/fac));
			fill(0, 0, 0);
			// The count is centred by half its text width and dropped by a third of the ascent so
			// it sits near the disc's middle.
			text(n.getVisits(), (float)(c.x()/fac - textWidth(""+n.getVisits()) / 2), 
					(float)(-c.y()/fac + height) + textAscent() / 3 );
		}
	}

	
	/**
	 * Counts persons per cell and shades cells whose density in persons per square unit exceeds
	 * 0.2.
	 */
	private void drawHeatmap() {
		ArrayList<Person> pers = getPeople();
		double area = mPerEval*mPerEval;
		
		int xCells = (int) Math.ceil((geometry.maxX - geometry.minX)/mPerEval);
		int yCells = (int) Math.ceil((geometry.maxY - geometry.minY)/mPerEval);
		int[][] cells = new int[xCells][yCells];
		
		for(Person p : pers) {
			Coordinates pCoords = p.getPosition();
			int px = (int) pCoords.x() / mPerEval;
			int py = (int) pCoords.y() / mPerEval;
			cells[px][py]++;
		}
		
		for(int i = 0; i < xCells; i++) {
			for(int j = 0; j < yCells; j++) {
				float dens = (float) (cells[i][j]/area);
				// With cells of 5 the area is 25, so a cell needs at least 6 persons (0.24) to be
				// shown.
				if(dens > 0.2) {
					float x = i*mPerEval;
					float y = j*mPerEval;
					
					noStroke();
					// Scaling to 0–255 makes denser cells redder and more opaque: 6 persons give
					// 61.2, so the fill is (255, 193.8, 193.8) at alpha 61.2; from 25 persons up
					// the colour is pure red and fully opaque.
					dens *= 255;
					fill(255,Math.max(0, 255-dens),Math.max(0, 255-dens), Math.min(dens,255));
					// The rectangle's top-left corner is the cell's upper world edge, y +
					// mPerEval, because screen y grows downward.
					rect((int)(x/fac), (int)(-(y+mPerEval)/fac + height), (int)(mPerEval/fac), (int)(mPerEval/fac));
				}
			}
		}
		
	}
	
	private void drawDMap() {
		int xCells = (int) Math.ceil((geometry.maxX - geometry.minX)/mPerEval);
		int yCells = (int) Math.ceil((geometry.maxY - geometry.minY)/mPerEval);
		
		int totD = nrDrowned + nrNoMusic + nrParched + nrStarved;
		// Every tallied death also raises a grid cell, so once totD is positive maxD is at least 1
		// and maxLD below is above zero.
		if(totD <= 0) {return;}
		
		int maxD = 0;
		for(int i = 0; i < xCells; i++) {
			for(int j = 0; j < yCells; j++) {
				if(dmapGrid[i][j] > maxD) {
					maxD = dmapGrid[i][j];
				}
			}
		}
		
		// A log scale stops one busy cell from washing out the rest; adding one to each count keeps
		// a cell with a single death above zero.
		double maxLD = Math.log1p(maxD);
		
		for(int i = 0; i < xCells; i++) {
			for(int j = 0; j < yCells; j++) {
				// Example: with maxD = 9, maxLD = ln 10 ≈ 2.303; a cell with one death gives ln 2
				// / ln 10 × 255 ≈ 76.8, and empty cells give 0, which the test below skips.
				float dens = (float) ((Math.log1p(dmapGrid[i][j])/maxLD)*255);
				if(dens > 3) {
					float x = i*mPerEval;
					float y = j*mPerEval;
					
					noStroke();
					fill(255,255,255, dens);
					rect((int)(x/fac), (int)(-(y+mPerEval)/fac + height), (int)(mPerEval/fac), (int)(mPerEval/fac));
				}
			}
		}
	}

	/**
	 * Draws the nodes of a newly built Graph with their list indices and draws an edge from node i
	 * to each index in its i-th edge list.
	 */
	private void drawGraph() {
		Graph g = new Graph();
		int ind = 0;
		textFont(FontSmall);
		for (Coordinates c : g.getCoords()) {
			pushMatrix();
			stroke(100, 20, 199);
			scale(1, -1);
			translate(0, -height);
			ellipse((float)(c.x()/fac), (float)(c.y()/fac), 7, 7);
			popMatrix();

			fill(255, 255, 255);
			// Labels are drawn outside the flipped matrix, so their y is flipped by hand.
			text(ind, (float)(c.x()/fac), (float)(-c.y()/fac + height));
			ind++;
		}

		List<List<Integer>> edges = g.getEdges();

		for (int i = 0; i < edges.size(); i++) {
			Coordinates from = g.getCoords().get(i);
			for (Integer j : g.getEdges().get(i)) {
				Coordinates to = g.getCoords().get(j);
				pushMatrix();
				stroke(100, 20, 199);
				scale(1, -1);
				translate(0, -height);
				line((float)(from.x()/fac), (float)(from.y()/fac), (float)(to.x()/fac), (float)(to.y()/fac));
				popMatrix();
			}
		}
		textFont(Font);
	}
	

	/**
	 * Builds an agent of the named class in package telrorex at the given point; on any reflection
	 * error it prints the stack trace and returns null.
	 */
	private Agent createAgent(String name, Coordinates coord) {
		Agent inst = null;

		try {
			Class<?> cls = Class.forName("telrorex." + name);
			Constructor<?> cons = cls.getConstructor(double.class, double.class);
			inst = (Agent) cons.newInstance(coord.x(), coord.y());
		} catch (ClassNotFoundException e) {
			e.toString();
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.toString();
			e.printStackTrace();
		} catch (SecurityException e) {
			e.toString();
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.toString();
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.toString();
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.toString();
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.toString();
			e.printStackTrace();
		}

		return inst;
	}


	@Override
	public void mouseClicked() { 
		// Every flag is reassigned from its own button on every click, using the same mouse
		// position.
		showGrid = gridButton.clicked(mouseX, mouseY);
		showHeatmap = heatmapButton.clicked(mouseX, mouseY);
		showVisitors = visitorsButton.clicked(mouseX, mouseY);
		panicMode = panicButton.clicked(mouseX, mouseY);
		showPath = pathButton.clicked(mouseX, mouseY);
		recording = recordButton.clicked(mouseX, mouseY);
		dmap = dMapButton.clicked(mouseX, mouseY);
	}

	/**
	 * Positions and sizes are fractions of the display width, so the layout scales with the
	 * screen; the slider sits 10 pixels under the Density button, as wide as it and half as tall.
	 */
	private void setupButtons() {
		final int dw = displayWidth;
		dMapButton = new Button((int)(0.02*dw), (int) (0.04*dw), (int)(0.1*dw), (int)(0.04*dw), "D-Map");
		heatmapButton = new Button((int) (0.14*dw), (int) (0.04*dw), (int) (0.1*dw), (int) (0.04*dw), "Density" );
		visitorsButton = new Button((int) (0.26*dw), (int) (0.04*dw), (int) (0.1*dw), (int) (0.04*dw) , "Counter" );
		heatmapRadius = new Slider(heatmapButton.x(), 
				heatmapButton.y()+heatmapButton.h()+10, heatmapButton.w(), heatmapButton.h()/2, 3.5, 50);
		panicButton = new Button((int) (0.02*dw), (int) (0.09*dw), (int) (0.1*dw), (int) (0.04*dw), "Panic");
		pathButton = new Button((int) (0.26*dw), (int) (0.09*dw), (int) (0.1*dw), (int) (0.04*dw), "Paths");
		recordButton = new Button((int) (0.01*dw), (int) (0.505*dw), (int) (0.05*dw), (int) (0.04*dw), "Rec");
		gridButton = new Button((int) (0.07*dw), (int) (0.505*dw), (int) (0.05*dw), (int) (0.04*dw), "Net");
		drawButtons();
	}

	private void drawButtons() {
		drawButton(gridButton);
		drawButton(visitorsButton);
		drawButton(heatmapButton);
		drawButton(panicButton);
		drawButton(pathButton);
		drawButton(recordButton);
		drawButton(dMapButton);
	}
	
	private void drawButton(Button b) {
		textFont(Font);
		// The button's alpha() is capped at 255 and used as a grey fill; the label is centred
		// horizontally and lifted half an ascent above the bottom edge.
		fill(Math.min(255, b.alpha()));
		stroke(0);
		rect(b.x(), b.y(), b.w(), b.h());
		fill(0);
		text(b.txt(), b.x() + b.w() / 2 - textWidth(b.txt()) / 2,
				b.y() + b.h() - textAscent() / 2);
	}

	
	/**
	 * Returns a new list each call, so callers can reorder or shrink it without touching agents.
	 */
	private ArrayList<Needs> getNeeds() {
		ArrayList<Needs> needs = new ArrayList<Needs>();

		for (Agent curr : agents) {
			if (curr instanceof Needs) {
				needs.add((Needs) curr);
			}
		}
		
		return needs;
	}

	/**
	 * Returns a new list each call; draw shuffles and removes from it while removing persons from
	 * agents separately.
	 */
	private ArrayList<Person> getPeople() {
		ArrayList<Person> people = new ArrayList<Person>();

		for (Agent curr : agents) {
			if (curr instanceof Person) {
				people.add((Person) curr);
			}
		}
		

		return people;
	}
	
	/**
	 * Spawn points in world coordinates; draw picks one at random for each new person.
	 */
	public static final List<Coordinates> starts = Arrays.asList(new Coordinates(407, 259),
			new Coordinates(290, 105),
			new Coordinates(239, 55),
			new Coordinates(191, 8),
			new Coordinates(40, 227),
			new Coordinates(112, 261),
			new Coordinates(228, 249),
			new Coordinates(267, 306),
			new Coordinates(332, 331),
			new Coordinates(82, 33),
			new Coordinates(55, 41),
			new Coordinates(4, 99),
			new Coordinates(355, 200),
			new Coordinates(5, 129));


	/**
	 * Starts the sketch by handing this class's name to Processing.
	 */
	public static void main(String[] _args) {
		PApplet.main(new String[] { TelroRex.class.getName() });
	}
}
