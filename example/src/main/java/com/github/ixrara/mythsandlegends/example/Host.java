package com.github.ixrara.mythsandlegends.example;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedPreEvent;
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.data.CobblemonDataProvider;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.networking.NetworkManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Plays the host's part: the game with its loader. It calls the mod's entrypoints from fabric.mod.json,
 * starts the stand-in server, loads a datapack folder, joins one player and runs what the player does, line
 * by line, printing what the player receives.
 *
 * <p>Usage: {@code Host <datapack folder> [game folder]}, then lines on standard input: {@code /command},
 * or one of the words of {@link #run(String)}.
 */
public final class Host {
    public final MinecraftServer server;
    public final ServerPlayer player;
    private final PrintStream out;
    private final Path datapack;
    /** The options of the interact wheel last opened. */
    private List<InteractWheelOption> wheel = List.of();

    /** Starts everything up to the joined player. */
    public Host(Path datapack, Path gameFolder, PrintStream out) throws IOException {
        this.out = out;
        this.datapack = datapack;
        System.setProperty("architectury.gameDir", gameFolder.toString());
        callEntrypoints();

        server = new MinecraftServer(gameFolder.resolve("world"));
        ServerLevel level = server.m_129783_();
        CommandRegistrationEvent.EVENT.invoker().register(server.getCommands().getDispatcher(),
                new CommandBuildContext(), Commands.CommandSelection.DEDICATED);
        CobblemonDataProvider.INSTANCE.reload(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(datapack)));
        LifecycleEvent.SERVER_BEFORE_START.invoker().stateChanged(server);
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(server);
        LifecycleEvent.SERVER_LEVEL_LOAD.invoker().act(level);
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);

        // The world around the spawn point: a flat floor, where the game would generate terrain.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.DIRT.defaultBlockState(), 3);
            }
        }
        player = new ServerPlayer(server, level, "Player");
        player.setPos(0.5, 64, 0.5);
        join();
        server.runAllTasks();
        printMessages();
    }

    /** The player joins: online on the server, the client connected with its own level and player. */
    private void join() {
        if (server.m_6846_().m_11259_(player.m_20148_()) != null) return;
        server.m_6846_().placeNewPlayer(player);
        CobblemonWorldSpawnerManager.INSTANCE.onPlayerLogin(player);
        NetworkManager.setClientPlayer(player);
        Minecraft client = Minecraft.m_91087_();
        client.f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
        client.f_91074_ = new LocalPlayer(client.f_91073_, player.m_20148_(), "Player");
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    /** The main and client entrypoints named by fabric.mod.json, in its order. */
    private static void callEntrypoints() throws IOException {
        JsonObject mod;
        try (var reader = new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) instantiate(name.getAsString())).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) instantiate(name.getAsString())).onInitializeClient();
        }
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Cannot load entrypoint " + className, failure);
        }
    }

    /**
     * Runs one line: {@code /command}, {@code tab <partial command>}, {@code give <item> [count]},
     * {@code select <hotbar slot>}, {@code use}, {@code sneak on|off}, {@code op <level>},
     * {@code party <properties>}, {@code spawn [seed]}, {@code click <slot> [button] [type]}, {@code menu},
     * {@code tooltip}, {@code hold <party slot>}, {@code interact <party slot>}, {@code wheel <party slot>},
     * {@code press <option>}, {@code look}, {@code load <saved creature file>}, {@code reload [pack folder]},
     * {@code battle <rule>[,<rule>...]}, {@code tick [n]}, {@code leave}, {@code join} or {@code stop}. Returns false once the server has stopped.
     */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "give" -> {
                ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(words[1])),
                        words.length > 2 ? Integer.parseInt(words[2]) : 1);
                out.println("given " + stack.m_41613_() + " " + stack.getHoverName().getString());
                player.m_150109_().add(stack);
            }
            case "select" -> player.m_150109_().selected = Integer.parseInt(words[1]);
            case "use" -> {
                InteractionResultHolder<ItemStack> result = player.m_21205_().m_41720_()
                        .m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
                player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
                out.println("use: " + result.getResult());
            }
            case "op" -> player.setPermissionLevel(Integer.parseInt(words[1]));
            case "party" -> {
                Pokemon pokemon = PokemonProperties.parse(line.trim().substring(6)).create();
                Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
                out.println("party + " + pokemon.getSpecies().getName() + " " + pokemon.getAspects());
            }
            case "tab" -> {
                CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
                // The typed text as the client sends it: without the slash, trailing space kept.
                String typed = line.substring(line.indexOf("tab") + 4).replaceFirst("^/", "");
                Suggestions suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(typed, player.m_20203_())).join();
                out.println("tab: " + suggestions.getList().stream().map(Suggestion::getText).toList());
            }
            case "sneak" -> player.setShiftKeyDown(words[1].equals("on"));
            case "spawn" -> {
                PlayerSpawner spawner = CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(player.m_20148_());
                out.println("spawn: " + spawner.runSpawnAttempt(new Random(words.length > 1 ? Long.parseLong(words[1]) : 0L)));
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.tick();
                    TickEvent.PLAYER_POST.invoker().tick(player);
                }
            }
            case "click" -> click(Integer.parseInt(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 0,
                    ClickType.valueOf(words.length > 3 ? words[3] : "PICKUP"));
            case "menu" -> showMenu();
            case "tooltip" -> showTooltip();
            case "hold" -> {
                // The party screen's give/take: the hand's stack (one of it) for the item held before.
                Pokemon pokemon = partyMember(words[1]);
                ItemStack returned = pokemon.swapHeldItem(player.m_21205_(), !player.m_7500_());
                if (!returned.m_41619_()) player.m_150109_().m_150079_(returned);
                out.println("hold: " + describe(pokemon));
            }
            case "interact" -> {
                PokemonEntity entity = sentOut(words[1]);
                EventResult result = InteractionEvent.INTERACT_ENTITY.invoker().interact(player, entity, InteractionHand.MAIN_HAND);
                out.println("interact: " + (result.interruptsFurtherEvaluation() ? "" : "passed, ") + describe(entity.getPokemon()));
            }
            case "wheel" -> {
                PokemonEntity entity = sentOut(words[1]);
                // What the game sends the client: the entity, and the inventory slots.
                Minecraft client = Minecraft.m_91087_();
                if (StreamSupport.stream(client.f_91073_.m_104735_().spliterator(), false).noneMatch(e -> e.m_20148_().equals(entity.m_20148_()))) {
                    client.f_91073_.addEntity(entity.mirror(client.f_91073_));
                }
                Inventory from = player.m_150109_(), to = client.f_91074_.m_150109_();
                for (int i = 0; i < from.f_35974_.size(); i++) to.f_35974_.set(i, from.f_35974_.get(i).m_41777_());
                to.offhand.set(0, from.offhand.get(0).m_41777_());
                to.selected = from.selected;
                wheel = PokemonInteractionGUICreationEvent.open(entity.m_20148_());
                out.println("wheel: " + wheel.stream().map(option -> Component.translatable(option.getTooltipText()).getString()).toList());
            }
            case "press" -> wheel.get(Integer.parseInt(words[1]) - 1).getOnPress().invoke();
            case "look" -> {
                List<Pokemon> party = Cobblemon.INSTANCE.getStorage().getParty(player).toGappyList();
                for (int i = 0; i < party.size(); i++) if (party.get(i) != null) out.println((i + 1) + " " + describe(party.get(i)));
            }
            case "load" -> {
                // A creature entity saved in the world (its NBT written as JSON) loads with its chunk.
                JsonElement saved;
                try {
                    saved = JsonParser.parseString(Files.readString(Path.of(words[1])));
                } catch (IOException failure) {
                    throw new UncheckedIOException(failure);
                }
                out.println("loaded " + describe(PokemonEntity.loadEntity(player.m_284548_(), (CompoundTag) nbt(saved)).getPokemon()));
            }
            case "reload" -> {
                // As /reload with the pack folder enabled on top of the datapack; a failure is logged, old data kept.
                try {
                    CobblemonDataProvider.INSTANCE.reload(new MultiPackResourceManager(PackType.SERVER_DATA,
                            words.length > 1 ? List.of(datapack, Path.of(words[1])) : List.of(datapack)));
                    out.println("reloaded");
                } catch (RuntimeException failure) {
                    StringBuilder reasons = new StringBuilder("reload failed");
                    for (Throwable cause = failure; cause != null; cause = cause.getCause()) reasons.append(": ").append(cause.getMessage());
                    out.println(reasons);
                }
            }
            case "battle" -> {
                // A battle about to start with a format holding these rules: the pre-start event first, as the creature mod fires it.
                BattleFormat format = new BattleFormat(Set.copyOf(List.of(line.trim().substring(7).split(","))));
                PokemonBattle battle = new PokemonBattle(UUID.randomUUID(), format);
                CobblemonEvents.BATTLE_STARTED_PRE.post(new BattleStartedPreEvent(battle));
                out.println("battle rules: " + new TreeSet<>(battle.getFormat().getRuleSet()));
            }
            case "join" -> join();
            case "leave" -> leave();
            case "stop" -> {
                stop();
                return false;
            }
            default -> {
                if (!words[0].startsWith("/")) {
                    out.println("unknown word: " + words[0]);
                    return true;
                }
                server.getCommands().performPrefixedCommand(player.m_20203_(), line.trim());
            }
        }
        server.runAllTasks();
        printMessages();
        return true;
    }

    /** A click in the open menu, as the server handles the client's click packet: only while the menu is valid. */
    private void click(int slot, int button, ClickType type) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu.m_6875_(player)) {
            menu.m_150399_(slot, button, type, player);
            menu.m_38946_();
        }
    }

    /** What the client shows of the open menu: its title, the carried stack, each filled slot with its lore. */
    private void showMenu() {
        AbstractContainerMenu menu = player.f_36096_;
        out.println(menu == player.inventoryMenu ? "menu: inventory" : "menu: " + player.getMenuTitle().getString());
        if (!menu.getCarried().m_41619_()) out.println("  carried: " + describe(menu.getCarried()));
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) out.println("  " + slot.index + ": " + describe(slot.m_7993_()));
        }
    }

    /** Count, name and lore lines (the item's display tag holds each as component JSON). */
    private static String describe(ItemStack stack) {
        StringBuilder text = new StringBuilder(stack.m_41613_() + " " + stack.getHoverName().getString());
        if (stack.m_41783_() != null) {
            var lore = stack.m_41783_().m_128469_("display").m_128437_("Lore", 8);
            for (int i = 0; i < lore.size(); i++) text.append(" | ").append(Component.Serializer.fromJson(lore.m_128778_(i)).getString());
        }
        return text.toString();
    }

    /** The held item's tooltip and bar, as the client draws them: the name, appendHoverText's lines, the bar methods. */
    private void showTooltip() {
        ItemStack held = player.m_21205_();
        List<Component> lines = new ArrayList<>();
        held.m_41720_().m_7373_(held, Minecraft.m_91087_().f_91073_, lines, TooltipFlag.NORMAL);
        out.println("tooltip: " + held.getHoverName().getString());
        lines.forEach(line -> out.println("  " + line.getString()));
        if (held.m_41720_().m_142522_(held)) {
            out.printf("  bar: %d/13, colour #%06X%n", held.m_41720_().m_142158_(held), held.m_41720_().m_142159_(held));
        }
    }

    private Pokemon partyMember(String slot) {
        return Cobblemon.INSTANCE.getStorage().getParty(player).get(Integer.parseInt(slot) - 1);
    }

    /** The party member's entity; sent out next to the player if it is not out. */
    private PokemonEntity sentOut(String slot) {
        Pokemon pokemon = partyMember(slot);
        return pokemon.getEntity() != null ? pokemon.getEntity()
                : pokemon.sendOut(player.m_284548_(), new Vec3(player.m_20185_() + 1, player.m_20186_(), player.m_20189_() + 1));
    }

    /** Species, form, aspects, then the held item, untradable, the ability and the integer features. */
    private static String describe(Pokemon pokemon) {
        StringBuilder text = new StringBuilder(pokemon.getSpecies().getName() + " " + pokemon.getForm().getName() + " " + new TreeSet<>(pokemon.getAspects()));
        if (!pokemon.heldItem().m_41619_()) text.append(" holding ").append(pokemon.heldItem().getHoverName().getString());
        if (!pokemon.getTradeable()) text.append(" untradable");
        String ability = pokemon.getAbility().getTemplate().getName();
        if (!ability.equals(Abilities.DUMMY.getName())) text.append(" ").append(ability);
        for (SpeciesFeature feature : pokemon.getFeatures()) {
            if (feature instanceof IntSpeciesFeature number) text.append(" ").append(number.getName()).append("=").append(number.getValue());
        }
        return text.toString();
    }

    /** A saved NBT tag written as JSON: objects are compounds, arrays lists, booleans and numbers ints. */
    private static Tag nbt(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag tag = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(entry -> tag.m_128365_(entry.getKey(), nbt(entry.getValue())));
            return tag;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(element -> list.add(nbt(element)));
            return list;
        }
        JsonPrimitive value = json.getAsJsonPrimitive();
        return value.isBoolean() ? IntTag.valueOf(value.getAsBoolean() ? 1 : 0)
                : value.isNumber() ? IntTag.valueOf(value.getAsInt()) : StringTag.m_129297_(value.getAsString());
    }

    private void leave() {
        if (server.m_6846_().m_11259_(player.m_20148_()) == null) return;
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        CobblemonWorldSpawnerManager.INSTANCE.onPlayerLogout(player);
        server.m_6846_().remove(player);
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoker().quit(Minecraft.m_91087_().f_91074_);
        Minecraft.m_91087_().f_91074_ = null;
        NetworkManager.setClientPlayer(null);
    }

    /** Leaves, then stops the server the way the game does, saving the level. */
    public void stop() {
        leave();
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(server);
        LifecycleEvent.SERVER_LEVEL_SAVE.invoker().act(server.m_129783_());
        LifecycleEvent.SERVER_LEVEL_UNLOAD.invoker().act(server.m_129783_());
        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
        out.println("server stopped");
    }

    /** Prints and forgets what the player has received: one line each, failures marked. */
    public void printMessages() {
        for (ServerPlayer.ReceivedMessage message : player.getReceivedMessages()) {
            out.println((message.error() ? "! " : "> ") + message.text());
        }
        player.getReceivedMessages().clear();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: Host <datapack folder> [game folder]");
            System.exit(2);
        }
        Host host = new Host(Path.of(args[0]), Path.of(args.length > 1 ? args[1] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println(line.isBlank() ? "" : "$ " + line);
            if (!host.run(line)) return;
        }
        host.stop();
    }
}
