package com.github.ixrara.mythsandlegends.cobblemon.events;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.battles.BattleEvent;
import com.cobblemon.mod.common.battles.BattleFormat;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

/**
 * Runs before a battle starts and strips three rules from its format, so the battle does not
 * enforce whatever those rules restrict. The changed set is stored back on the format object.
 */
public class BattleStartEventHandler {

    // Kotlin needs us to use 'Unit' instead of 'void' when a listener returns nothing.
    public static Unit onpreBattleStarted(BattleEvent event) {
        PokemonBattle battle = event.getBattle();
        BattleFormat format = battle.getFormat();

        // --- Get and Modify the Rule Set ---
        // 1. Get the current set of rules for this battle format.
        Set<String> currentRules = format.getRuleSet();

        // 2. It's best practice not to modify the original set directly.
        //    Create a new set from the existing rules.
        Set<String> modifiedRules = new HashSet<>(currentRules);

        // 3. Remove the rules that would restrict which Pokémon may take part.
        modifiedRules.remove("Obtainable");
        // remove does nothing for a rule that is not in the set, so any rule set works here.
        modifiedRules.remove("+Past");
        modifiedRules.remove("+Unobtainable");

        // 4. Apply the modified set of rules back to the battle format object.
        format.setRuleSet(modifiedRules);
        System.out.println("BattleStartEventHandler: Modified rules for battle " + battle.getBattleId() + " to: " + modifiedRules);

        // --- End Rule Set Modification ---

        return Unit.INSTANCE;
    }
}
