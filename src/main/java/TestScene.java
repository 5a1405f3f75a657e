/*
 * Map editor scene: the New button makes a square map of a typed size, the Tile Type button picks
 * a terrain, and each click paints that terrain onto the tile under the pointer. It uses the same
 * pan-and-zoom scheme as the map view. Input handlers store pending pan offsets, a zoom level and
 * the mouse position, and render folds them into tx before drawing tiles, selection marks, actors
 * and the map border. mouseClicked runs tx in reverse to turn a screen point into a tile index, so
 * clicks land on the right tile at any pan or zoom.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestScene extends Scene implements ActionListener {
    /**
     * Stays null until the New dialog is confirmed; until then render draws nothing and clicks
     * only print a message.
     */
    private Map map;

    /**
     * Pending pan in screen pixels, added to by input handlers and reset to 0 by render once it is
     * applied.
     */
    private int panX = 0;
    private int panY = 0;
    private boolean panning = false;

    /**
     * Current scale of tx, used to keep pans in screen pixels.
     */
    private double zoom = 1;
    /**
     * Last mouse position, which is the drag anchor and the fixed point of a wheel zoom.
     */
    private int mouseX;
    private int mouseY;
    private boolean zooming = false;

    private int maxSize;

    /**
     * World-to-screen transform kept across frames; render changes it and mouseClicked inverts it.
     */
    private AffineTransform tx = new AffineTransform();

    /**
     * Terrain painted by clicks; it stays CLEAR until the Tile Type dialog picks another.
     */
    private Tile.Type placingTile = Tile.Type.CLEAR;

    public TestScene(JFrame jf) {
        super(jf);

        // The drawing canvas fills the centre and the buttons sit in a row below it.
        setLayout(new BorderLayout());
        JPanel buttons = new JPanel();
        // Zero rows means as many rows as needed to hold two columns.
        buttons.setLayout(new GridLayout(0, 2));
        JButton button = new JButton("New");
        button.setActionCommand("new");

        JButton button2 = new JButton("Tile Type");
        button2.setActionCommand("tile");

        button.addActionListener(this);
        button2.addActionListener(this);

        buttons.add(button);
        buttons.add(button2);

        add(canvas, BorderLayout.CENTER);
        add(buttons, BorderLayout.PAGE_END);

        // The shorter side of the scene; a tenth of it is the tile size.
        if (WIDTH < HEIGHT) {
            maxSize = WIDTH;
        }
        else {
            maxSize = HEIGHT;
        }
    }

    protected void render() {
        if (map != null) {
            Graphics2D g = (Graphics2D) buffer.getDrawGraphics();

            g.setColor(Palette.BLACK);
            g.fillRect(0, 0, WIDTH, HEIGHT);

            // Keeps the world point under the mouse fixed while the scale changes, by mapping it
            // through the old tx and rebuilding tx around it.
            if (zooming) {
                Point2D p1 = new Point2D.Double(mouseX, mouseY);
                Point2D p2 = null;
                try {
                    p2 = tx.inverseTransform(p1, null);
                } catch (NoninvertibleTransformException e1) {
                }
                tx.setToIdentity();
                tx.translate(p1.getX(), p1.getY());
                tx.scale(zoom, zoom);
                tx.translate(-p2.getX(), -p2.getY());
                zooming = false;
            }

            if (panning) {
                // Dividing by zoom keeps the shift in screen pixels, because translate acts before
                // the scale.
                tx.translate(panX / zoom, panY / zoom);
                panning = false;
                panX = 0;
                panY = 0;
            }

            g.transform(tx);

            int tileSize = maxSize / 10;
            for (Tile t : map.getGrid()) {
                switch (t.getType()) {
                    // continue skips the rest of this iteration, so clear tiles are neither filled
                    // nor outlined.
                    case CLEAR:
                        continue;
                    case GRASS:
                        g.setColor(Palette.GREEN);
                        break;
                    case WATER:
                        g.setColor(Palette.BLUE);
                        break;
                    case MOUNTAIN:
                        g.setColor(Palette.BROWN);
                        break;
                }
                g.fillRect(tileSize * t.getX(), tileSize * t.getY(), tileSize, tileSize);
                if (t.isSelected()) {
                    // A selected tile gets a solid orange square half a tile wide in its centre:
                    // at tileSize 60 it starts 15 pixels in and is 30 pixels square.
                    g.setColor(Palette.ORANGE);
                    g.fillRect(tileSize * t.getX() + tileSize / 4, tileSize * t.getY() + tileSize / 4, tileSize / 2, tileSize / 2);
                }
                g.setPaint(Palette.BLACK);
                g.drawRect(tileSize * t.getX(), tileSize * t.getY(), tileSize, tileSize);
            }

            g.setColor(Palette.BLACK);

            for (Actor a : map.getActors()) {
                // Actors are black squares inset by a fifth of a tile, with no name or health
                // shown.
                g.fillRect(tileSize * a.getX() + tileSize / 5, tileSize * a.getY() + tileSize / 5, 3 * tileSize / 5, 3 * tileSize / 5); 
            }

            g.setColor(Palette.ORANGE);
            // The border is drawn after the actors, so it stays on top of them.
            g.drawRect(0, 0, map.getSize() * tileSize, map.getSize() * tileSize);

            g.dispose();

            buffer.show();
        }
    }

    protected void update(int dt) {
    }

    /**
     * Each arrow press adds 10 screen pixels to the pending pan; left and up move the map right
     * and down.
     */
    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                panX += 10;
                break;
            case KeyEvent.VK_UP:
                panY += 10;
                break;
            case KeyEvent.VK_RIGHT:
                panX -= 10;
                break;
            case KeyEvent.VK_DOWN:
                panY -= 10;
                break;
            default: 
        }
    }

    public void mousePressed(MouseEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
    }

    public void mouseClicked(MouseEvent e) {
        int tileSize = maxSize / 10;
        // Maps the click back through tx to world coordinates, then divides by the tile size: at
        // tileSize 60 the world point (130, 75) becomes tile (2, 1), because the int cast drops
        // the fraction.
        Point2D p1 = new Point2D.Double(e.getX(), e.getY());
        try {
            p1 = tx.inverseTransform(p1, null);
        } catch (NoninvertibleTransformException exception1) { }
        try {
            // Before any map exists, map is null and the last handler reports it; the other
            // handler reports an index outside the grid.
            map.getTile((int) (p1.getX() / tileSize), (int) (p1.getY() / tileSize)).setType(placingTile);
        }
        catch (ArrayIndexOutOfBoundsException exception2) {
            System.out.println("no tile clicked");
        } 
        catch (NullPointerException exception3) {
            System.out.println("map non existent");
        }
    }

    /**
     * Adds the movement since the last event to the pending pan and moves the anchor to the new
     * position.
     */
    public void mouseDragged(MouseEvent e) {
        int newMouseX = e.getX();
        int newMouseY = e.getY();
        panX += newMouseX - mouseX;
        panY += newMouseY - mouseY;
        mouseX = newMouseX;
        mouseY = newMouseY;
        panning = true;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
        // Zooming out is accepted only while zoom is above 0.3, and zooming in always is: single
        // notches go 1, 0.8, 0.6, 0.4, about 0.2, after which only zooming in is accepted.
        if (zoom > 0.3 || e.getWheelRotation() < 0)
            zoom -= e.getWheelRotation() / 5.;
        zooming = true;
    }

    public void actionPerformed(ActionEvent e) {
        if ("new".equals(e.getActionCommand())) {
            JTextField f = new JTextField();
            if (JOptionPane.showConfirmDialog(null,
                        new JComponent[] {new JLabel("Size"), f}, 
                        "New map", JOptionPane.DEFAULT_OPTION) 
                    == JOptionPane.OK_OPTION) {
                // The field must hold an integer; the new map is size by size tiles and replaces
                // any earlier map.
                int size = Integer.parseInt(f.getText());
                map = new Map(new Dimension(size, size));
            }
        }
        else if ("tile".equals(e.getActionCommand())) {
            Object[] options = {"Clear", "Grass", "Water", "Mountain"};
            // Cancelling returns null and keeps the current terrain; the chosen option comes back
            // as its label string.
            Object selected = JOptionPane.showInputDialog(null, "Tile Type", "Selection", JOptionPane.PLAIN_MESSAGE, null, options, "0");
            if (selected != null) {
                switch (selected.toString()) {
                    case "Clear":
                        placingTile = Tile.Type.CLEAR;
                        break;
                    case "Grass":
                        placingTile = Tile.Type.GRASS;
                        break;
                    case "Water":
                        placingTile = Tile.Type.WATER;
                        break;
                    case "Mountain":
                        placingTile = Tile.Type.MOUNTAIN;
                        break;
                }
            }
        }
    }
}
