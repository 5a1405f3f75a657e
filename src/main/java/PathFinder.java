/*
 * Finds a route for an actor to a target tile in two passes. A breadth-first sweep from the
 * actor's tile gives each newly reached tile a distance, which is its cost for the actor plus the
 * distance of the tile it was reached from, and stops when it first sees the target. A second pass
 * walks back from the target, each step moving to the neighbour with the lowest recorded distance,
 * until it reaches the actor's tile.
 */
import java.util.ArrayList;

/**
 * Finds a path from an actor to a target tile over the map grid.
 */
public class PathFinder {

    private Map map;

    public PathFinder(Map map) {
        this.map = map;
    }

    public ArrayList<Tile> getPath(Actor a, int x, int y) {

        ArrayList<Tile> remaining_tiles = new ArrayList<>();
        ArrayList<Tile> resolved_tiles = new ArrayList<>();

        Tile source_tile = map.getTile(a.getX(), a.getY());

        // Unreached tiles keep this large distance, so the walk back prefers any reached neighbour
        // over them.
        for (Tile t : map.getGrid()) t.setDistance(10000000);

        source_tile.setDistance(0);
        remaining_tiles.add(source_tile);
        resolved_tiles.add(source_tile);

        boolean targetFound = false;
        while (!targetFound) {
            // Taking from the front of the list makes the sweep first-in first-out, and a tile
            // keeps the distance from the first neighbour that reaches it.
            Tile current_tile = remaining_tiles.get(0);
            remaining_tiles.remove(current_tile);

            for (Tile adj : getAdjacent(current_tile)) {
                if (resolved_tiles.contains(adj)) continue;
                // The target gets no distance of its own; reaching it ends the sweep.
                if (adj.getX() == x && adj.getY() == y) {
                    targetFound = true;
                    break;
                }
                adj.setDistance(adj.getCost(a) + current_tile.getDistance());
                remaining_tiles.add(adj);
                resolved_tiles.add(adj);
            }
        }
        ArrayList<Tile> toReturn = new ArrayList<>();

        Tile current_tile = map.getTile(x, y);
        double d_possible_min = 1000000000;
        Tile t_possible = current_tile;
        
        while (true) {

            //get minimum adjacent;
            for (Tile adj : getAdjacent(current_tile)) {
                
                System.out.println("+++++");
                System.out.println(adj.getDistance());
                System.out.println("+++++");
                if (adj.getDistance() < d_possible_min) {
                    d_possible_min = adj.getDistance();
                    t_possible = adj;
                }
            }

            // Tiles are collected target first, so index 0 is the target and the last entry is the
            // actor's own tile.
            toReturn.add(current_tile);

            System.out.println(current_tile.getX());
            System.out.println(current_tile.getY());
            System.out.println("------");
            if ((current_tile.getX() == source_tile.getX()) && (current_tile.getY() == source_tile.getY())) break;

            current_tile = t_possible;
            d_possible_min = 1000000000;
        }
        return toReturn;
    }

    /**
     * Orthogonal neighbours inside the square grid in the order left, right, up, down; edge and
     * corner tiles get three or two.
     */
    private ArrayList<Tile> getAdjacent(Tile t) {
        ArrayList<Tile> adj = new ArrayList<>();
        if (t.getX() != 0) {
            System.out.println("1");
            adj.add(map.getTile(t.getX() - 1, t.getY()));
        }
        if (t.getX() != map.getSize() - 1) {
            System.out.println("2");
            adj.add(map.getTile(t.getX() + 1, t.getY()));
        }
        if (t.getY() != 0) {
            System.out.println("3");
            adj.add(map.getTile(t.getX(), t.getY() - 1));
        }
        if (t.getY() != map.getSize() - 1) {
            System.out.println("4");
            adj.add(map.getTile(t.getX(), t.getY() + 1));
        }
        return adj;
    }
}
