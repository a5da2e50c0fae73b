package com.github.ixrara.mythsandlegends.utils;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.serialization.Dynamic;

import net.minecraft.class_1208;

/**
 * Renames item stack ids from the old namespace to the new one wherever that type appears.
 */
public class PortItemIdFix extends DataFix {

    public PortItemIdFix(Schema outputSchema, boolean changesType) {
        super(outputSchema, changesType);
    }

    @Override
    protected TypeRewriteRule makeRule() {
        // get type for ItemStack
        Type<?> itemStackType = this.getInputSchema().getType(class_1208.field_5712);

        String oldPrefix = "myths_and_legends:";
        String newPrefix = "mythsandlegends:";

        // create type rewrite rule
        return this.fixTypeEverywhereTyped(
                "MythsAndLegendsPortItemIdFix",
                itemStackType,
                typed -> typed.update(
                        DSL.remainderFinder(),
                        nbt -> fixStack(nbt, oldPrefix, newPrefix)
                )
        );
    }

    private Dynamic<?> fixStack(Dynamic<?> nbt, String oldPrefix, String newPrefix) {
        // update id
        String id = nbt.get("id").asString("");
        // A missing or non-string id reads as "", which never matches the prefix, so such stacks
        // pass through untouched.
        if (id.startsWith(oldPrefix)) {
            // Only the leading namespace is swapped, so "myths_and_legends:x" becomes
            // "mythsandlegends:x".
            String path = id.substring(oldPrefix.length());
            String newId = newPrefix + path;
            return nbt.set("id", nbt.createString(newId));
        }
        return nbt;
    }

}
