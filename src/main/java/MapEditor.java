/*
 * Lets the user build a map by clicking tiles, then save it or load it as JSON through MapLoader.
 * The Placing selector decides what a click does: paint a tile type, add an actor, or remove an
 * actor. The Actors window fills a template actor that later clicks copy. New replaces the map
 * with an empty square one of the typed size, and Import and Export pass the map to MapLoader.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor scene. Clicks either paint the chosen tile type or, when placingTile is NONE, place or
 * remove actors depending on removingActor.
 */
public class MapEditor extends MapScene {

    /**
     * Starts at CLEAR, so clicks paint before any choice is made; NONE switches clicks to actor
     * placing or removing.
     */
    private Tile.Type placingTile = Tile.Type.CLEAR;
    /**
     * Template that actor clicks copy until Confirm in the Actors window replaces it. It is also
     * the fallback for Remove on an empty tile; the template itself is never added to the map, so
     * that removal changes nothing.
     */
    private Actor placingActor = new Actor("", 0,false,0);
    /**
     * The Actors window's inputs, stored as name, hp, agility, enemy; actOk reads them by that
     * index.
     */
    private ArrayList<Object> actorFields = new ArrayList<>();
    /**
     * The open Actors window, disposed by Confirm or Cancel.
     */
    private JFrame actorFrame;


    private boolean removingActor = false;


    public MapEditor(JFrame frame) {
        super(frame);

        this.setLayout(new BorderLayout());
        JPanel bottom = new JPanel();
        bottom.setLayout(new GridLayout(1, 5));

        JButton newMap = new JButton("New");
        newMap.setActionCommand("new");
        JButton tile = new JButton("Placing selector");
        tile.setActionCommand("tile");
        JButton export = new JButton("Export");
        export.setActionCommand("export");
        JButton importButton = new JButton("Import");
        importButton.setActionCommand("import");
        JButton actors = new JButton("Actors");
        actors.setActionCommand("actors");

        newMap.addActionListener(this);
        tile.addActionListener(this);
        actors.addActionListener(this);
        export.addActionListener(this);
        importButton.addActionListener(this);

        bottom.add(newMap);
        bottom.add(tile);
        bottom.add(actors);
        bottom.add(export);
        bottom.add(importButton);


        this.add(bottom, BorderLayout.PAGE_END);
        this.add(canvas, BorderLayout.CENTER);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int tileSize = maxSize / 10;
        Point2D clickPoint = new Point2D.Double(e.getX(), e.getY());
        try {
            clickPoint = tx.inverseTransform(clickPoint, null);
        } catch (NoninvertibleTransformException ex) {

        }
        try {
            // Casts to int before dividing; with a tile size of 50, a model point at x 120 falls
            // in column 2.
            int x = (int)clickPoint.getX() / tileSize;
            int y = (int)clickPoint.getY() / tileSize;
            Tile clicked = map.getTile(x,y);
            if (placingTile != Tile.Type.NONE) {
                clicked.setType(placingTile);
            } else {
                if (!removingActor) {
                    // Each click adds an actor of its own, made from placingActor.
                    Actor placed = new Actor(placingActor.getName(), placingActor.getHP(), placingActor.isEnemy(), placingActor.getAgility());
                    placed.place(x, y);
                    map.addActor(placed);
                } else {
                    // If several actors share the tile, the last one in the list is removed.
                    Actor removed = placingActor;
                    for (Actor actor : map.getActors()) {
                        if (x == actor.getX() && y == actor.getY()) {
                            removed = actor;
                        }
                    }
                    map.removeActor(removed);
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            System.out.println("no tile clicked");
        } catch (NullPointerException ex) {
            System.out.println("map non existent");
        }
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        if ("new".equals(e.getActionCommand())) {
            JTextField sizeField = new JTextField();
            JComponent[] inputs = new JComponent[]{
                    new JLabel("Size"),
                    sizeField
            };
            // DEFAULT_OPTION offers only OK; closing the dialog returns a result other than
            // OK_OPTION and keeps the current map.
            int result = JOptionPane.showConfirmDialog(null, inputs, "New map", JOptionPane.DEFAULT_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                // Text that is not a number makes parseInt throw NumberFormatException.
                int size = Integer.parseInt(sizeField.getText());
                // The new map is all GRASS with no actors, as the Map constructor builds it.
                map = new Map(new Dimension(size,size));
            }
        } else if ("tile".equals(e.getActionCommand())) {
            String[] possibilities = {"Clear", "Grass", "Water", "Mountain", "Actor", "Remove Actor"};
            Object result = JOptionPane.showInputDialog(null, "Tile Type",
                    "Tile Type Selector",JOptionPane.PLAIN_MESSAGE, null,
                    possibilities, "0");
            if (result != null) {
                // Cancelling the dialog returns null and keeps the current choice.
                switch (result.toString()) {
                    case "Clear" -> placingTile = Tile.Type.CLEAR;
                    case "Grass" -> placingTile = Tile.Type.GRASS;
                    case "Water" -> placingTile = Tile.Type.WATER;
                    case "Mountain" -> placingTile = Tile.Type.MOUNTAIN;
                    case "Actor" -> {
                        placingTile = Tile.Type.NONE;
                        removingActor = false;
                    }
                    case "Remove Actor" -> {
                        placingTile = Tile.Type.NONE;
                        removingActor = true;
                    }
                }
            }
        } else if ("export".equals(e.getActionCommand())) {
            JFileChooser fileChooser = new JFileChooser();
            int option = fileChooser.showSaveDialog(null);
            if (option == JFileChooser.APPROVE_OPTION) {
                // saveMap writes to the chosen path with ".json" appended to it.
                MapLoader mapLoader = new MapLoader(fileChooser.getSelectedFile());
                mapLoader.saveMap(map);
            }
        } else if ("import".equals(e.getActionCommand())) {
            JFileChooser fileChooser = new JFileChooser();
            int option = fileChooser.showOpenDialog(null);
            if (option == JFileChooser.APPROVE_OPTION) {
                MapLoader mapLoader = new MapLoader(fileChooser.getSelectedFile());
                // The loaded map replaces the current one, actors included.
                map = mapLoader.getMap();
            }
        } else if ("actors".equals(e.getActionCommand())) {
            JFrame frame = new JFrame("Actors");
            // Its title-bar button, like Confirm and Cancel, only disposes of this window.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setSize(new Dimension(300, 400));
            frame.setLocationRelativeTo(null);

            JPanel panel = new JPanel();
            // Five rows of two: three label and field pairs, the checkbox beside a blank spacer,
            // then Confirm and Cancel.
            panel.setLayout(new GridLayout(5,2));

            JLabel nameLabel = new JLabel("Name");
            JTextField name = new JTextField();
            JLabel agilityLabel = new JLabel("Agility");
            JTextField agility = new JTextField();
            JLabel hpLabel = new JLabel("max HP");
            JTextField hp = new JTextField();
            JCheckBox enemy = new JCheckBox("Enemy");
            JLabel spacer = new JLabel();
            JButton ok = new JButton("Confirm");
            ok.setActionCommand("actOk");
            JButton cancel = new JButton("Cancel");
            cancel.setActionCommand("actCancel");

            // Rebuilt each time the window opens, so actOk reads the fields of the newest window.
            actorFields = new ArrayList<>();
            actorFields.add(name);
            actorFields.add(hp);
            actorFields.add(agility);
            actorFields.add(enemy);

            // Confirm and Cancel route back into this same actionPerformed through their commands.
            ok.addActionListener(this);
            cancel.addActionListener(this);

            panel.add(nameLabel);
            panel.add(name);
            panel.add(agilityLabel);
            panel.add(agility);
            panel.add(hpLabel);
            panel.add(hp);
            panel.add(enemy);
            panel.add(spacer);
            panel.add(ok);
            panel.add(cancel);

            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            actorFrame = frame;
        } else if ("actOk".equals(e.getActionCommand())) {
            String name = ((JTextField)actorFields.get(0)).getText();
            // Index 1 is hp and 2 is agility, the order the fields were stored in, not the order
            // they are shown; blank text throws NumberFormatException.
            int hp = Integer.parseInt(((JTextField)actorFields.get(1)).getText());
            int agility = Integer.parseInt(((JTextField)actorFields.get(2)).getText());
            JCheckBox enemy = (JCheckBox)actorFields.get(3);
            // Only the template changes; actors already placed keep their old values.
            placingActor = new Actor(name, hp, enemy.isSelected(), agility);
            actorFrame.setVisible(false);
            actorFrame.dispose();

        } else if ("actCancel".equals(e.getActionCommand())) {
            actorFrame.setVisible(false);
            actorFrame.dispose();
        }


    }
}
