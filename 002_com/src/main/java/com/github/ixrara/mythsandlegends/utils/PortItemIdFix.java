/*
 * Data fixer that renames stored item ids from the myths_and_legends namespace to mythsandlegends
 * and keeps the rest of each id.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.mojang.datafixers.schemas.Schema;

import net.minecraft.util.datafix.fixes.ItemRenameFix;

import org.jetbrains.annotations.NotNull;

public class PortItemIdFix extends ItemRenameFix {

    public PortItemIdFix(Schema outputSchema) {
        super(outputSchema, "MythsAndLegendsPortItemIdFix");
    }

    @Override
    protected @NotNull String fixItem(final String inputId) {
        // For example, "myths_and_legends:foo" becomes "mythsandlegends:foo"; ids in any other
        // namespace pass through unchanged.
        return inputId.startsWith("myths_and_legends:") ? "mythsandlegends:" + inputId.substring("myths_and_legends:".length()) : inputId;
    }
}
