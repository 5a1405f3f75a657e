import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Starts the program with the scene named by its argument: editor or battle.
 */
public class Main {

    public static void main(String[] args) {
        if (args.length != 1 || !(args[0].equals("editor") || args[0].equals("battle"))) {
            System.out.println("usage: Main editor|battle");
            return;
        }
        SwingUtilities.invokeLater(() -> {
            Scene scene = open(args[0]);
            long[] last = {System.nanoTime()};
            // About sixty frames a second, on the event thread like the input handlers, until the
            // window is closed.
            new Timer(16, e -> {
                long now = System.nanoTime();
                scene.update((int) ((now - last[0]) / 1000000));
                last[0] = now;
                scene.render();
            }).start();
        });
    }

    /**
     * Opens an 800x600 window with the scene, and makes the canvas's buffer once it is showing.
     */
    static Scene open(String name) {
        JFrame frame = new JFrame(name);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(800, 600);
        Scene scene = name.equals("editor") ? new MapEditor(frame) : new Battle(frame);
        frame.add(scene);
        frame.setVisible(true);
        scene.canvas.createBufferStrategy(2);
        scene.buffer = scene.canvas.getBufferStrategy();
        scene.canvas.requestFocus();
        return scene;
    }
}
