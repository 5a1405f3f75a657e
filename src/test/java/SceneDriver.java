import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

/**
 * Opens a scene the way Main does and sends it a user's input: events on its canvas, which Scene
 * routes to the handlers, and button commands.
 */
class SceneDriver {
    /**
     * 800x600 makes the tiles 60 px.
     */
    static final int TILE = 60;

    static Scene open(String name) {
        return Main.open(name);
    }

    /**
     * The actor taking actions in a battle; null once none is left.
     */
    static Actor selected(Battle battle) throws ReflectiveOperationException {
        Field field = Battle.class.getDeclaredField("selectedActor");
        field.setAccessible(true);
        return (Actor) field.get(battle);
    }

    static void close(Scene scene) {
        SwingUtilities.getWindowAncestor(scene).dispose();
    }

    static void press(Scene scene, String command) {
        ((MapScene) scene).actionPerformed(new ActionEvent(scene, ActionEvent.ACTION_PERFORMED, command));
    }

    static void hover(Scene scene, int x, int y) {
        mouse(scene, MouseEvent.MOUSE_MOVED, x, y);
    }

    static void click(Scene scene, int x, int y) {
        mouse(scene, MouseEvent.MOUSE_CLICKED, x, y);
    }

    /**
     * An event at the middle of tile (x, y), with no pan or zoom.
     */
    private static void mouse(Scene scene, int id, int x, int y) {
        scene.canvas.dispatchEvent(new MouseEvent(scene.canvas, id, 0, 0,
                TILE * x + TILE / 2, TILE * y + TILE / 2, 1, false, MouseEvent.BUTTON1));
    }
}
