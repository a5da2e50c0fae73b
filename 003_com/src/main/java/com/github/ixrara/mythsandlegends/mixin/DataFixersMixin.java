package com.github.ixrara.mythsandlegends.mixin;

import com.github.ixrara.mythsandlegends.utils.PortItemIdFix;
import com.mojang.datafixers.DataFixerBuilder;
import com.mojang.datafixers.schemas.Schema;

import net.minecraft.SharedConstants;
import net.minecraft.util.datafix.DataFixers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects at TAIL so that the schema added below comes after every schema vanilla has already
 * registered.
 */
@Mixin(DataFixers.class)
public class DataFixersMixin {

    /**
     * Attach additional Fixers to the builder after Minecraft has registered its own.
     *
     * @param builder The builder that collects all registered Fixers for Minecraft. See {@link DataFixers#addFixers(DataFixerBuilder)}
     * @param ci The injection callback info.
     */
    @Inject(method = "addFixers(Lcom/mojang/datafixers/DataFixerBuilder;)V", at = @At("TAIL"))
    private static void mythsandlegends$addCustomFixers(DataFixerBuilder builder, CallbackInfo ci) {
        /*
         * 1) Create a schema for the current Minecraft data version.
         * Since we have no new component schemas, this schema is a plain Schema::new.
         */
        int dataVersion = SharedConstants.getCurrentVersion().getDataVersion().getVersion();
        // The schema is keyed to the current data version, so the fixer only runs on data saved at
        // an older version. Data already at this version is never rewritten.
        Schema schema = builder.addSchema(dataVersion, Schema::new);

        /*
         * 2) Register our ITEM_STACK id fixer for this version.
         * changesType = true because we modify the id inside the dynamic.
         */
        builder.addFixer(new PortItemIdFix(schema, true));
    }
}
