/*
 * Grid cell with fixed coordinates, a terrain type, a selection flag, a movement cost that setType
 * derives from the type, and a distance that path searches use as scratch state. getAdjacent lists
 * its in-grid orthogonal neighbours, treating the map as square with getSize tiles on each side.
 */
import java.util.ArrayList;

public class Tile {
    public static enum Type { CLEAR, GRASS, WATER, MOUNTAIN, NONE }

    private final int x, y;
    private Type type;
    private boolean selected;

	private double cost;
	private double distance;

    public Tile(Type t, int x, int y) {
        setType(t);
        this.x = x;
        this.y = y;
    }

    public ArrayList<Tile> getAdjacent(Map map) {
        ArrayList<Tile> adj = new ArrayList<>();
        if (getX() > 0) {
            adj.add(map.getTile(getX()-1, getY()));
        }
        if (getX() < map.getSize() - 1) {
            adj.add(map.getTile(getX()+1, getY()));
        }
        if (getY() > 0) {
            adj.add(map.getTile(getX(), getY()-1));
        }
        if (getY() < map.getSize() - 1) {
            adj.add(map.getTile(getX(), getY()+1));
        }

        return adj;
    }

	public double getDistance() {
		return distance;
	}

	public void setDistance(double d) {
		this.distance = d;
	}

	/**
	 * The actor is not consulted, so every actor pays the same cost for a tile.
	 */
	public double getCost(Actor a) {
		return cost;
	}

    public Type getType() {
        return type;
    }

    /**
     * CLEAR costs far more than any other terrain, and mountain costs the most of the rest; NONE
     * matches no case and keeps the earlier cost, which is 0 for a new tile.
     */
    public void setType(Type type) {
        this.type = type;
		switch (this.type) {
			case CLEAR:
				this.cost = 1000000000;
				break;
			case GRASS:
				this.cost = 1;
				break;
			case WATER:
				this.cost = 3;
				break;
			case MOUNTAIN:
				this.cost = 8;
				break;
		}
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setSelected(boolean b) {
        this.selected = b;
    }

    /**
     * Returns the new state, so true means the tile has just become selected.
     */
    public boolean toggleSelect() {
        this.selected = !this.selected;
        return this.selected;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
