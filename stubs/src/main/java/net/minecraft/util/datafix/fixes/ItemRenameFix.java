// Stand-in for the game's item id rename fix (net.minecraft.util.datafix.fixes.ItemRenameFix): a named fix whose
// subclasses map each old item id to its new one through fixItem.
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.schemas.Schema;

public abstract class ItemRenameFix extends DataFix {
    /** name labels the fix (the game names its rule after it). */
    public ItemRenameFix(Schema outputSchema, String name) {
        super(outputSchema, false);
    }

    /** The new id for an item id (unchanged ids returned as they are). */
    protected abstract String fixItem(String id);
}
