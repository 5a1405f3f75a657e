/*
 * Checks path search on small grass maps with mountain, water and CLEAR tiles, and tile
 * coordinates on a map wider than tall.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Dimension;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

class MapTest {

    /**
     * Joins the path's tiles as x,y; the asserts show that it runs from the target back to the
     * actor's tile.
     */
    private static String path(Map map, Actor actor, int x, int y) {
        return map.getPath(actor, x, y).stream()
                .map(t -> t.getX() + "," + t.getY()).toList().toString();
    }

    @Test
    void pathGoesAroundMountainAndWaterWhenGrassIsCheaper() {
        Map map = new Map(new Dimension(5, 5));
        map.getTile(1, 0).setType(Tile.Type.MOUNTAIN);
        map.getTile(1, 4).setType(Tile.Type.WATER);
        map.getTile(2, 4).setType(Tile.Type.WATER);
        Actor actor = new Actor("a", 5, false, 4);

        actor.place(0, 0);
        // The mountain at (1, 0) sends the route down through row 1.
        assertEquals(List.of("2,0", "2,1", "1,1", "0,1", "0,0").toString(), path(map, actor, 2, 0));
        actor.place(0, 4);
        // Water at (1, 4) and (2, 4) sends the route up through row 3.
        assertEquals(List.of("3,4", "3,3", "2,3", "1,3", "0,3", "0,4").toString(), path(map, actor, 3, 4));
    }

    @Test
    void pathReachesATileWalledInByClearTiles() {
        Map map = new Map(new Dimension(3, 3));
        map.getTile(1, 0).setType(Tile.Type.CLEAR);
        map.getTile(2, 1).setType(Tile.Type.CLEAR);
        Actor actor = new Actor("a", 5, false, 4);
        actor.place(0, 2);

        // The timeout fails the test after five seconds if the search does not end.
        String path = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> path(map, actor, 2, 0));
        assertEquals(List.of("2,0", "1,0", "0,0", "0,1", "0,2").toString(), path);
    }

    @Test
    void mapWiderThanTallHoldsEachTileAtItsPlace() {
        Map map = new Map(new Dimension(3, 2));
        // Tile (2, 1) of a 3 by 2 map must report x 2 and y 1.
        assertEquals("2,1", map.getTile(2, 1).getX() + "," + map.getTile(2, 1).getY());
    }
}
