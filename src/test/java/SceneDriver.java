import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Sends a scene that Main opened a user's input: events on its canvas, which Scene routes to the
 * handlers, button commands and answers to the windows that they open.
 */
class SceneDriver {
    /**
     * 800x600 makes the tiles 60 px.
     */
    static final int TILE = 60;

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

    /**
     * Presses the command's button, then answers the window that it opens as a user would: a file
     * chooser picks the first text as its file; otherwise a list chooses the first text, the text
     * fields take the texts in order, a check box is ticked and the button named is pressed.
     */
    static void answer(Scene scene, String command, String button, String... texts) throws Exception {
        List<Window> before = Arrays.stream(Window.getWindows()).filter(Window::isShowing).toList();
        Thread user = new Thread(() -> press(scene, command));
        user.start();
        Window window = null;
        for (int i = 0; window == null && i < 250; i++) {
            Thread.sleep(20);
            for (Window shown : Window.getWindows()) {
                if (shown.isShowing() && !before.contains(shown)) window = shown;
            }
        }
        // A JOptionPane clears its answer when its window's shown event arrives: let it come first.
        Thread.sleep(100);
        List<Component> parts = new ArrayList<>();
        collect(window, parts);
        SwingUtilities.invokeAndWait(() -> {
            int text = 0;
            for (Component part : parts) {
                if (part instanceof JFileChooser chooser) {
                    chooser.setSelectedFile(new File(texts[0]));
                    chooser.approveSelection();
                    return;
                } else if (part instanceof JComboBox<?> list) {
                    list.setSelectedItem(texts[0]);
                } else if (part instanceof JTextField field) {
                    field.setText(texts[text++]);
                } else if (part instanceof JCheckBox box) {
                    box.setSelected(true);
                }
            }
            for (Component part : parts) {
                if (part instanceof JButton pressed && button.equals(pressed.getText())) pressed.doClick();
            }
        });
        user.join(5000);
    }

    private static void collect(Container container, List<Component> parts) {
        for (Component part : container.getComponents()) {
            parts.add(part);
            if (part instanceof Container inner) collect(inner, parts);
        }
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
