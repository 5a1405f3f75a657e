/*
 * Drives the map editor through SceneDriver: each test starts from a new 6 by 6 map, then paints
 * tiles, places and removes actors, exports and imports, or pans and zooms, and checks the map's
 * tiles and actors afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorTest {
    private MapEditor editor;

    @BeforeEach
    void open() throws Exception {
        editor = (MapEditor) Main.open("editor");
        // Answers the new-map window with a size of 6 and OK.
        SceneDriver.answer(editor, "new", "OK", "6");
    }

    @AfterEach
    void close() {
        SceneDriver.close(editor);
    }

    /**
     * Counts the map's tiles of one type by streaming its grid array.
     */
    private static long count(Map map, Tile.Type type) {
        return Arrays.stream(map.getGrid()).filter(t -> t.getType() == type).count();
    }

    private void placeOrcs(int... tiles) throws Exception {
        // The form's fields take Orc, 3 and 7, and its check box is ticked; the assertions read
        // that back as HP 7, agility 3 and an enemy.
        SceneDriver.answer(editor, "actors", "Confirm", "Orc", "3", "7");
        // With the Actor brush, each later click places one Orc on the clicked tile.
        SceneDriver.answer(editor, "tile", "OK", "Actor");
        for (int i = 0; i < tiles.length; i += 2) {
            SceneDriver.click(editor, tiles[i], tiles[i + 1]);
        }
    }

    /**
     * Lists each actor as name, HP, enemy flag, agility and position, so two maps' actors compare
     * as one string.
     */
    private static String actors(Map map) {
        return map.getActors().stream().map(a -> a.getName() + " " + a.getHP() + " " + a.isEnemy()
                + " " + a.getAgility() + " " + a.getX() + "," + a.getY()).toList().toString();
    }

    @Test
    void newMakesASquareGrassMap() {
        assertEquals(6, editor.map.getSize());
        // Six by six gives 36 tiles, all grass.
        assertEquals(36, count(editor.map, Tile.Type.GRASS));
    }

    @Test
    void waterPaintsTheClickedTileOnly() throws Exception {
        SceneDriver.answer(editor, "tile", "OK", "Water");
        SceneDriver.click(editor, 2, 3);
        assertEquals(Tile.Type.WATER, editor.map.getTile(2, 3).getType());
        assertEquals(1, count(editor.map, Tile.Type.WATER));
    }

    @Test
    void eachClickPlacesAnActorOfItsOwnAndRemoveTakesOne() throws Exception {
        placeOrcs(1, 1, 2, 2);
        assertEquals(List.of("Orc 7 true 3 1,1", "Orc 7 true 3 2,2").toString(), actors(editor.map));

        SceneDriver.answer(editor, "tile", "OK", "Remove Actor");
        // Remove Actor takes only the actor on the clicked tile.
        SceneDriver.click(editor, 1, 1);
        assertEquals(List.of("Orc 7 true 3 2,2").toString(), actors(editor.map));
    }

    @Test
    void closingTheActorsWindowKeepsTheEditorRunning() throws Exception {
        SceneDriver.press(editor, "actors");
        Window actors = Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof Frame f && "Actors".equals(f.getTitle()) && f.isShowing()).findFirst().get();
        SwingUtilities.invokeAndWait(() -> actors.dispatchEvent(new WindowEvent(actors, WindowEvent.WINDOW_CLOSING)));
        // The Actors window is disposed while the editor stays showing, so closing it does not end
        // the program.
        assertFalse(actors.isDisplayable());
        assertTrue(editor.isShowing());
    }

    @Test
    void exportThenImportGivesTheSameMap(@TempDir Path dir) throws Exception {
        SceneDriver.answer(editor, "tile", "OK", "Mountain");
        SceneDriver.click(editor, 4, 0);
        placeOrcs(1, 1, 2, 5);
        // No button is named, since the file chooser is answered; the path has no extension, and
        // the file is expected as map.json.
        SceneDriver.answer(editor, "export", null, dir.resolve("map").toString());
        File saved = dir.resolve("map.json").toFile();
        assertTrue(saved.isFile());

        MapEditor other = (MapEditor) Main.open("editor");
        try {
            SceneDriver.answer(other, "import", null, saved.getPath());
            assertEquals(6, other.map.getSize());
            assertEquals(Tile.Type.MOUNTAIN, other.map.getTile(4, 0).getType());
            // That is 36 tiles less the one mountain; placing the Orcs leaves their tiles grass.
            assertEquals(35, count(other.map, Tile.Type.GRASS));
            assertEquals(actors(editor.map), actors(other.map));
        } finally {
            SceneDriver.close(other);
        }
    }

    @Test
    void keysAndDragPanAndTheWheelZoomsAroundTheCursor() {
        for (int i = 0; i < 6; i++) {
            // Six presses shift the map one 60 px tile to the right, 10 px per press.
            editor.canvas.dispatchEvent(new KeyEvent(editor.canvas, KeyEvent.KEY_PRESSED, 0, 0,
                    KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
        }
        editor.render();
        // The map is one tile to the right: a click on the second column paints the first.
        SceneDriver.click(editor, 1, 1);
        // No brush was chosen in this test, so a click paints CLEAR.
        assertEquals(Tile.Type.CLEAR, editor.map.getTile(0, 1).getType());

        editor.canvas.dispatchEvent(new MouseEvent(editor.canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 300, 1, false));
        // The 60 px drag down moves the map one tile down too, so its corner sits at (60, 60) and
        // screen tile (2, 2) shows map tile (1, 1).
        editor.canvas.dispatchEvent(new MouseEvent(editor.canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 300, 360, 1, false));
        editor.render();
        SceneDriver.click(editor, 2, 2);
        assertEquals(Tile.Type.CLEAR, editor.map.getTile(1, 1).getType());

        // Zoomed in twice around the map's corner, now at (60, 60): (250, 310) shows (95, 125).
        editor.canvas.dispatchEvent(new MouseWheelEvent(editor.canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 60, 60,
                0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -5));
        editor.render();
        editor.canvas.dispatchEvent(new MouseEvent(editor.canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 250, 310, 1, false));
        // Map pixel (95, 125) divided by the 60 px tile gives tile (1, 2).
        assertEquals(Tile.Type.CLEAR, editor.map.getTile(1, 2).getType());
        // There is one CLEAR tile for each of the three clicks.
        assertEquals(3, count(editor.map, Tile.Type.CLEAR));

        // A fast spin out from 2 would reach zoom 0; it is refused, and drawing goes on.
        editor.canvas.dispatchEvent(new MouseWheelEvent(editor.canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 60, 60,
                0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 10));
        // Rendering after the refused zoom must not fail.
        editor.render();
    }
}
