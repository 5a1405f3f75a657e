/*
 * Runs a turn-based fight on a map loaded from testmap.json, driven by four buttons and by mouse
 * events. actionPerformed sets a mode or changes the selected actor through Map.getNextActor. In
 * Move mode, mouseMoved marks the path tiles within the actor's agility, and mouseClicked then
 * moves the actor to a marked tile; in Attack mode a click hits the clicked actor. Either way the
 * turn passes to the next actor once actions run out. update drops dead actors, and absoluteRender
 * draws the hovered tile type and an info panel from the fields the handlers share.
 */
import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Battle extends MapScene {

    /**
     * NONE means clicks only choose which actor's panel is shown; MOVE and ATTACK make the next
     * click act for selectedActor.
     */
    private enum Mode {
        NONE,
        ATTACK,
        MOVE
    }

    /**
     * Tile last under the pointer; the -1 start makes getTile throw in absoluteRender, so nothing
     * but the two empty boxes is drawn until the first hover.
     */
    private int previousX = -1;
    private int previousY = -1;

    /**
     * Actor whose turn it is; it becomes null when getNextActor finds nobody eligible, which the
     * Pass and Attack branches check for.
     */
    private Actor selectedActor;
    /**
     * Actor shown in the info panel: the one last clicked, or the newly selected one after a turn
     * change.
     */
    private Actor lastActor;

    private Mode mode;


    /**
     * Whether the info panel is drawn at all; true with a null lastActor draws "None left".
     */
    private boolean actorClicked = false;

    /**
     * Pointer position in screen pixels, before the inverse transform.
     */
    private int realX = 0;
    private int realY = 0;

    public Battle(JFrame frame) {
        super(frame);
        // A relative name, so FileReader resolves it against the working directory.
        MapLoader loader = new MapLoader("testmap.json");
        map = loader.getMap();
        // The loaded actors have no weapon, so each gets a plain melee one of its own.
        for (Actor actor : map.getActors()) {
            actor.equipWeapon(new Weapon("Sword", 3, 1, 10));
        }
        // The first turn starts here, before any button is pressed.
        selectedActor = map.getNextActor();

        this.setLayout(new BorderLayout());
        JPanel bottom = new JPanel();
        bottom.setLayout(new GridLayout(1, 4));

        JButton move = new JButton("Move");
        move.setActionCommand("move");
        JButton attack = new JButton("Attack");
        attack.setActionCommand("attack");
        JButton next = new JButton("Next");
        next.setActionCommand("next");
        JButton pass = new JButton("Pass");
        pass.setActionCommand("pass");
        move.addActionListener(this);
        attack.addActionListener(this);
        next.addActionListener(this);
        pass.addActionListener(this);

        bottom.add(move);
        bottom.add(attack);
        bottom.add(next);
        bottom.add(pass);


        this.add(bottom, BorderLayout.PAGE_END);
        this.add(canvas, BorderLayout.CENTER);
    }

    @Override
    protected void absoluteRender(Graphics2D g) {
        g.setColor(Palette.WHITE_T);
        // Translucent boxes behind the tile readout at bottom right and at bottom left, scaled by
        // guiSize.
        g.fillRect(WIDTH - 100 * guiSize, HEIGHT - 100 * guiSize, 100 * guiSize, 100 * guiSize);
        g.fillRect(0, HEIGHT - 100 * guiSize, 150 * guiSize, 100 * guiSize);

        g.setColor(Palette.BLACK);
        g.setFont(g.getFont().deriveFont(12f * guiSize));

        Tile lastTile = null;
        try {
            // Off-grid coordinates throw here, and the empty catch skips the tile text and the
            // actor panel together.
            lastTile = map.getTile(previousX, previousY);
            switch (lastTile.getType()) {
                case GRASS:
                    g.drawString("Grass", WIDTH - 90 * guiSize, HEIGHT - 80 * guiSize);
                    break;
                case WATER:
                    g.drawString("Water", WIDTH - 90 * guiSize, HEIGHT - 80 * guiSize);
                    break;
                case MOUNTAIN:
                    g.drawString("Mountain", WIDTH - 90 * guiSize, HEIGHT - 80 * guiSize);
                    break;
            }
            g.setFont(g.getFont().deriveFont(8f * guiSize));

            if (actorClicked && lastActor != null) {
                g.setColor(Palette.WHITE_T);
                g.fillRect(0, 0, 100 * guiSize, 150 * guiSize);
                g.fillRect(WIDTH - 100 * guiSize, 0, 100 * guiSize, 100 * guiSize);

                g.setColor(Palette.BLACK);
                g.drawString(lastActor.getName(), 5 * guiSize, 15 * guiSize);
                g.drawString("HP", 5 * guiSize, 30 * guiSize);

                g.setColor(Palette.RED);
                g.fillRect(20 * guiSize, 22 * guiSize, 70 * guiSize, 10 * guiSize);

                g.setColor(Palette.DARKGREEN);
                // Green width is 70 units times hp, then divided by 10: with guiSize 1 and hp 5 it
                // is 350 / 10 = 35 of the 70-unit red bar.
                g.fillRect(20 * guiSize, 22 * guiSize, 70 * guiSize * lastActor.getHP() / 10, 10 * guiSize);

                g.setColor(Palette.BLACK);
                g.drawString("Agility: " + Integer.toString(lastActor.getAgility()), 5 * guiSize, 45 * guiSize);
            } else if (actorClicked) {
                g.setColor(Palette.WHITE_T);
                g.fillRect(0, 0, 100 * guiSize, 150 * guiSize);
                g.fillRect(WIDTH - 100 * guiSize, 0, 100 * guiSize, 100 * guiSize);

                g.setColor(Palette.BLACK);
                g.drawString("None left", 5 * guiSize, 15 * guiSize);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (NullPointerException e) {
            System.out.println("map non existent");
            e.printStackTrace();
        }
    }

    @Override
    protected void update(int timeElapsed) {
        ArrayList<Actor> actors = map.getActors();
        // Dead actors are collected first and removed after the loop, because removing from the
        // list while iterating it throws ConcurrentModificationException.
        ArrayList<Actor> removing = new ArrayList<>();
        for (Actor actor : actors) {
            if (!actor.isAlive()) {
                removing.add(actor);
            }
        }
        for (Actor actor : removing) {
            map.removeActor(actor);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Tiles are drawn maxSize / 10 wide, so the click is mapped back through the inverse of tx
        // to model space and divided by that width.
        int tileSize = maxSize / 10;
        Point2D clickPoint = new Point2D.Double(e.getX(), e.getY());
        try {
            // If tx can't be inverted, the raw screen point is used unchanged.
            clickPoint = tx.inverseTransform(clickPoint, null);
        } catch (NoninvertibleTransformException ex) {

        }
        try {
            int x = (int) (clickPoint.getX() / tileSize);
            int y = (int) (clickPoint.getY() / tileSize);
            // Off-grid clicks throw here, so no mode action runs and the panel state is left as it
            // was.
            Tile clicked = map.getTile(x, y);
            Actor clickedActor = null;
            for (Actor actor : map.getActors()) {
                if (x == actor.getX() && y == actor.getY()) {
                    clickedActor = actor;
                    break;
                }
            }
            if (clickedActor != null) {
                actorClicked = true;
                lastActor = clickedActor;
            } else {
                actorClicked = false;
            }

            if (mode == Mode.MOVE) {
                // Only tiles marked by mouseMoved's path preview are valid targets; a click
                // elsewhere leaves Move mode and the preview in place.
                if (clicked.isSelected()) {
                    selectedActor.move(x, y);
                    mode = Mode.NONE;
                    map.clearSelected();
                    // Once the mover has no actions left, the turn passes and the new actor's
                    // panel is shown.
                    if (selectedActor.getActionsLeft() <= 0) {
                        selectedActor = map.getNextActor();
                        lastActor = selectedActor;
                        actorClicked = true;
                    }
                }
            } else if (mode == Mode.ATTACK) {
                // Any clicked actor is passed to hit, including the selected actor itself; the
                // weapon's damage call decides what happens.
                if (clickedActor != null) {
                    selectedActor.hit(clickedActor, map);
                    if (selectedActor.getActionsLeft() <= 0) {
                        selectedActor = map.getNextActor();
                        lastActor = selectedActor;
                        actorClicked = true;
                    }
                }
                // Attack mode ends after one click, whether or not an actor was there, and the
                // range highlight is cleared.
                mode = Mode.NONE;
                map.clearSelected();
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            System.out.println("no tile clicked");
        } catch (NullPointerException ex) {
            System.out.println("map non existent");
        }

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        realX = e.getX();
        realY = e.getY();
        int tileSize = maxSize / 10;
        Point2D hoverPoint = new Point2D.Double(e.getX(), e.getY());
        try {
            hoverPoint = tx.inverseTransform(hoverPoint, null);
        } catch (NoninvertibleTransformException ex) {

        }
        int x = (int) (hoverPoint.getX() / tileSize);
        int y = (int) (hoverPoint.getY() / tileSize);
        try {
            Tile hovered = map.getTile(x, y);
            // Path work is redone only when the pointer enters a new tile, not on every pixel of
            // movement.
            if (x != previousX || y != previousY) {
                if (mode == Mode.MOVE) {
                    map.clearSelected();
                    // getPath lists tiles from the destination back to the actor, so reversing it
                    // puts the actor's own tile at index 0.
                    ArrayList<Tile> path = map.getPath(selectedActor, x, y);
                    Collections.reverse(path);
                    // Marks the first agility entries of the path and stops early at its end. With
                    // agility 3, index 0 is the actor's tile, so tiles up to 2 steps away are
                    // marked; a 2-tile path marks both tiles.
                    for (int i = 0; i < selectedActor.getAgility(); i++) {
                        path.get(i).setSelected(true);
                        if (i == path.size() - 1) {
                            break;
                        }
                    }
                }

                previousX = x;
                previousY = y;
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            System.out.println("no tile clicked");
        } catch (NullPointerException ex) {
            System.out.println("map non existent");
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("move".equals(e.getActionCommand())) {
            // Only the mode changes here; tiles are marked on the next mouseMoved.
            mode = Mode.MOVE;
            lastActor = selectedActor;
            actorClicked = true;
        } else if ("pass".equals(e.getActionCommand()) && selectedActor != null) {
            // With none left, Pass and Attack do nothing.
            selectedActor.pass();
            // pass leaves the actor with no actions, so getNextActor skips it from now on.
            selectedActor = map.getNextActor();
            lastActor = selectedActor;
            actorClicked = true;
        } else if ("attack".equals(e.getActionCommand()) && selectedActor != null) {
            int range = selectedActor.getWeapon().getRange();
            int x = selectedActor.getX();
            int y = selectedActor.getY();
            // Marks the square of side 2 * range + 1 centred on the actor, clipped to the grid.
            // With range 1 at (0, 0) that is the 4 tiles with x and y in 0..1.
            for (int i = -range; i <= range; i++) {
                for (int j = -range; j <= range; j++) {
                    if (x + i >= 0 && x + i < map.getSize()) {
                        if (y + j >= 0 && y + j < map.getSize()) {
                            map.getTile(x + i, y + j).setSelected(true);
                        }
                    }
                }
            }
            mode = Mode.ATTACK;
        } else if ("next".equals(e.getActionCommand())) {
            // Advances to the next eligible actor without spending an action of the current one.
            selectedActor = map.getNextActor();
            lastActor = selectedActor;
            actorClicked = true;
        }


    }
}
