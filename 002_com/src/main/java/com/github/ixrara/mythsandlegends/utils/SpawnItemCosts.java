/*
 * Finds item costs attached to spawn conditions and takes them from a player's inventory. reserve
 * deducts plain item requirements from a working list of slots and then from container contents,
 * and Zygarde cube charge from inside the cube. Only when every cost succeeds are the changed
 * slots written back and a Debit returned. The caller then spawns, may pass the result to
 * recordSpawn, and calls finish once; a failed spawn either restores the saved slots or hands back
 * the recorded refunds.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.CompositeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.EntitySpawnResult;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ItemRequirementsCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ZygardeCubeChargeCondition;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class SpawnItemCosts {
    private SpawnItemCosts() {}

    /**
     * An empty required-item list alone does not count as a cost; a cube rule counts only when
     * configured.
     */
    public static boolean hasCosts(SpawnDetail detail) {
        CompositeSpawningCondition composite = detail.getCompositeCondition();
        return Stream.concat(detail.getConditions().stream(), composite == null ? Stream.empty() : composite.getConditions().stream())
            .map(SpawningCondition::getAppendages)
            .flatMap(Collection::stream)
            .anyMatch(a -> a instanceof ItemRequirementsCondition key && !key.getRequiredItems().isEmpty() || a instanceof ZygardeCubeChargeCondition cube && cube.configured());
    }

    public static boolean hasCubeRule(SpawnDetail detail) {
        CompositeSpawningCondition composite = detail.getCompositeCondition();
        return Stream.concat(detail.getConditions().stream(), composite == null ? Stream.empty() : composite.getConditions().stream())
            .anyMatch(SpawnItemCosts::hasCubeRule);
    }

    static boolean hasCubeRule(SpawningCondition<?> condition) {
        return condition.getAppendages().stream()
            .anyMatch(a -> a instanceof ZygardeCubeChargeCondition cube && cube.configured());
    }

    /**
     * Returns null when any cost cannot be met, and then nothing has been written to the
     * inventory; mode and forced decide which requirements are charged now.
     */
    public static Debit reserve(ServerPlayer player, List<SpawningCondition<?>> conditions, int mode, boolean forced) {
        ConfigVariables cfg = MythsAndLegends.getConfigManager().getConfig();
        // before keeps the starting state of every slot, for spotting changed slots and for
        // restoring them on failure.
        List<ItemStack> before = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            before.add(player.m_150109_().m_8020_(i).m_41777_());
        }
        List<ItemStack> after = before.stream().map(ItemStack::m_41777_).collect(Collectors.toCollection(ArrayList::new));
        // Each portion taken is recorded so finish can give it back when the slots can no longer
        // simply be restored.
        List<ItemStack> refunds = new ArrayList<>();
        ZygardeSpawnPolicy.Payment formCredit = null;
        // Requirements with model_data sort first (false before true) so specific needs claim
        // their stacks first; e.g. needing one model-5 apple and two of any apple, while holding
        // one model-5 and two plain apples, a generic-first order could use up the model-5 apple.
        List<ItemRequirementsCondition.ItemEntry> itemCosts = conditions.stream()
            .flatMap(c -> c.getAppendages().stream())
            .filter(ItemRequirementsCondition.class::isInstance)
            .map(ItemRequirementsCondition.class::cast)
            .flatMap(key -> key.getRequiredItems().stream())
            .filter(requirement -> requirement.consumes(mode, forced))
            .sorted(Comparator.comparing(requirement -> requirement.model_data == null))
            .toList();
        for (ItemRequirementsCondition.ItemEntry entry : itemCosts) {
            if (!take(after, entry.getItemLocation(), entry.count, entry.model_data, cfg.inventory_check_bundles, cfg.inventory_check_shulker_boxes, refunds)) {
                return null;
            }
        }
        for (SpawningCondition<?> condition : conditions) {
            for (AppendageCondition appendage : condition.getAppendages()) {
                if (appendage instanceof ZygardeCubeChargeCondition cube && cube.configured()) {
                    // The slot of the stack ZygardeSpawning.cube returns is found by identity in
                    // the inventory, so the matching entry of after is charged; a cube not found
                    // there fails.
                    ItemStack original = ZygardeSpawning.cube(player);
                    int slot = -1;
                    for (int i = 0; i < before.size(); i++) {
                        if (player.m_150109_().m_8020_(i) == original) {
                            slot = i;
                            break;
                        }
                    }
                    if (slot < 0) {
                        return null;
                    }
                    ItemStack selected = after.get(slot);
                    ZygardeSpawning.View view = ZygardeSpawning.view(selected);
                    if (!cube.matches(view)) {
                        return null;
                    }
                    boolean consume = ZygardeSpawnPolicy.consume(mode, forced, cube.consume_charge);
                    // A spawn request other than COLLECT carries a zero credit even when nothing
                    // is consumed; a FIFTY request that consumes replaces it with the credit from
                    // the actual payment.
                    if (cube.zygarde_spawn != null && cube.requested() != ZygardeSpawnPolicy.Spawn.COLLECT) {
                        formCredit = new ZygardeSpawnPolicy.Payment(0, 0);
                    }
                    if (consume) {
                        int cells = cube.required_cells;
                        int cores = cube.required_cores;
                        // With a spawn request, the policy's payment from the cube's cells and
                        // cores replaces the fixed required amounts; null means the cube cannot
                        // pay.
                        if (cube.zygarde_spawn != null) {
                            ZygardeSpawnPolicy.Payment payment = ZygardeSpawnPolicy.payment(view.cells(), view.cores(), ZygardeSpawnPolicy.cost(cube.requested()));
                            if (payment == null) {
                                return null;
                            }
                            cells = payment.cells();
                            cores = payment.cores();
                            if (cube.requested() == ZygardeSpawnPolicy.Spawn.FIFTY) {
                                formCredit = ZygardeUtil.formCredit(payment);
                            }
                        }
                        // Cells are taken before cores; if cores then fail, null is returned
                        // before the write-back.
                        if (!takeInsideBundle(selected, s -> s.m_150930_(ZygardeCubeBundleItem.getCellItem()), cells, refunds)
                            || !takeInsideBundle(selected, s -> s.m_150930_(ZygardeCubeBundleItem.getCoreItem()), cores, refunds)) {
                            return null;
                        }
                    }
                }
            }
        }
        // Only pay after every configured cost class has been validated.
        for (int i = 0; i < after.size(); i++) {
            if (!ItemStack.m_41728_(before.get(i), after.get(i))) {
                player.m_150109_().m_6836_(i, after.get(i).m_41777_());
            }
        }
        player.m_150109_().m_6596_();
        return new Debit(player, before, after, refunds, formCredit);
    }

    /**
     * Fails at once for a null id, an amount of zero or less, or an id the registry check rejects.
     * With model set, only stacks whose CustomModelData equals it match. Loose slots are drained
     * first, then container contents in slot order as InventoryTracking.contents gives them under
     * the bundle and shulker flags; e.g. needing 5 with 3 loose and 4 in a bundle takes 3, then 2.
     */
    static boolean take(List<ItemStack> slots, ResourceLocation id, int amount, Integer model, boolean bundles, boolean shulkers, List<ItemStack> refunds) {
        if (id == null || amount <= 0 || !BuiltInRegistries.f_257033_.m_7804_(id)) {
            return false;
        }
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        Predicate<ItemStack> matches = s -> !s.m_41619_() && s.m_150930_(item) && (model == null || s.m_41783_() != null && s.m_41783_().m_128425_("CustomModelData", 99) && s.m_41783_().m_128451_("CustomModelData") == model);
        int left = takeDirect(slots, matches, amount, refunds);
        for (ItemStack outer : slots) {
            if (left == 0) {
                break;
            }
            ListTag contents = InventoryTracking.contents(outer, bundles, shulkers);
            if (contents != null) {
                left = takeContents(contents, matches, left, refunds);
            }
        }
        return left == 0;
    }

    private static boolean takeInsideBundle(ItemStack cube, Predicate<ItemStack> matches, int amount, List<ItemStack> refunds) {
        // A negative amount fails and zero succeeds without reading the cube; otherwise the cube
        // is read with bundles on and shulkers off, and missing contents fail.
        if (amount < 0) {
            return false;
        }
        if (amount == 0) {
            return true;
        }
        ListTag contents = InventoryTracking.contents(cube, true, false);
        return contents != null && takeContents(contents, matches, amount, refunds) == 0;
    }

    /**
     * Returns the amount still owed; e.g. owing 6 with entries of 4 and 5 empties the first and
     * leaves 3 in the second.
     */
    private static int takeContents(ListTag entries, Predicate<ItemStack> matches, int amount, List<ItemStack> refunds) {
        for (int i = 0; i < entries.size() && amount > 0; i++) {
            CompoundTag entry = entries.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(entry);
            if (matches.test(stack)) {
                int take = Math.min(amount, stack.m_41613_());
                refunds.add(stack.m_255036_(take));
                stack.m_41774_(take);
                amount -= take;
                if (stack.m_41619_()) {
                    // Stepping back keeps the entry that slid into this index from being skipped.
                    entries.remove(i--);
                } else {
                    // The reduced stack is re-encoded and passed to updateEntry with the entry
                    // still in the list, so the change lands in the container's data.
                    updateEntry(entry, stack.m_41739_(new CompoundTag()));
                }
            }
        }
        return amount;
    }

    static void updateEntry(CompoundTag original, CompoundTag encoded) {
        original.m_128391_(encoded);
    }

    /**
     * Every slot is visited, but taking stops once amount reaches zero; stacks in slots are
     * reduced in place and the remainder is returned.
     */
    static int takeDirect(List<ItemStack> slots, Predicate<ItemStack> matches, int amount, List<ItemStack> refunds) {
        for (ItemStack stack : slots) {
            if (amount > 0 && matches.test(stack)) {
                int take = Math.min(amount, stack.m_41613_());
                refunds.add(stack.m_255036_(take));
                stack.m_41774_(take);
                amount -= take;
            }
        }
        return amount;
    }

    public static int count(ServerPlayer player, Item item) {
        return InventoryTracking.count(player, item, null);
    }

    public static final class Debit {
        private final ServerPlayer player;
        private final List<ItemStack> before;
        private final List<ItemStack> after;
        private final List<ItemStack> refunds;
        private boolean finished;
        /**
         * Null when no cube rule carried a spawn request, in which case recordSpawn does nothing.
         */
        private final ZygardeSpawnPolicy.Payment formCredit;

        private Debit(ServerPlayer player, List<ItemStack> before, List<ItemStack> after, List<ItemStack> refunds, ZygardeSpawnPolicy.Payment formCredit) {
            this.player = player;
            this.before = before;
            this.after = after;
            this.refunds = refunds;
            this.formCredit = formCredit;
        }

        public void recordSpawn(EntitySpawnResult result) {
            if (result == null || formCredit == null) {
                return;
            }
            for (Entity entity : result.getEntities()) {
                // Every spawned entity whose species name is zygarde, ignoring case, gets the
                // credit stored under MythsZygardeFormPayment.
                if (entity instanceof PokemonEntity pokemon && pokemon.getPokemon().getSpecies().getName().equalsIgnoreCase("zygarde")) {
                    ZygardeUtil.storePayment(pokemon.getPokemon().getPersistentData(), "MythsZygardeFormPayment", formCredit);
                }
            }
        }

        public void finish(boolean success) {
            // A second finish throws, so one reservation cannot be refunded twice.
            if (finished) {
                throw new IllegalStateException("Spawn reservation already completed");
            }
            finished = true;
            if (!success) {
                // unchanged stays true only if every slot reserve changed still matches its after
                // state in the inventory.
                boolean unchanged = true;
                for (int i = 0; i < this.after.size(); i++) {
                    if (!ItemStack.m_41728_(this.before.get(i), this.after.get(i)) && !ItemStack.m_41728_(this.player.m_150109_().m_8020_(i), this.after.get(i))) {
                        unchanged = false;
                    }
                }
                if (unchanged) {
                    // Then those slots get the before stacks back; e.g. 8 apples reduced to 5,
                    // still 5, become 8 again.
                    for (int i = 0; i < this.after.size(); i++) {
                        if (!ItemStack.m_41728_(this.before.get(i), this.after.get(i))) {
                            this.player.m_150109_().m_6836_(i, this.before.get(i).m_41777_());
                        }
                    }
                } else {
                    // Otherwise a charged slot was altered, so the taken portions go back through
                    // m_150079_; e.g. 8 reduced to 5, one more used, plus the 3 refunded gives 7.
                    for (ItemStack refund : this.refunds) {
                        this.player.m_150109_().m_150079_(refund.m_41777_());
                    }
                }
            }
            this.player.m_150109_().m_6596_();
            this.player.f_36096_.m_38946_();
        }
    }
}
