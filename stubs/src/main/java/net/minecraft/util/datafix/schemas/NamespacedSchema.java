// Stand-in for the game's namespaced-id schema (net.minecraft.util.datafix.schemas.NamespacedSchema).
package net.minecraft.util.datafix.schemas;

import com.mojang.datafixers.schemas.Schema;

public class NamespacedSchema extends Schema {
    public NamespacedSchema(int versionKey, Schema parent) {
        super(versionKey, parent);
    }
}
