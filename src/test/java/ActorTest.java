/*
 * Checks that an attacker with no action left cannot hit: the hit returns false, and neither the
 * target's HP nor the weapon's durability changes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class ActorTest {

    @Test
    void hitWithNoActionLeftDoesNothing() {
        Map map = new Map(new Dimension(3, 3));
        // Marks the target's tile as highlighted, so only the spent action can stop the hit.
        map.getTile(1, 1).setSelected(true);
        Actor attacker = new Actor("a", 10, false, 3);
        attacker.equipWeapon(new Weapon("w", 4, 1, 5));
        Actor target = new Actor("t", 10, true, 3);
        target.place(1, 1);

        attacker.move(0, 1);
        assertFalse(attacker.hit(target, map));
        assertEquals(10, target.getHP());
        assertEquals(5, attacker.getWeapon().getDurability());
    }
}
