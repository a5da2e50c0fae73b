/*
 * Adds one extra data fixer after the game's own fixers, so that saved data passes through
 * PortItemIdFix on load. The injected method registers a schema at the running game's data version
 * and builds the fix from that schema.
 */
package com.github.ixrara.mythsandlegends.mixin;

import com.github.ixrara.mythsandlegends.utils.PortItemIdFix;
import com.mojang.datafixers.DataFixerBuilder;
import com.mojang.datafixers.schemas.Schema;

import net.minecraft.SharedConstants;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.schemas.NamespacedSchema;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DataFixers.class)
public class DataFixersMixin {
    
    @Inject(method = "addFixers(Lcom/mojang/datafixers/DataFixerBuilder;)V", at = @At("TAIL")) // Inject at the end of addFixers method
    private static void mythsandlegends$addCustomFixers(DataFixerBuilder builder, CallbackInfo ci) {
        int dataVersion = SharedConstants.getCurrentVersion().getDataVersion().getVersion();
        
        // Registering at the current data version means the fix only runs on data saved with an
        // older version.
        Schema schema = builder.addSchema(dataVersion, NamespacedSchema::new);
        // The fix is built from the schema just added, which ties it to that version.
        builder.addFixer(new PortItemIdFix(schema));
    }
}
