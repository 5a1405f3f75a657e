/*
 * Drives a battle on testmap.json through SceneDriver with the move, attack, next and pass
 * commands and tile clicks, checking positions, HP, durability and the selected actor.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Plays testmap.json: Ann (1, 1) and Bob (3, 2) are the player's, the Orc (2, 1) stands next to
 * both, the Goblin (8, 8) is far off.
 */
class BattleTest {
    private Battle battle;
    private Actor ann, bob, orc, goblin;

    @BeforeEach
    void open() {
        // Main.open builds a real window, and the actors are read in the order that testmap.json
        // lists them.
        battle = (Battle) Main.open("battle");
        ann = battle.map.getActors().get(0);
        bob = battle.map.getActors().get(1);
        orc = battle.map.getActors().get(2);
        goblin = battle.map.getActors().get(3);
    }

    @AfterEach
    void close() {
        SceneDriver.close(battle);
    }

    @Test
    void moveGoesToAHighlightedTileOnly() throws Exception {
        SceneDriver.press(battle, "move");
        // Below the grid: tile (0, 10) is no tile, not (1, 0) next to Ann.
        SceneDriver.hover(battle, 0, 10);
        SceneDriver.click(battle, 0, 10);
        assertEquals(1, ann.getY());
        SceneDriver.hover(battle, 1, 8);
        // Agility 4: Ann's own tile and three steps.
        assertTrue(battle.map.getTile(1, 4).isSelected());
        assertFalse(battle.map.getTile(1, 5).isSelected());
        // Tile (1, 5) is four steps down and outside the highlight, so this click is refused and
        // Ann keeps the turn.
        SceneDriver.click(battle, 1, 5);
        assertEquals(1, ann.getY());
        assertSame(ann, SceneDriver.selected(battle));

        SceneDriver.click(battle, 1, 4);
        assertEquals(1, ann.getX());
        assertEquals(4, ann.getY());
        // Reaching (1, 4) spends Ann's turn, and selection moves on to Bob.
        assertSame(bob, SceneDriver.selected(battle));
    }

    @Test
    void attackHurtsTheTargetAndTwoHitsRemoveIt() throws Exception {
        SceneDriver.press(battle, "attack");
        SceneDriver.click(battle, 2, 1);
        // Ann's hit takes 3 of the Orc's 6 HP and one of her weapon's 10 durability.
        assertEquals(6 - 3, orc.getHP());
        assertEquals(9, ann.getWeapon().getDurability());
        assertSame(bob, SceneDriver.selected(battle));

        SceneDriver.press(battle, "attack");
        SceneDriver.click(battle, 2, 1);
        // Bob's hit kills the Orc, but it is only expected off the actor list after one 16 ms
        // update.
        battle.update(16);
        assertFalse(battle.map.getActors().contains(orc));
    }

    @Test
    void attackOnAnEmptyTileIsCancelled() {
        SceneDriver.press(battle, "attack");
        // The empty tile cancels the attack, so the later click on the Orc does nothing and Ann
        // keeps her action.
        SceneDriver.click(battle, 0, 0);
        SceneDriver.click(battle, 2, 1);
        assertEquals(6, orc.getHP());
        assertEquals(1, ann.getActionsLeft());
        assertEquals(10, ann.getWeapon().getDurability());
    }

    @Test
    void nextAndPassSkipEnemiesAndSpentActors() throws Exception {
        SceneDriver.press(battle, "next");
        assertSame(bob, SceneDriver.selected(battle));
        SceneDriver.press(battle, "pass");
        // Pass on Bob selects Ann again, and next with only Ann left keeps her.
        assertSame(ann, SceneDriver.selected(battle));
        SceneDriver.press(battle, "next");
        assertSame(ann, SceneDriver.selected(battle));
        SceneDriver.press(battle, "pass");
        // Once both have passed no actor is selected, and the commands pressed after it leave the
        // enemies untouched.
        assertNull(SceneDriver.selected(battle));
        SceneDriver.press(battle, "next");
        SceneDriver.press(battle, "attack");
        SceneDriver.press(battle, "pass");
        assertNull(SceneDriver.selected(battle));
        assertTrue(orc.isAlive() && goblin.isAlive());
    }
}
