// Stand-in for the creature mod's Pokémon (com.cobblemon.mod.common.pokemon.Pokemon): species, form, aspects (forced
// aspects plus those of every registered AspectProvider and of the species' aspect-giving features; the form follows
// them), the add-on's persistentData tag, held item (swapHeldItem fires HELD_ITEM_POST), species features, owner (set
// while in a party or PC), the entity while one is in a level, and NBT save/load of all of it (1.5 forms:
// saveToNBT(CompoundTag), Pokemon.Companion.loadFromNBT(CompoundTag)).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HeldItemEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.aspect.AspectProvider;
import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Pokemon {
    public static final Companion Companion = new Companion();

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private FormData form;
    private Set<String> aspects = Set.of();
    private Set<String> forcedAspects = new HashSet<>();
    private CompoundTag persistentData = new CompoundTag();
    private ItemStack heldItem = ItemStack.f_41583_;
    private final List<SpeciesFeature> features = new ArrayList<>();
    private final SimpleObservable<Pokemon> anyChangeObservable = new SimpleObservable<>();
    private MutableComponent nickname;
    private int level = 1;
    private boolean shiny;
    private boolean tradeable = true;
    private Ability ability;
    private PokemonStore store;
    private PokemonEntity entity;

    /** A new Pokémon of the species: standard form, first listed ability, its species' features at their defaults. */
    public Pokemon(Species species) {
        this.species = species;
        this.form = species.getStandardForm();
        List<String> abilityNames = species.getAbilities();
        AbilityTemplate template = abilityNames.isEmpty() ? Abilities.DUMMY : Abilities.INSTANCE.register(abilityNames.get(0));
        this.ability = template.create(false);
        for (SpeciesFeatureProvider<?> provider : SpeciesFeatures.getFeaturesFor(species)) {
            SpeciesFeature feature = provider.invoke(this);
            if (feature != null) features.add(feature);
        }
        updateAspects();
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public void setForm(FormData form) {
        this.form = form;
        anyChangeObservable.emit(this);
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public Set<String> getForcedAspects() {
        return forcedAspects;
    }

    public void setForcedAspects(Set<String> forcedAspects) {
        this.forcedAspects = new HashSet<>(forcedAspects);
        updateAspects();
    }

    /** Gathers the aspects again (forced, registered providers, aspect-giving features) and updates the form. */
    public void updateAspects() {
        Set<String> next = new HashSet<>(forcedAspects);
        for (AspectProvider provider : AspectProvider.Companion.getProviders()) {
            next.addAll(provider.provide(this));
        }
        for (SpeciesFeatureProvider<?> provider : SpeciesFeatures.getFeaturesFor(species)) {
            if (provider instanceof AspectProvider aspectProvider) next.addAll(aspectProvider.provide(this));
        }
        aspects = Set.copyOf(next);
        updateForm();
    }

    /** Sets the form the species gives for the current aspects. */
    public void updateForm() {
        FormData next = species.getForm(aspects);
        if (!next.equals(form)) setForm(next);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public ItemStack heldItem() {
        return heldItem;
    }

    /**
     * Gives the Pokémon one of the stack (decrementing the stack if asked) and returns the item it held before; fires
     * HELD_ITEM_POST with both.
     */
    public ItemStack swapHeldItem(ItemStack stack, boolean decrement) {
        ItemStack giving = stack.m_41619_() ? ItemStack.f_41583_ : stack.m_255036_(1);
        if (decrement && !stack.m_41619_()) stack.m_41774_(1);
        ItemStack existing = heldItem;
        heldItem = giving;
        anyChangeObservable.emit(this);
        CobblemonEvents.HELD_ITEM_POST.post(new HeldItemEvent.Post(this, giving, existing));
        return existing;
    }

    public List<SpeciesFeature> getFeatures() {
        return features;
    }

    public SpeciesFeature getFeature(String name) {
        for (SpeciesFeature feature : features) {
            if (feature.getName().equals(name)) return feature;
        }
        return null;
    }

    /** Marks a feature's value as changed (the creature mod syncs it to clients); notifies change observers. */
    public void markFeatureDirty(SpeciesFeature feature) {
        anyChangeObservable.emit(this);
    }

    public SimpleObservable<Pokemon> getAnyChangeObservable() {
        return anyChangeObservable;
    }

    /** Set by the party or PC that now holds the Pokémon (null when it leaves). */
    public void setStore(PokemonStore store) {
        this.store = store;
    }

    public UUID getOwnerUUID() {
        return store == null ? null : store.getUuid();
    }

    public ServerPlayer getOwnerPlayer() {
        return store == null ? null : store.getPlayer();
    }

    public boolean isPlayerOwned() {
        return getOwnerUUID() != null;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    /** Set by the PokemonEntity made for this Pokémon. */
    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }

    /** Host-facing: sends the Pokémon out as an entity at the position of the level (recalling an earlier one). */
    public PokemonEntity sendOut(ServerLevel level, Vec3 position) {
        recall();
        PokemonEntity sent = new PokemonEntity(level, this);
        sent.setPos(position.x, position.y, position.z);
        level.addFreshEntity(sent);
        return sent;
    }

    /** Takes the Pokémon's entity out of its level. */
    public void recall() {
        if (entity != null) entity.discard();
        entity = null;
    }

    public boolean getTradeable() {
        return tradeable;
    }

    public void setTradeable(boolean tradeable) {
        this.tradeable = tradeable;
    }

    public void setNickname(MutableComponent nickname) {
        this.nickname = nickname;
    }

    /** The nickname, else the species name. */
    public MutableComponent getDisplayName() {
        return nickname != null ? nickname.m_6881_() : Component.m_237113_(species.getName());
    }

    public int getLevel() {
        return level;
    }

    /**
     * The value is stored as given, with no range check and no experience update, unlike the
     * creature mod, which keeps the level between 1 and its configured maximum level.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    private boolean hasLabel(String label) {
        return species.getLabels().contains(label) || form.getLabels().contains(label);
    }

    public boolean isLegendary() {
        return hasLabel("legendary");
    }

    public boolean isMythical() {
        return hasLabel("mythical");
    }

    public boolean isUltraBeast() {
        return hasLabel("ultra_beast");
    }

    public Ability getAbility() {
        return ability;
    }

    public void updateAbility(Ability ability) {
        this.ability = ability;
        anyChangeObservable.emit(this);
    }

    /**
     * Only these fields are written, so a save made here holds less than the creature mod's, which
     * also stores IVs, EVs, moves, nature, gender, health, experience and friendship.
     */
    public CompoundTag saveToNBT(CompoundTag nbt) {
        nbt.m_128362_("UUID", uuid);
        nbt.m_128359_("Species", species.getResourceIdentifier().toString());
        nbt.m_128359_("FormId", form.getName());
        nbt.m_128405_("Level", level);
        nbt.m_128379_("Shiny", shiny);
        nbt.m_128379_("Tradeable", tradeable);
        if (nickname != null) nbt.m_128359_("Nickname", nickname.getString());
        ListTag forced = new ListTag();
        forcedAspects.forEach(aspect -> forced.add(StringTag.m_129297_(aspect)));
        nbt.m_128365_("ForcedAspects", forced);
        nbt.m_128365_("PersistentData", persistentData.m_6426_());
        if (!heldItem.m_41619_()) nbt.m_128365_("HeldItem", heldItem.m_41739_(new CompoundTag()));
        ListTag featureList = new ListTag();
        for (SpeciesFeature feature : features) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", feature.getName());
            if (feature instanceof IntSpeciesFeature number) entry.m_128405_("Int", number.getValue());
            else if (feature instanceof StringSpeciesFeature text) entry.m_128359_("String", text.getValue());
            featureList.add(entry);
        }
        nbt.m_128365_("Features", featureList);
        nbt.m_128359_("Ability", ability.getTemplate().getName());
        nbt.m_128379_("AbilityForced", ability.getForced());
        return nbt;
    }

    private void loadFromNBT(CompoundTag nbt) {
        if (nbt.m_128403_("UUID")) uuid = nbt.m_128342_("UUID");
        level = nbt.m_128451_("Level");
        shiny = nbt.m_128471_("Shiny");
        tradeable = !nbt.m_128441_("Tradeable") || nbt.m_128471_("Tradeable");
        nickname = nbt.m_128441_("Nickname") ? Component.m_237113_(nbt.m_128461_("Nickname")) : null;
        persistentData = nbt.m_128469_("PersistentData");
        heldItem = nbt.m_128441_("HeldItem") ? ItemStack.m_41712_(nbt.m_128469_("HeldItem")) : ItemStack.f_41583_;
        features.clear();
        ListTag featureList = nbt.m_128437_("Features", 10);
        for (int i = 0; i < featureList.size(); i++) {
            CompoundTag entry = featureList.m_128728_(i);
            if (entry.m_128441_("Int")) features.add(new IntSpeciesFeature(entry.m_128461_("Name"), entry.m_128451_("Int")));
            else features.add(new StringSpeciesFeature(entry.m_128461_("Name"), entry.m_128461_("String")));
        }
        AbilityTemplate template = Abilities.INSTANCE.get(nbt.m_128461_("Ability"));
        if (template != null) ability = template.create(nbt.m_128471_("AbilityForced"));
        Set<String> forced = new HashSet<>();
        ListTag forcedList = nbt.m_128437_("ForcedAspects", 8);
        for (int i = 0; i < forcedList.size(); i++) forced.add(forcedList.m_128778_(i));
        forcedAspects = forced;
        updateAspects();
        String formName = nbt.m_128461_("FormId");
        for (FormData candidate : species.getForms()) {
            if (candidate.getName().equals(formName)) form = candidate;
        }
    }

    public static final class Companion {
        /** A Pokémon read back from saveToNBT's output; throws when its species is not loaded. */
        public Pokemon loadFromNBT(CompoundTag nbt) {
            ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("Species"));
            Species species = PokemonSpecies.getByIdentifier(id);
            if (species == null) {
                throw new IllegalArgumentException("Unknown species " + nbt.m_128461_("Species"));
            }
            Pokemon pokemon = new Pokemon(species);
            pokemon.loadFromNBT(nbt);
            return pokemon;
        }
    }
}
