// Stand-in for the creature mod's battle format (com.cobblemon.mod.common.battles.BattleFormat): its rule set.
package com.cobblemon.mod.common.battles;

import java.util.HashSet;
import java.util.Set;

public class BattleFormat {
    private Set<String> ruleSet;

    public BattleFormat(Set<String> ruleSet) {
        this.ruleSet = new HashSet<>(ruleSet);
    }

    public Set<String> getRuleSet() {
        return ruleSet;
    }

    public void setRuleSet(Set<String> ruleSet) {
        this.ruleSet = ruleSet;
    }
}
