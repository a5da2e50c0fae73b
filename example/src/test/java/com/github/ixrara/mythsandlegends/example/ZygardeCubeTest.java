/*
 * Tests the Zygarde cube through clicks and its menu. It fills the cube with cells and cores up to
 * their caps, takes the last entry out and puts it back, and summons a chosen forme after a
 * confirming second click.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZygardeCubeTest extends HostTest {
    @BeforeEach
    void emptyInventory() {
        host.player.m_150109_().m_6211_();
    }

    @Test
    void cellsAndCoresGoInAndComeOutByRightClicksUpToTheCaps() {
        say("give myths_and_legends:zygarde_cube");
        say("give myths_and_legends:zygarde_cell 100");
        say("give myths_and_legends:zygarde_core 6");
        // Carrying the cube, right-click the cells (64 and 36) and the cores: 95 cells and 5 cores go in.
        say("click 0");
        say("click 1 1");
        say("click 2 1");
        say("click 3 1");
        say("click 0");
        String menu = say("menu");
        // 100 cells less the cap of 95 leaves 5 in slot 2, and 6 cores less the cap of 5 leaves 1
        // in slot 3.
        assertTrue(menu.contains("2: 5 Zygarde Cell") && menu.contains("3: 1 Zygarde Core"), menu);
        String tooltip = say("tooltip");
        assertTrue(tooltip.contains("Charge: 100.0%") && tooltip.contains("Cells: 95/95, Cores: 5/5"), tooltip);
        assertTrue(tooltip.contains("bar: 13/13"), tooltip);
        // Right-click the cube with an empty cursor: the last entry comes out; right-click again: it goes back.
        say("click 0 1");
        // The cores were the last entry put in, so all 5 come out onto the cursor.
        assertTrue(say("menu").contains("carried: 5 Zygarde Core"));
        say("click 0 1");
        assertTrue(say("tooltip").contains("Cells: 95/95, Cores: 5/5"));
    }

    @Test
    void theMenuSetsTheModeAndSummonsAfterTheCatchConfirmation() {
        say("give myths_and_legends:zygarde_cube");
        ZygardeCubeBundleItem.addCells(host.player.m_21205_(), 40);
        say("use");
        assertTrue(say("menu").contains("Mode: Collect"));
        say("click 10");
        assertTrue(say("click 16").contains("cannot call a spawn"));
        // Before this click, slot 16 refuses to call a spawn. After it, the first click on 16 only
        // arms the confirmation and prints nothing.
        say("click 14");
        assertTrue(say("click 16").isEmpty());
        // The cube holds 40 cells, and the 10% Forme costs 19 of them.
        assertTrue(say("menu").contains("16: 1 Click again to confirm | Next spawn: Zygarde 10% Forme | Cost: 19 Cells"));
        assertTrue(say("click 16").contains("> Zygarde has appeared!"));
        // Takes the first PokemonEntity in the level, which relies on the summon being the only
        // creature this class's host has.
        assertEquals("10%", host.player.m_284548_().getAllEntities().stream().filter(PokemonEntity.class::isInstance)
                .map(entity -> ((PokemonEntity) entity).getPokemon().getForm().getName()).findFirst().orElseThrow());
        say("use");
        assertTrue(say("menu").matches("(?s).*Mode: Catch \\| Cooldown: [12]\\ds.*"));
        say("click 16");
        assertTrue(say("click 16").contains("> This item is on cooldown for another "));
    }
}
