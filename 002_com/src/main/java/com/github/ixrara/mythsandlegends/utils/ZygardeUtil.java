/*
 * Carries out player-requested Zygarde changes between the 10% and 50% forms and toggling of Power
 * Construct, paid in cells and cores held in a Zygarde cube bundle. exchange checks the player and
 * entity, finds the cube, takes a transition from ZygardeState, and either charges a new payment
 * from ZygardeSpawnPolicy or refunds the one saved in the Pokémon's persistent data. Cube changes
 * are rehearsed on a copy and the state is applied through applyState, which rolls itself back on
 * failure. Only then are the cube contents and the payment record written.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ZygardeUtil {
    private ZygardeUtil() {}

    // Both handlers perform the cube-validated exchange; charge toggles Power Construct instead of the form.
    public static void handleZygardeFormChange(ServerPlayer player, UUID entityId) { exchange(player, entityId, false); }
    public static void handleZygardeCharge(ServerPlayer player, UUID entityId) { exchange(player, entityId, true); }

    /**
     * Each failure path sends a feedback message or returns before the real cube or stored payment
     * is touched, so a rejected request costs nothing.
     */
    private static void exchange(ServerPlayer player, UUID entityId, boolean charge) {
        if (player==null || !player.m_20194_().m_18695_()) return;
        if (!MythsAndLegends.getConfigManager().getConfig().form_changes) { message(player, "disabled"); return; }
        if (!(player.m_284548_().m_8791_(entityId) instanceof PokemonEntity entity)) return;
        Pokemon pokemon = entity.getPokemon();
        // Rejected without a message: a battling entity, an owner UUID other than the player's, a
        // species other than zygarde, or a Pokémon that is not this exact party instance, compared
        // by reference.
        if (!player.m_6084_() || entity.isBattling() || player.m_20280_(entity)>64.0 ||
                !player.m_142582_(entity) || !player.m_20148_().equals(pokemon.getOwnerUUID()) ||
                !pokemon.getSpecies().getName().equalsIgnoreCase("zygarde") ||
                !Cobblemon.INSTANCE.getStorage().getParty(player).toGappyList().stream().anyMatch(p -> p==pokemon)) return;

        ItemStack cube = findZygardeCube(player);
        if (cube.m_41619_()) { message(player, "cube_missing"); return; }
        // The Complete form is refused before any payment is worked out.
        if (pokemon.getForm().getName().equalsIgnoreCase("Complete")) { message(player, "battle_form"); return; }
        ZygardeState before = state(pokemon);
        ZygardeState.Transition t = charge ? before.charge() : before.transform();
        int cells = ZygardeCubeBundleItem.getCellCount(cube);
        int cores = ZygardeCubeBundleItem.getCoreCount(cube);
        // Charging when already charged undoes Power Construct, and transforming from 50% goes
        // back to 10%. Both refund the earlier payment instead of taking a new one; a new charge
        // costs 50 units and a form change 40.
        boolean refund = charge ? before.charged() : !before.tenPercent();
        String key = charge ? "MythsZygardePowerPayment" : "MythsZygardeFormPayment";
        ZygardeSpawnPolicy.Payment payment;
        try {
            // With no saved record the refund falls back to the absolute transition costs, while a
            // malformed record throws and is caught below.
            payment = refund
                    ? refundPayment(pokemon.getPersistentData(), key, Math.abs(t.cellsCost()), Math.abs(t.coresCost()))
                    : ZygardeSpawnPolicy.payment(cells, cores, charge ? 50 : 40);
        } catch (IllegalArgumentException invalid) {
            MythsAndLegends.getLogger().error("Invalid saved Zygarde payment for {}; state retained", pokemon.getUuid(), invalid);
            message(player, "change_failed"); return;
        }
        // A null payment means the cube cannot cover the required units.
        if (payment == null) { message(player, "insufficient_charge", charge ? 50 : 40); return; }
        // Refunds return the stored payment to the cube, so costs become negative.
        int sign = refund ? -1 : 1;
        ZygardeState.Transition actual = new ZygardeState.Transition(
                t.target(), sign * payment.cells(), sign * payment.cores());
        // Refunds can fail here when the returned amounts would overflow the 95-cell or 5-core
        // limit.
        if (!actual.fits(cells, cores, 95, 5)) {
            message(player, refund ? "insufficient_space_detailed" : "insufficient_resources_detailed",
                    Math.abs(actual.cellsCost()), Math.abs(actual.coresCost())); return;
        }
        // Adjust a copy first; the real cube is only updated once the form change has succeeded.
        ItemStack copy = cube.m_41777_();
        // If either part moves fewer items than asked, the change stops before the Pokémon is
        // altered.
        if (!adjust(copy, actual.cellsCost(), true) || !adjust(copy, actual.coresCost(), false)) {
            message(player, "change_failed"); return;
        }
        try {
            if (!applyState(pokemon, actual.target())) { message(player, "change_failed"); return; }
        } catch (RuntimeException failure) {
            MythsAndLegends.getLogger().error("Zygarde change failed for {} before cube payment", pokemon.getUuid(), failure);
            message(player, "change_failed"); return;
        }
        // Commits the copy by replacing the real cube's Items list with the copy's compound-tag
        // list.
        cube.m_41784_().m_128365_("Items", copy.m_41784_().m_128437_("Items", 10).m_6426_());
        // A refund leaves a zero record, so the same payment cannot be returned twice; otherwise
        // the payment is saved for a later refund.
        storePayment(pokemon.getPersistentData(), key,
                refund ? new ZygardeSpawnPolicy.Payment(0, 0) : payment);
        pokemon.getAnyChangeObservable().emit(pokemon);
        ZygardeSpawning.capture(player);
        player.m_150109_().m_6596_(); player.f_36096_.m_38946_();
        message(player, charge ? (actual.target().charged() ? "charge_success" : "uncharge_success") : "change_success",
                actual.target().form());
    }

    /**
     * Reads a saved payment. An absent key gives the legacy amounts. A non-compound value, a
     * schema other than 1, non-int fields, or amounts outside 0–95 cells and 0–5 cores throw
     * IllegalArgumentException.
     */
    static ZygardeSpawnPolicy.Payment refundPayment(CompoundTag data, String key,
                                                           int legacyCells, int legacyCores) {
        if (!data.m_128441_(key)) return new ZygardeSpawnPolicy.Payment(legacyCells, legacyCores);
        if (!data.m_128425_(key, 10)) throw new IllegalArgumentException("Invalid Zygarde payment record");
        CompoundTag tag = data.m_128469_(key);
        if (tag.m_128451_("schema") != 1 || !tag.m_128425_("cells", 3) || !tag.m_128425_("cores", 3)) {
            throw new IllegalArgumentException("Invalid Zygarde payment schema");
        }
        int cells = tag.m_128451_("cells"), cores = tag.m_128451_("cores");
        if (cells < 0 || cells > 95 || cores < 0 || cores > 5) {
            throw new IllegalArgumentException("Invalid Zygarde payment amounts");
        }
        return new ZygardeSpawnPolicy.Payment(cells, cores);
    }

    /**
     * Writes the payment as a schema-1 compound, replacing any earlier record under the key, in
     * the shape refundPayment accepts.
     */
    static void storePayment(CompoundTag data, String key, ZygardeSpawnPolicy.Payment payment) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("schema", 1); tag.m_128405_("cells", payment.cells()); tag.m_128405_("cores", payment.cores());
        data.m_128365_(key, tag);
    }

    /**
     * Gives the form's share of a paid total: a zero payment passes unchanged, otherwise the total
     * must be 95 units and the part ZygardeSpawnPolicy allots to a 10-unit body is subtracted.
     */
    static ZygardeSpawnPolicy.Payment formCredit(ZygardeSpawnPolicy.Payment paid) {
        if (paid.units()==0) return paid;
        ZygardeSpawnPolicy.Payment body = ZygardeSpawnPolicy.payment(paid.cells(), paid.cores(), 10);
        if (body==null || paid.units()!=95) throw new IllegalArgumentException(
                "A caught 50% spawn must account for its 10% body and 40% form");
        return new ZygardeSpawnPolicy.Payment(paid.cells()-body.cells(), paid.cores()-body.cores());
    }

    /**
     * A positive cost removes items, a negative cost adds its absolute value, and zero succeeds at
     * once. The result is true only if exactly that many moved, e.g. a cell cost of -3 must add 3
     * cells.
     */
    private static boolean adjust(ItemStack cube, int cost, boolean cells) {
        if (cost==0) return true;
        int actual = cost>0
                ? (cells ? ZygardeCubeBundleItem.removeCells(cube, cost) : ZygardeCubeBundleItem.removeCores(cube, cost))
                : (cells ? ZygardeCubeBundleItem.addCells(cube, -cost) : ZygardeCubeBundleItem.addCores(cube, -cost));
        return actual == Math.abs(cost);
    }

    /**
     * Any form name other than 10% counts as not ten percent.
     */
    public static ZygardeState state(Pokemon pokemon) {
        return new ZygardeState(pokemon.getForm().getName().equalsIgnoreCase("10%"),
                pokemon.getAbility().getTemplate().getName().equals("powerconstruct"));
    }

    /**
     * Returns false without changes when the form feature or target ability is missing. Otherwise
     * it sets the form, refreshes aspects, form and ability, and succeeds only if the resulting
     * form and ability names match the target.
     */
    static boolean applyState(Pokemon pokemon, ZygardeState target) {
        StringSpeciesFeature form = (StringSpeciesFeature) pokemon.getFeature("mal_zygarde_form");
        if (form==null || Abilities.INSTANCE.get(target.ability())==null) return false;
        String old = form.getValue(); Ability oldAbility = pokemon.getAbility();
        boolean success=false;
        try {
            form.setValue(target.tenPercent()?"10%":"50%"); pokemon.markFeatureDirty(form);
            pokemon.updateAspects(); pokemon.updateForm();
            pokemon.updateAbility(Abilities.INSTANCE.get(target.ability()).create(target.charged()));
            success = pokemon.getForm().getName().equalsIgnoreCase(target.form())
                    && pokemon.getAbility().getTemplate().getName().equals(target.ability());
            return success;
        } finally {
            if (!success) {
                form.setValue(old); pokemon.markFeatureDirty(form); pokemon.updateAspects(); pokemon.updateForm();
                pokemon.updateAbility(oldAbility);
            }
        }
    }

    /**
     * Checks the two held stacks first, then each stack of the inventory list, and otherwise
     * returns the fallback stack that exchange reports as a missing cube.
     */
    public static ItemStack findZygardeCube(ServerPlayer player) {
        if (player.m_21205_().m_41720_() instanceof ZygardeCubeBundleItem) return player.m_21205_();
        if (player.m_21206_().m_41720_() instanceof ZygardeCubeBundleItem) return player.m_21206_();
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_41720_() instanceof ZygardeCubeBundleItem) return stack;
        return ItemStack.f_41583_;
    }

    /**
     * The form name is read by prefix "10" for 10% and suffix "-C" for charged; a null Pokémon
     * reports false.
     */
    public static void attemptZygardeFormChange(Pokemon pokemon, String form, boolean animation, Consumer<Boolean> result) {
        result.accept(pokemon!=null && applyState(pokemon,
                new ZygardeState(form.startsWith("10"), form.endsWith("-C"))));
    }
    
    /**
     * Sends a translated feedback line under the mythsandlegends.feedback.zygarde prefix, with
     * values as arguments.
     */
    private static void message(ServerPlayer player, String key, Object... values) {
        player.m_5661_(Component.m_237110_("mythsandlegends.feedback.zygarde." + key, values), false);
    }
}
