import java.awt.Canvas;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base of the scenes: a panel holding the canvas they draw on. The canvas's input events reach the
 * handlers below, which do nothing unless a scene overrides them. The start makes the buffer once
 * the window is showing, then calls update and render in its loop.
 */
public abstract class Scene extends JPanel {
    /**
     * The frame's size in pixels. Declared here, since JPanel already has ImageObserver's WIDTH and
     * HEIGHT.
     */
    protected final int WIDTH;
    protected final int HEIGHT;
    /**
     * Whole-number scale for overlay panels: 1 up to 1199 px of height, 2 from 1200.
     */
    protected final int guiSize;

    protected Canvas canvas = new Canvas();
    protected BufferStrategy buffer;

    public Scene(JFrame jf) {
        WIDTH = jf.getWidth();
        HEIGHT = jf.getHeight();
        guiSize = Math.max(1, HEIGHT / 600);

        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Takes the keys back from the buttons, so the arrows pan again.
                canvas.requestFocusInWindow();
                Scene.this.mousePressed(e);
            }

            public void mouseClicked(MouseEvent e) {
                Scene.this.mouseClicked(e);
            }

            public void mouseDragged(MouseEvent e) {
                Scene.this.mouseDragged(e);
            }

            public void mouseMoved(MouseEvent e) {
                Scene.this.mouseMoved(e);
            }

            public void mouseWheelMoved(MouseWheelEvent e) {
                Scene.this.mouseWheelMoved(e);
            }
        };
        canvas.addMouseListener(mouse);
        canvas.addMouseMotionListener(mouse);
        canvas.addMouseWheelListener(mouse);
        canvas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                Scene.this.keyPressed(e);
            }
        });
    }

    protected abstract void render();

    protected abstract void update(int dt);

    public void keyPressed(KeyEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseClicked(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {}

    public void mouseWheelMoved(MouseWheelEvent e) {}
}
