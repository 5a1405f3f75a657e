/*
 * Checks that a weapon's damage needs both durability and a highlighted target tile.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class WeaponTest {

    @Test
    void brokenWeaponDoesNothing() {
        Map map = new Map(new Dimension(3, 3));
        // Highlights the target's tile, since a target outside the highlight is missed.
        map.getTile(1, 1).setSelected(true);
        Actor target = new Actor("t", 10, true, 3);
        target.place(1, 1);
        Weapon weapon = new Weapon("w", 4, 1, 1);

        // With durability 1, the first hit lands for 4, taking HP from 10 to 6 and leaving
        // durability 0, so the second hit returns false.
        assertTrue(weapon.damage(null, target, map));
        assertEquals(6, target.getHP());
        assertFalse(weapon.damage(null, target, map));
        assertEquals(6, target.getHP());
        assertEquals(0, weapon.getDurability());
    }

    @Test
    void targetOutsideTheHighlightIsMissed() {
        Map map = new Map(new Dimension(3, 3));
        Actor target = new Actor("t", 10, true, 3);
        Weapon weapon = new Weapon("w", 4, 1, 5);

        assertFalse(weapon.damage(null, target, map));
        assertEquals(10, target.getHP());
        // The miss still costs one durability, from 5 to 4.
        assertEquals(4, weapon.getDurability());
    }
}
