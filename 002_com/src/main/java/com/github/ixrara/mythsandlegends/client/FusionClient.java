/*
 * Client side of the fusion and form-change interactions. The server pushes an enabled flag plus
 * two maps from item id to species names, and the Cobblemon interaction wheel uses them to choose
 * which extra options to show. Received data replaces the static fields on the client thread
 * through ctx.queue, and leaving a server resets everything to disabled with empty maps. Choosing
 * an option sends the Pokemon's id and an action byte back on FusionNetworking.ID and closes the
 * current screen.
 */
package com.github.ixrara.mythsandlegends.client;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.net.FusionNetworking;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class FusionClient {

    /**
     * Keyed by item registry id; lookups use lowercased species names, so only lowercase entries
     * in these sets can ever match. Both maps stay empty until CONFIG arrives.
     */
    private static Map<ResourceLocation, Set<String>> fusions = Map.of();
    private static Map<ResourceLocation, Set<String>> interactions = Map.of();
    private static boolean enabled = false;

    public static void init() {
        // Reads in a fixed order that must match the server's writer: a boolean, then the fusion
        // map, then the interaction map. Parsing happens inside the receiver, while the field
        // assignments are queued onto the client thread.
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, FusionNetworking.CONFIG, (buf, ctx) -> {
            boolean next = buf.readBoolean();
            Map<ResourceLocation, Set<String>> fusion = FusionNetworking.readMap(buf);
            Map<ResourceLocation, Set<String>> interaction = FusionNetworking.readMap(buf);
            ctx.queue(() -> {
                enabled = next;
                fusions = fusion;
                interactions = interaction;
            });
        });

        // Clears one server's data on disconnect, so its options cannot show on the next server
        // before that server sends its own config.
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(player -> {
            enabled = false;
            fusions = Map.of();
            interactions = Map.of();
        });

        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe(Priority.NORMAL, event -> {
            Minecraft client = Minecraft.m_91087_();
            // Adds nothing when the feature is disabled or no player or level is loaded.
            if (!enabled || client.f_91074_ == null || client.f_91073_ == null) return Unit.INSTANCE;

            for (Entity entity : client.f_91073_.m_104735_()) {
                // Skips every entity except the PokemonEntity whose m_20148_ value equals the
                // event's Pokemon id.
                if (!(entity instanceof PokemonEntity pokemon) || !entity.m_20148_().equals(event.getPokemonID())) continue;
                // Stops at the matching entity if its owner differs from the local player or it is
                // battling. No options then appear for wild Pokemon, other players' Pokemon or
                // Pokemon in battle.
                if (!client.f_91074_.m_20148_().equals(pokemon.getPokemon().getOwnerUUID()) || pokemon.isBattling()) break;
                String species = pokemon.getPokemon().getSpecies().getName().toLowerCase(Locale.ROOT);
                ItemStack held = client.f_91074_.m_21205_();
                ResourceLocation item = BuiltInRegistries.f_257033_.m_7981_(held.m_41720_());
                // Fusion takes precedence: an item listed in both maps for the same species offers
                // only "fuse". Both choices send action 0.
                if (fusions.getOrDefault(item, Set.of()).contains(species)) {
                    event.addFillingOption(option(event.getPokemonID(), 0, "fuse"));
                } else if (interactions.getOrDefault(item, Set.of()).contains(species)) {
                    event.addFillingOption(option(event.getPokemonID(), 0, "change_form"));
                }
                // The Zygarde options depend on a Zygarde Cube anywhere in the inventory list
                // f_35974_, not on the held item. They add actions 1 and 2 alongside any option
                // chosen above.
                if (species.equals("zygarde") && client.f_91074_.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.ZYGARDE_CUBE.get()))) {
                    event.addFillingOption(option(event.getPokemonID(), 1, "zygarde_transform"));
                    event.addFillingOption(option(event.getPokemonID(), 2, "zygarde_charge"));
                }
                // Only one entity can carry the event's id, so the scan ends once it has been
                // handled.
                break;
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The icon path and tooltip key are both built from key. For example, "fuse" gives
     * textures/gui/interact/icon_fuse.png and mythsandlegends.ui.interact.fuse.tooltip.
     */
    private static InteractWheelOption option(UUID id, int action, String key) {
        return new InteractWheelOption(
                new ResourceLocation("mythsandlegends", "textures/gui/interact/icon_" + key + ".png"),
                "mythsandlegends.ui.interact." + key + ".tooltip",
                () -> null,
                () -> {
                    // The packet holds the Pokemon id followed by one action byte. The server's
                    // handler for FusionNetworking.ID has to read them in this order.
                    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                    buf.m_130077_(id);
                    buf.writeByte(action);
                    NetworkManager.sendToServer(FusionNetworking.ID, buf);
                    Minecraft.m_91087_().m_91152_(null);
                    return Unit.INSTANCE;
                }
        );
    }


}
