/*
 * Opens each scene through Main.open: the battle loads testmap.json's actors and tiles and selects
 * its first actor, and a click on the editor before any map exists leaves its map null.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void battleLoadsTestmapAndSelectsAPlayerActor() throws Exception {
        Battle battle = (Battle) Main.open("battle");
        try {
            List<String> names = battle.map.getActors().stream().map(Actor::getName).toList();
            assertEquals(List.of("Ann", "Bob", "Orc", "Goblin"), names);
            assertEquals(Tile.Type.WATER, battle.map.getTile(4, 2).getType());
            assertSame(battle.map.getActors().get(0), SceneDriver.selected(battle));
            // Drawing a frame of the loaded battle must not fail.
            battle.render();
        } finally {
            SceneDriver.close(battle);
        }
    }

    @Test
    void editorClickBeforeAnyMapIsHarmless() {
        MapEditor editor = (MapEditor) Main.open("editor");
        try {
            SceneDriver.click(editor, 2, 2);
            // The editor has no map until one is made or imported, and the click leaves it null.
            assertNull(editor.map);
        } finally {
            SceneDriver.close(editor);
        }
    }
}
