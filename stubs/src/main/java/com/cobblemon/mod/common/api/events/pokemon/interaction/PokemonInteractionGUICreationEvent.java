// Stand-in for the creature mod's interact-wheel creation event (POKEMON_INTERACTION_GUI_CREATION): subscribers add
// options for the creature entity with the given UUID. Host-facing: open(uuid) fires the event and returns the options,
// as the client does when the wheel is opened.
package com.cobblemon.mod.common.api.events.pokemon.interaction;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PokemonInteractionGUICreationEvent {
    private final UUID pokemonID;
    private final List<InteractWheelOption> options = new ArrayList<>();

    public PokemonInteractionGUICreationEvent(UUID pokemonID) {
        this.pokemonID = pokemonID;
    }

    public UUID getPokemonID() {
        return pokemonID;
    }

    public void addFillingOption(InteractWheelOption option) {
        options.add(option);
    }

    public List<InteractWheelOption> getOptions() {
        return options;
    }

    /** Host-facing: opens the wheel on the creature entity with this UUID and returns the options added. */
    public static List<InteractWheelOption> open(UUID entityId) {
        return CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.post(new PokemonInteractionGUICreationEvent(entityId)).getOptions();
    }
}
