// Stand-in for the game's server (net.minecraft.server.MinecraftServer): a world folder with one overworld level,
// the player list, the command holder, the loot tables (built, with their modify events, when the server is made),
// and a task queue that the host's tick runs on the thread that made the server.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer {
    private final Path worldFolder;
    private final Thread serverThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerLevel overworld;
    private final LootDataManager lootData;

    public MinecraftServer(Path worldFolder) {
        this(worldFolder, 0L);
    }

    /** The world folder holds data/; the seed drives the level's random (loot rolls). */
    public MinecraftServer(Path worldFolder, long seed) {
        this.worldFolder = worldFolder.toAbsolutePath().normalize();
        this.overworld = new ServerLevel(this, Level.OVERWORLD, seed);
        this.lootData = new LootDataManager();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    /** True on the thread that made the server. */
    public boolean m_18695_() {
        return Thread.currentThread() == serverThread;
    }

    /** Queues the task for the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, including ones queued while running. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** One server tick: queued tasks, then each online player's tick. */
    public void tick() {
        runAllTasks();
        for (ServerPlayer player : playerList.m_11314_()) {
            player.tick();
        }
    }

    public Commands getCommands() {
        return commands;
    }

    public LootDataManager m_278653_() {
        return lootData;
    }
}
