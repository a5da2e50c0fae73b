package com.github.ixrara.mythsandlegends.utils;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.OpticFinder;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.util.Pair;

import net.minecraft.util.datafix.fixes.References;

/**
 * Data rewrite:
 * <p>- Replace item id prefix myths_and_legends: with mythsandlegends: in the ITEM_STACK type.
 *
 * <p>- Use with changesType=true because we rewrite the NBT payload.
 */
public class PortItemIdFix extends DataFix {
	
	/**
	 * Creates a new PortItemIdFix DataFix to update item-stack IDs from the legacy "myths_and_legends:" prefix to "mythsandlegends:".
	 *
	 * @param outputSchema The output schema this fix is associated with.
	 * @param changesType Whether this fix changes any data type.
	 */
	public PortItemIdFix(Schema outputSchema, boolean changesType) {
		// changesType is passed through as given; the mixin always supplies true.
		super(outputSchema, changesType);
	}
	
	/**
	 * Builds the TypeRewriteRule that performs the actual fix.
	 * <p>
	 * The rule targets the ITEM_STACK reference type and updates its typed "id" field
	 * to replace any item IDs that begin with the old prefix "myths_and_legends:"
	 * with the new prefix "mythsandlegends:". The transformation is applied at the item-stack
	 * level (only the id is modified), so types that only wrap item stacks are
	 * updated wherever ITEM_STACK appears.
	 *
	 * @return a TypeRewriteRule that rewrites ITEM_STACK types to replace legacy item IDs
	 */
	@Override
	protected TypeRewriteRule makeRule() {
		// Target type we rewrite: item stacks inside entities, blocks, etc.
		Type<?> itemStackType = this.getInputSchema().getType(References.ITEM_STACK);
		@SuppressWarnings("unchecked")
		OpticFinder<Pair<String, String>> idFinder =
			(OpticFinder<Pair<String, String>>) itemStackType.findField("id");
		
		// The trailing colon restricts matches to the exact namespace; an id whose namespace
		// merely begins with these letters is left alone.
		String oldPrefix = "myths_and_legends:";
		String newPrefix = "mythsandlegends:";
		
		return this.fixTypeEverywhereTyped(
			"MythsAndLegendsPortItemIdFix",
			itemStackType,
			// The id is a typed field, not part of the remainder, so it is updated through its finder.
			typed -> typed.update(
				idFinder,
				id -> id.getSecond().startsWith(oldPrefix)
					? Pair.of(id.getFirst(), newPrefix + id.getSecond().substring(oldPrefix.length()))
					: id
			)
		);
		
	}
}
