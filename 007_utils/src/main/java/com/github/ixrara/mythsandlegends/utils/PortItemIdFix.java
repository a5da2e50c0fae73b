/*
 * Rewrites item stack ids during a data fix so that ids in the old myths_and_legends namespace
 * move to mythsandlegends, keeping the rest of each id intact.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.OpticFinder;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.util.Pair;

import net.minecraft.class_1208;

public class PortItemIdFix extends DataFix {

    public PortItemIdFix(Schema outputSchema, boolean changesType) {
        super(outputSchema, changesType);
    }

    /**
     * The rule is applied to every occurrence of the item stack type found in the input schema,
     * and it only replaces the id string, leaving the first element of the pair as it was.
     */
    @Override
    protected TypeRewriteRule makeRule() {
        // get type for ItemStack
        Type<?> itemStackType = this.getInputSchema().getType(class_1208.field_5712);
        // The unchecked cast assumes the id field is a pair whose second element holds the id
        // string.
        @SuppressWarnings("unchecked")
        OpticFinder<Pair<String, String>> idFinder =
                (OpticFinder<Pair<String, String>>) itemStackType.findField("id");

        // For example, myths_and_legends:sword becomes mythsandlegends:sword, because the old
        // prefix is cut off and the new one is prepended; ids without the old prefix are returned
        // unchanged.
        String oldPrefix = "myths_and_legends:";
        String newPrefix = "mythsandlegends:";

        // create type rewrite rule
        return this.fixTypeEverywhereTyped(
                "MythsAndLegendsPortItemIdFix",
                itemStackType,
                typed -> typed.update(
                        idFinder,
                        id -> id.getSecond().startsWith(oldPrefix)
                                ? Pair.of(id.getFirst(), newPrefix + id.getSecond().substring(oldPrefix.length()))
                                : id
                )
        );
    }

}
