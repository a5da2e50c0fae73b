/*
 * Hooks the start of Cobblemon's SpawningConditionAdapter.deserialize so that spawn JSON carrying
 * a "custom_item_condition_" key is built by this addon instead. The hook acts only while
 * SpawnLoader reports a condition class being deserialized, and only when the requested type is
 * not SpawningCondition itself. For the first prefixed key that yields a condition,
 * handleCustomCondition deserializes a base SpawningCondition through the same context. It then
 * tries each appendage class for that condition and attaches a SpecificItemCondition whose
 * identifier matches the key. A result replaces the adapter's return value; otherwise an error is
 * logged and the original deserialize runs.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.mixins;

import com.cobblemon.mod.common.api.spawning.SpawnLoader;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.util.adapters.SpawningConditionAdapter;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.custom.item.SpecificItemCondition;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpawningConditionAdapter.class)
public class SpawningConditionAdapterMixin {

    /**
     * Injected at HEAD and cancellable so that setReturnValue can skip Cobblemon's own body; remap
     * = false because the target is a Cobblemon method looked up by its plain name.
     */
    @Inject(method = "deserialize(Lcom/google/gson/JsonElement;Ljava/lang/reflect/Type;Lcom/google/gson/JsonDeserializationContext;)Lcom/cobblemon/mod/common/api/spawning/condition/SpawningCondition;", at = @At("HEAD"), cancellable = true, remap = false)
    private void onDeserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context, CallbackInfoReturnable<SpawningCondition<?>> cir) {
        // Outside SpawnLoader's condition loading this is null, and the original method runs with
        // nothing changed.
        if (SpawnLoader.INSTANCE.getDeserializingConditionClass() != null) {
            Cobblemon_MythsAndLegends_Addon.LOGGER.info("Deserializing SpawningCondition...");
            // Gson's getAsJsonObject throws IllegalStateException when the element is not an
            // object, so non-object input fails here rather than in the original method.
            JsonObject jsonObject = json.getAsJsonObject();

            // handleCustomCondition calls context.deserialize with SpawningCondition.class; if
            // that nested call reaches this adapter, this check keeps it from taking the custom
            // branch again.
            if (!typeOfT.equals(SpawningCondition.class)) {
                boolean customConditionHandled = false;

                // Keys are visited in JSON order and the loop stops at the first handled one, e.g.
                // "custom_item_condition_minecraft_apple".
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    if (entry.getKey().startsWith("custom_item_condition_")) {
                        String conditionType = entry.getKey();
                        Cobblemon_MythsAndLegends_Addon.LOGGER.debug("Handling custom item condition: " + conditionType);
                        SpawningCondition<?> customCondition = handleCustomCondition(conditionType, jsonObject, context);
                        if (customCondition != null) {
                            Cobblemon_MythsAndLegends_Addon.LOGGER.info("Custom spawning condition handled successfully.");
                            cir.setReturnValue(customCondition);
                            cir.cancel();
                            customConditionHandled = true;
                            break;
                        }
                    }
                }

                // Nothing is cancelled on this path, so Cobblemon's own deserialize still produces
                // the result after the error is logged.
                if (!customConditionHandled) {
                    Cobblemon_MythsAndLegends_Addon.LOGGER.error("No custom item condition found or failed to handle in JSON object: " + json.toString());
                }
            }
        }
    }

    /**
     * Returns the base condition even when no appendage matched, so the caller only sees a missing
     * result if context.deserialize gives none.
     */
    @Unique
    private static SpawningCondition<?> handleCustomCondition(String conditionType, JsonObject jsonObject, JsonDeserializationContext context) {
        Cobblemon_MythsAndLegends_Addon.LOGGER.info("Handling custom condition: " + conditionType);

        SpawningCondition<?> condition = context.deserialize(jsonObject, SpawningCondition.class);
        Cobblemon_MythsAndLegends_Addon.LOGGER.debug("Deserialized main SpawningCondition.");

        boolean conditionAdded = false;

        // The factories register SpecificItemCondition through registerAppendage with a predicate
        // that accepts every spawning condition.
        List<Class<? extends AppendageCondition>> appendageClasses = AppendageCondition.Companion.getAppendages(condition);

        for (Class<? extends AppendageCondition> appendageClass : appendageClasses) {
            try {
                // Each appendage class is read from the whole JSON object, not from the value
                // under the prefixed key.
                AppendageCondition appendageCondition = context.deserialize(jsonObject, appendageClass);

                if (appendageCondition instanceof SpecificItemCondition specificItemCondition) {
                    class_2960 conditionIdentifier = specificItemCondition.getConditionIdentifier();

                    // Only an appendage whose identifier string equals the JSON key is attached;
                    // the first match ends the loop.
                    if (conditionIdentifier != null && conditionIdentifier.toString().equals(conditionType)) {
                        Cobblemon_MythsAndLegends_Addon.LOGGER.info("Deserialized specific item condition of type: " + appendageClass.getSimpleName());
                        condition.getAppendages().add(specificItemCondition);
                        conditionAdded = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Cobblemon_MythsAndLegends_Addon.LOGGER.error("Unable to deserialize specific item condition of type: " + appendageClass.getSimpleName(), e);
                // Rethrowing aborts the whole condition, so one bad appendage class stops this
                // spawn entry from loading.
                throw e;
            }
        }

        if (!conditionAdded) {
            Cobblemon_MythsAndLegends_Addon.LOGGER.warn("No specific item condition found for type: " + conditionType);
        }

        return condition;
    }
}
