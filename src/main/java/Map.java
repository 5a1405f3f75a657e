/*
 * Keeps a grid of tiles, laid out x-major, together with the list of actors, and supplies turn
 * order and pathfinding. getPath spreads movement costs outward from the actor's tile, storing
 * distances on the tiles themselves. It then walks back from the destination, each step taking the
 * lowest neighbour. getNextActor cycles one shared index over the actor list. update refills
 * actors and tiles from another Map, such as one Gson has just read.
 */
import java.awt.Dimension;
import java.util.ArrayList;

public class Map {

    private final Dimension size;
    private final Tile[] grid;
    private ArrayList<Actor> actors = new ArrayList<>();
    /**
     * -1 so that the first getNextActor call looks at index 0.
     */
    private int actorIndex = -1;

    public Map(Dimension size) {
        this.size = size;
        grid = new Tile[(int) this.size.getWidth() * (int) this.size.getHeight()];
        for (int x = 0; x < this.size.getWidth(); x++) {
            for (int y = 0; y < this.size.getHeight(); y++) {
                // Tile (x, y) is stored at x * height + y, the same index getTile uses. With height
                // 10, tile (2, 3) is at 23.
                grid[x * (int) this.size.getHeight() + y] = new Tile(Tile.Type.GRASS, x, y);
            }
        }

    }

    public ArrayList<Tile> getPath(Actor actor, int destinationX, int destinationY) {
        ArrayList<Tile> open = new ArrayList<>();
        ArrayList<Tile> closed = new ArrayList<>();
        Tile start = this.getTile(actor.getX(), actor.getY());
        Tile[] tiles = this.getGrid();
        for (Tile t : tiles) {
            // Distances live on the shared Tile objects, so each call resets them, and each call
            // overwrites the results of the one before.
            t.setDistance(10000000);
        }
        start.setDistance(0);
        // open is a first-in first-out queue; closed records every tile reached so far, not only
        // the finished ones.
        open.add(start);
        closed.add(start);
        while (open.size() != 0) {
            Tile current = open.get(0);
            open.remove(current);
            for (Tile n : current.getAdjacent(this)) {
                // A tile reached before is queued again only when this way to it is cheaper.
                double distance = n.getCost(actor) + current.getDistance();
                if (closed.contains(n) && distance >= n.getDistance()) {
                    continue;
                }
                n.setDistance(distance);
                open.add(n);
                closed.add(n);
            }
        }

        ArrayList<Tile> path = new ArrayList<>();
        Tile current = this.getTile(destinationX, destinationY);
        // Each step takes the lowest neighbour below the current tile's distance. There always is
        // one, even among CLEAR tiles, so the walk reaches the start tile, where it ends.
        double lowest = current.getDistance();
        Tile leastCost = current;
        while (true) {
            for (Tile next : current.getAdjacent(this)) {
                if (next.getDistance() < lowest) {
                    lowest = next.getDistance();
                    leastCost = next;
                }
            }
            // The path runs from the destination back to the start, start included; a destination
            // on the actor's own tile gives a one-tile path.
            path.add(current);
            if (current.getX() == start.getX() && current.getY() == start.getY()) break;
            current = leastCost;
            lowest = current.getDistance();
        }
        return path;
    }

    /**
     * Appends a new Actor for each given actor, copying its name, hp, side, agility and position,
     * so each copy starts with no weapon and one action. Each tile is recreated from its type
     * alone at its own coordinates, so tileList needs at least width * height entries in the same
     * x-major layout.
     */
    public void update(ArrayList<Actor> actors, Tile[] tileList) {
        for (var actor : actors) {
            Actor copy = new Actor(actor.getName(), actor.getHP(), actor.isEnemy(), actor.getAgility());
            copy.place(actor.getX(), actor.getY());
            this.actors.add(copy);
        }
        for (int x = 0; x < size.getWidth(); x++) {
            for (int y = 0; y < size.getHeight(); y++) {
                var type = tileList[x * (int) size.getHeight() + y].getType();
                grid[x * (int) size.getHeight() + y] = new Tile(type, x, y);
            }
        }
    }

    /**
     * Resumes after the last returned index, wrapping to 0, and returns the first actor that is
     * not an enemy and still has actions. After more than twice the list length of steps it
     * returns null. An empty list throws IndexOutOfBoundsException from get.
     */
    public Actor getNextActor() {
        int tries = 0;
        actorIndex++;
        if (actorIndex >= actors.size()) actorIndex = 0;
        Actor actor = actors.get(actorIndex);
        while (actor.isEnemy() || actor.getActionsLeft() <= 0) {
            actorIndex++;
            if (actorIndex >= actors.size()) actorIndex = 0;
            actor = actors.get(actorIndex);
            if (tries > actors.size() * 2) {
                return null;
            }
            tries++;
        }
        return actor;
    }

    public Tile[] getGrid() {
        return grid;
    }

    /**
     * Off the grid on either axis throws ArrayIndexOutOfBoundsException, which callers catch.
     */
    public Tile getTile(int x, int y) {
        if (x < 0 || x >= size.getWidth() || y < 0 || y >= size.getHeight()) {
            throw new ArrayIndexOutOfBoundsException("no tile at " + x + ", " + y);
        }
        return grid[x * (int) size.getHeight() + y];
    }

    /**
     * Width only; New and getMap both build square maps.
     */
    public int getSize() {
        return (int) size.getWidth();
    }

    public ArrayList<Actor> getActors() {
        return actors;
    }

    public void removeActor(Actor actor) {
        actors.remove(actor);
    }

    public void addActor(Actor actor) {
        actors.add(actor);
    }

    public void clearSelected() {
        for (Tile t : grid) {
            t.setSelected(false);
        }
    }
}
