package com.github.ixrara.mythsandlegends.utils;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.serialization.Dynamic;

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
	 * The rule targets the ITEM_STACK reference type and uses a Dynamic remainder
	 * update to replace any item IDs that begin with the old prefix "myths_and_legends:"
	 * with the new prefix "mythsandlegends:". The transformation is applied at the item-stack
	 * level (only remainder data is modified), so types that only wrap item stacks are
	 * updated wherever ITEM_STACK appears.
	 *
	 * @return a TypeRewriteRule that rewrites ITEM_STACK types to replace legacy item IDs
	 */
	@Override
	protected TypeRewriteRule makeRule() {
		// Target type we rewrite: item stacks inside entities, blocks, etc.
		Type<?> itemStackType = this.getInputSchema().getType(References.ITEM_STACK);
		
		// The trailing colon restricts matches to the exact namespace; an id whose namespace
		// merely begins with these letters is left alone.
		String oldPrefix = "myths_and_legends:";
		String newPrefix = "mythsandlegends:";
		
		return this.fixTypeEverywhereTyped(
			"MythsAndLegendsPortItemIdFix",
			itemStackType,
			// Update the dynamic part, leaving structured part intact.
			typed -> typed.update(
				DSL.remainderFinder(),
				// Dynamic rewrite function works on the untyped remainder data
				nbt -> fixStack(nbt, oldPrefix, newPrefix)
			)
		);
		
	}
	
	/**
	 * Renames legacy item IDs inside an item stack Dynamic structure by replacing
	 * the old ID prefix with a new prefix.
	 *
	 * If the provided Dynamic contains an "id" field whose string value starts with
	 * {@code oldPrefix}, the prefix is replaced with {@code newPrefix} and the updated Dynamic is returned.
	 * If the id does not start with {@code oldPrefix}, or no "id" field is present, the original Dynamic is returned unchanged.
	 *
	 * @param nbt the Dynamic representing a stack's data (expected to contain a string "id" key)
	 * @param oldPrefix the legacy id prefix to remove when present
	 * @param newPrefix the new id prefix to prepend when present
	 * @return the Dynamic with a renamed "id" if a matching prefix was found, otherwise the original Dynamic
	 */
	private Dynamic<?> fixStack(Dynamic<?> nbt, String oldPrefix, String newPrefix) {
		// Extract the "id" string field. Default to empty string if missing.
		String id = nbt.get("id").asString("");
		// Only the prefix is swapped, so "myths_and_legends:relic" becomes
		// "mythsandlegends:relic". Ids already using the new prefix, ids in other namespaces, and
		// missing or non-string ids pass through unchanged.
		if (id.startsWith(oldPrefix)) {
			// The old prefix is 18 characters long, so this keeps everything from index 18 onward.
			String path = id.substring(oldPrefix.length());
			String newId = newPrefix + path;
			// Only "id" is replaced in the returned Dynamic; every other field of the stack is
			// carried over as it was.
			return nbt.set("id", nbt.createString(newId));
		}
		// No change needed.
		return nbt;
	}
}
