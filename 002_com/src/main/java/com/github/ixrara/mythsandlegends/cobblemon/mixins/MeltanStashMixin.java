/*
 * Cobblemon's stash handling is intercepted so that Meltan can take items into an integer species
 * feature. The hook runs before `handleItem`. When the Pokémon is Meltan, the feature is
 * registered for it and the item has a point value, the hook decides the result itself. In every
 * other case it returns without a value and Cobblemon's own logic runs. An accepted item moves the
 * feature's value through `MeltanProgress.advance`, stores it, marks it dirty and plays a sound.
 */
package com.github.ixrara.mythsandlegends.cobblemon.mixins;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.feature.StashHandler;
import com.github.ixrara.mythsandlegends.utils.MeltanProgress;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets Meltan accept items into its {@code meltan_iron_charge} feature and hands every
 * other case back to Cobblemon's stash handler.
 */
@Mixin(value = StashHandler.class, remap = false)
public abstract class MeltanStashMixin {
    /**
     * Because the injection is cancellable at HEAD, setting a return value skips the original
     * `handleItem`. Returning without setting one leaves the original call untouched.
     */
    @Inject(method = "handleItem(Lcom/cobblemon/mod/common/pokemon/Pokemon;Lnet/minecraft/world/item/Item;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void mal$acceptIron(Pokemon pokemon, Item item, CallbackInfoReturnable<Boolean> cir) {
        // The full namespaced identifier is compared, so only the `cobblemon:meltan` species
        // matches.
        if (!pokemon.getSpecies().getResourceIdentifier().toString().equals("cobblemon:meltan")) return;

        SpeciesFeatureProvider<?> raw = SpeciesFeatures.getFeature("meltan_iron_charge");
        if (!(raw instanceof IntSpeciesFeatureProvider provider)) return;
        // The provider must be attached to this species; otherwise the item falls through.
        if (!SpeciesFeatures.getFeaturesFor(pokemon.getSpecies()).contains(provider)) return;

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        Integer points = provider.getItemPoints().get(id);
        // Items without points fall through to Cobblemon's handler.
        if (points == null) return;

        // Refuse mid-battle.
        if (pokemon.getEntity() != null && pokemon.getEntity().isBattling()) {
            cir.setReturnValue(false);
            return;
        }

        // A freshly invoked feature is attached to the Pokémon only when its value actually
        // changes, so a rejected item leaves no new empty feature behind.
        boolean added = false;
        IntSpeciesFeature feature = provider.get(pokemon);
        if (feature == null) {
            feature = provider.invoke(pokemon);
            added = true;
        }
        if (feature == null) {
            cir.setReturnValue(false);
            return;
        }

        int next = MeltanProgress.advance(feature.getValue(), provider.getMax(), points);
        // An unchanged value means the item had no effect; it is rejected and nothing is stored.
        if (next == feature.getValue()) {
            cir.setReturnValue(false);
            return;
        }

        if (added) pokemon.getFeatures().add(feature);
        feature.setValue(next);
        pokemon.markFeatureDirty(feature);

        if (pokemon.getEntity() != null) {
            pokemon.getEntity().playSound(CobblemonSounds.GIMMIGHOUL_GIVE_ITEM, 1F, 1F);
        }
        // True tells the caller the item was accepted.
        cir.setReturnValue(true);
    }
}
