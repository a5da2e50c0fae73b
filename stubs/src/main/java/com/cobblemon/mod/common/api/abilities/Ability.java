// Stand-in for the creature mod's ability instance (com.cobblemon.mod.common.api.abilities.Ability): its template and
// whether it was forced (set from outside rather than chosen from the species' list).
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final AbilityTemplate template;
    private final boolean forced;

    public Ability(AbilityTemplate template, boolean forced) {
        this.template = template;
        this.forced = forced;
    }

    public AbilityTemplate getTemplate() {
        return template;
    }

    public boolean getForced() {
        return forced;
    }
}
