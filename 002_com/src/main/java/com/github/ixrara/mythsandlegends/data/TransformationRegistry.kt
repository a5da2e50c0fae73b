/*
 * Loads transformation rules from server datapack JSON files under mal_transformations, checks
 * each file's fields, and merges the rules in priority order into a TransformationConfig that is
 * published through FormChangeConfig. Registration with Cobblemon's data provider waits until both
 * species registries exist, either straight away or when the initialised observable fires. A
 * legacy transformations.json in the config folder replaces the datapack result unless the
 * migration marker resource is present. After each reload, observers are notified and, if a server
 * is attached, every online player is resynced on the server thread.
 */
package com.github.ixrara.mythsandlegends.data

import com.cobblemon.mod.common.api.data.DataProvider
import com.cobblemon.mod.common.api.data.JsonDataRegistry
import com.cobblemon.mod.common.api.reactive.SimpleObservable
import com.github.ixrara.mythsandlegends.MythsAndLegends
import com.github.ixrara.mythsandlegends.configs.FormChangeConfig
import com.github.ixrara.mythsandlegends.configs.TransformationDefinition
import com.github.ixrara.mythsandlegends.events.PlayerEvents
import com.github.ixrara.mythsandlegends.utils.TransformationConfig
import com.github.ixrara.mythsandlegends.utils.gson.ResourceLocationTypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import dev.architectury.platform.Platform

import java.io.BufferedReader
import java.nio.file.Files

import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.resources.ResourceManager

object TransformationRegistry : JsonDataRegistry<TransformationDefinition> {
    override val id: ResourceLocation = ResourceLocation.parse("mythsandlegends:transformations")
    override val type = PackType.SERVER_DATA
    override val resourcePath = "mal_transformations"
    override val gson = GsonBuilder()
        .registerTypeAdapter(
        ResourceLocation::class.java,
        ResourceLocationTypeAdapter(),
    ).create()
    override val typeToken: TypeToken<TransformationDefinition> = TypeToken.get(TransformationDefinition::class.java)
    override val observable = SimpleObservable<TransformationRegistry>()
    private var migrated = false
    private var server: MinecraftServer? = null

    /**
     * Attempts registration now and again on initialisation; a second successful attempt finds
     * this registry already present and does not register it twice, while the subscribed check
     * throws if the species registries are still missing by then.
     */
    fun registerAfterSpecies(provider: DataProvider, initialised: SimpleObservable<Unit>) {
        initialised.subscribe {
            check(registerIfSpeciesRegistered(provider)) { "Cobblemon initialized without its species registries" }
        }
        registerIfSpeciesRegistered(provider)
    }

    /**
     * Synchronized so the direct attempt and the observable callback cannot both register. Returns
     * false while either species registry is absent, and true once this object is the registry for
     * id, whether it was registered now or earlier.
     */
    @Synchronized
    private fun registerIfSpeciesRegistered(provider: DataProvider): Boolean {
        if (provider.fromIdentifier(ResourceLocation.parse("cobblemon:species")) == null
            || provider.fromIdentifier(ResourceLocation.parse("cobblemon:species_additions")) == null) return false
        val existing = provider.fromIdentifier(id)
        check(existing === null || existing === this) { "Another data registry already uses $id" }
        if (existing == null) provider.register(this, true)
        return true
    }

    fun attach(owner: MinecraftServer) {
        this.server = owner
    }

    /**
     * Only clears the reference when the stopping server is the one attached, so a late detach
     * from an older server leaves a newer one in place.
     */
    fun detach(owner: MinecraftServer) {
        if (this.server === owner) this.server = null
    }

    override fun reload(manager: ResourceManager) {
        // A marker resource signals that the legacy config has been exported to a datapack
        migrated = manager.getResource(ResourceLocation.parse("mythsandlegends:mal_transformations_migrated.json")).isPresent
        val values = linkedMapOf<ResourceLocation, TransformationDefinition>()
        manager.listResources(resourcePath) { it.path.endsWith(".json") }.forEach { (path, resource) ->
            val key = ResourceLocation.fromNamespaceAndPath(
                path.namespace,
                path.path.removePrefix("$resourcePath/").removeSuffix(".json")
            )
            // Any parse failure propagates out of reload, so one bad file aborts the whole load.
            resource.openAsReader().use { values[key] = parse(it, key) }
        }
        reload(values)
    }

    override fun parse(reader: BufferedReader, identifier: ResourceLocation): TransformationDefinition {
        val json = JsonParser.parseReader(reader).asJsonObject
        val allowed = setOf("type", "pokemon", "partner", "item", "form", "enabled", "animation", "tradable", "optional", "priority")
        // Any key outside the allowed set fails the file, and the message lists the unknown keys.
        require(json.keySet().all(allowed::contains)) { "Unknown field in transformation $identifier: ${json.keySet() - allowed}" }
        listOf("enabled", "animation", "tradable", "optional").forEach {
            require(!json.has(it) || json.get(it).let { value -> value.isJsonPrimitive && value.asJsonPrimitive.isBoolean }) { "Expected boolean $it in $identifier" }
        }
        // Rejects a priority that is not an exact int
        if (json.has("priority")) json.get("priority").asBigDecimal.intValueExact()
        return gson.fromJson(json, TransformationDefinition::class.java)
    }

    override fun reload(data: Map<ResourceLocation, TransformationDefinition>) {
        val next = TransformationConfig()
        // Rules are applied in ascending priority, with ties broken by the key's string form, so
        // the result does not depend on the order resources were listed in.
        data.entries.sortedWith(compareBy<Map.Entry<ResourceLocation, TransformationDefinition>> { it.value.priority }.thenBy { it.key.toString() })
            .forEach { (key, rule) ->
                try {
                    // An enabled rule whose appendTo returns false is only logged, but any
                    // exception is rewrapped with the rule key and stops the reload.
                    if (!rule.appendTo(next) && rule.enabled)
                        MythsAndLegends.getLogger().info("Optional transformation {} is unavailable with the loaded species/items", key)
                } catch (e: Exception) { throw IllegalArgumentException("Invalid transformation datapack rule $key", e) }
            }
        val legacy = Platform.getConfigFolder().resolve("mythsandlegends/transformations.json")
        // When the legacy file is used, the datapack rules merged into next are discarded; a file
        // that Gson reads as null is rejected.
        val config = if (!migrated && Files.exists(legacy)) {
            MythsAndLegends.getLogger().warn("Legacy transformations.json still active. Export it with scripts/migrate_transformations.py; enable the resulting datapack. Source file is retained.")
            Files.newBufferedReader(legacy).use { gson.fromJson(it, TransformationConfig::class.java) }
                ?: throw IllegalArgumentException("Empty legacy transformation configuration: $legacy")
        } else next
        if (!migrated && Files.exists(legacy)) FormChangeConfig.validateLegacy(config)
        // Applies to both the datapack and the legacy result, so the counts logged below can be
        // read without null checks.
        require(config.heldItemChanges != null && config.interactionChanges != null && config.fusions != null) { "Missing legacy transformation lists" }
        FormChangeConfig.publish(config)
        observable.emit(this)
        // Queued through execute so the player list is read and each sync is sent on the server
        // thread.
        server?.let { active -> active.execute { active.playerList.players.forEach(::sync) } }
        MythsAndLegends.getLogger().info(
            "Loaded transformations: {} held, {} interaction, {} fusion",
            config.heldItemChanges.size, config.interactionChanges.size, config.fusions.size
        )
    }

    override fun sync(player: ServerPlayer) {
        PlayerEvents.sendConfigToPlayer(player)
    }
}
