/*
 * Draws a square tile map and its actors through a pan-and-zoom view, and turns mouse drags, arrow
 * keys and wheel turns into changes of that view. Input handlers only record pending pan offsets,
 * a zoom level and the mouse position, and raise the panning or zooming flag. render consumes
 * these on the next frame, zoom first and then pan, and folds both into tx. After the map is drawn
 * in tx's space, the transform is undone so subclasses can draw screen-fixed content in
 * absoluteRender.
 */
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.JFrame;

public class MapScene extends Scene implements ActionListener {
    /**
     * Nothing is drawn while this is null, because render checks it before touching the buffer.
     */
    protected Map map;

    /**
     * Pending pan in screen pixels; input handlers add to it and render resets it to 0 once
     * applied.
     */
    protected int panX = 0;
    protected int panY = 0;
    protected boolean panning = false;

    /**
     * Current scale of tx; render divides pans by it so that a pan stays in screen pixels at any
     * zoom.
     */
    protected double zoom = 1;
    /**
     * Last mouse position, which is the drag anchor between drag events and the fixed point of a
     * wheel zoom.
     */
    protected int mouseX;
    protected int mouseY;
    protected boolean zooming = false;

    /**
     * Smaller of WIDTH and HEIGHT; a tenth of it is the tile size, so ten tiles span the shorter
     * side at zoom 1.
     */
    protected int maxSize;

    protected AffineTransform tx = new AffineTransform();

    public MapScene(JFrame jf) {
        super(jf);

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

            // Rebuilds tx so the world point under the mouse stays under it at the new scale,
            // since tx maps w to p1 + zoom*(w - p2): with tx the identity, mouse at (100, 50) and
            // zoom 0.8, p2 is (100, 50) and maps back to (100, 50). An earlier pan survives
            // because p2 was found through the old tx.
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
                // translate works in world units before the scale, so dividing by zoom keeps the
                // shift in screen pixels: at zoom 2 a panX of 10 moves 5 world units, which show
                // as 10 pixels.
                tx.translate(panX / zoom, panY / zoom);
                panning = false;
                panX = 0;
                panY = 0;
            }

            g.transform(tx);

            // Integer division: with maxSize 600 tiles are 60 pixels wide, and a tile's world
            // position is its index times this.
            int tileSize = maxSize / 10;
            for (Tile t : map.getGrid()) {
                switch (t.getType()) {
                    // continue leaves this loop iteration, so clear tiles get neither fill nor
                    // outline; a NONE tile matches no case and fills with the black left from the
                    // previous outline or the background.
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
                    // ORANGE_T is translucent, so the terrain colour shows through the highlight.
                    g.setColor(Palette.ORANGE_T);
                    g.fillRect(tileSize * t.getX(), tileSize * t.getY(), tileSize, tileSize);
                }
                g.setPaint(Palette.BLACK);
                g.drawRect(tileSize * t.getX(), tileSize * t.getY(), tileSize, tileSize);
            }
			
			g.setColor(Palette.ORANGE);
			g.drawRect(0, 0, map.getSize() * tileSize, map.getSize() * tileSize);
			
            g.setFont(g.getFont().deriveFont(g.getFont().getSize() * 2F));
            for (Actor a : map.getActors()) {
                if (a.isEnemy()) {
                    g.setColor(Palette.RED);
                }
                else {
                    g.setColor(Palette.BLUE);
                }
                // The body is inset by a fifth of a tile: at tileSize 60 it starts 12 pixels in
                // and is 36 pixels square.
                g.fillRect(tileSize * a.getX() + tileSize / 5, tileSize * a.getY() + tileSize / 5, 3 * tileSize / 5, 3 * tileSize / 5); 
                g.setColor(Palette.BLACK);
                // The name's baseline sits a twentieth of a tile above the tile's top edge, 3
                // pixels at tileSize 60.
                g.drawString(a.getName(), 
                        tileSize * a.getX() + tileSize / 5,
                        tileSize * a.getY() - tileSize / 20);

                g.setColor(Palette.RED);
                g.fillRect(
                    tileSize * a.getX() + tileSize / 5,
                    tileSize * a.getY() - tileSize / 20 + tileSize / 30,
                    tileSize * 4 / 5,
                    tileSize / 10
                );
                g.setColor(Palette.DARKGREEN);
                // The width scales with HP out of 10 and is computed left to right in integers: at
                // tileSize 60 and HP 5 it is 60*4/5 = 48, then 48*5/10 = 24 pixels, and HP 10
                // covers the red bar.
                g.fillRect(
                    tileSize * a.getX() + tileSize / 5,
                    tileSize * a.getY() - tileSize / 20 + tileSize / 30,
                    tileSize * 4 / 5 * a.getHP() / 10,
                    tileSize / 10
                );
            }
            // Undoing tx returns g to screen pixels before absoluteRender, so overlays drawn there
            // ignore pan and zoom.
            AffineTransform inverse = null;
            try {
                inverse = tx.createInverse();
            } catch (NoninvertibleTransformException e1) {
            }
            g.transform(inverse);
            absoluteRender(g);

            g.dispose();

            buffer.show();
        }
    }
    /**
     * Hook for subclasses to draw in screen coordinates after the map; it is empty here.
     */
    protected void absoluteRender(Graphics2D g) {
    }

    protected void update(int dt) {}

    /**
     * Each arrow press moves the view 10 screen pixels; left adds to panX, which shifts the map
     * right.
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
        // Set for every key; for other keys panX and panY stay 0, so the next render's translation
        // changes nothing.
        panning = true;
    }

    public void mousePressed(MouseEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
    }

    public void mouseClicked(MouseEvent e) {}

    /**
     * Adds the movement since the last event, so several drags between frames add up in panX and
     * panY until render applies them.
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

    public void mouseMoved(MouseEvent e) {}

    public void mouseWheelMoved(MouseWheelEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
        // Each notch changes zoom by 0.2. A change is accepted only when zoom stays above 0.1, so
        // single notches go 1, 0.8, 0.6, 0.4, about 0.2, and stop there, and a fast spin never
        // brings it to zero, where tx could not be inverted.
        if (zoom - e.getWheelRotation() / 5. > 0.1)
            zoom -= e.getWheelRotation() / 5.;
        zooming = true;
    }

    public void actionPerformed(ActionEvent e) {}
}
