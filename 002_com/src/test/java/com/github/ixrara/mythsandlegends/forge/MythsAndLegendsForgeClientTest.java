/*
 * Drives the Forge client entry from start to finish. After client setup runs its queued work, a
 * server packet of fusion rules reaches a client that holds an iron ingot and sees its own Kyurem.
 * The test then opens the interaction wheel for that Kyurem and expects exactly one option, the
 * fuse tooltip. Setup must come first so the client side is started before the packet is sent. The
 * rules must arrive before the wheel opens, because they decide which options it shows.
 */
package com.github.ixrara.mythsandlegends.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.ixrara.mythsandlegends.net.FusionNetworking;
import com.google.gson.Gson;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MythsAndLegendsForgeClientTest {
    @Test
    void clientSetupStartsTheClientHalf(@TempDir Path world) {
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        MythsAndLegendsForgeClient.setup(setup);
        // Setup only queues work; running it here is what starts the client side before anything
        // is sent.
        setup.runEnqueuedWork();

        // A connected client holding an iron ingot, its own Kyurem in view.
        MinecraftServer server = new MinecraftServer(world);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), "Player");
        NetworkManager.setClientPlayer(player);
        // The species is read from JSON that holds just a name and is then given its id; the
        // fusion rule below names it "kyurem".
        Species kyurem = new Gson().fromJson("{\"name\": \"Kyurem\"}", Species.class);
        kyurem.initialize(new ResourceLocation("cobblemon", "kyurem"));
        Pokemon pokemon = new Pokemon(kyurem);
        // Adding the Pokémon to the player's party is what makes the entity in view the player's
        // own.
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
        Minecraft client = Minecraft.m_91087_();
        client.f_91073_ = new ClientLevel(Level.OVERWORLD);
        client.f_91074_ = new LocalPlayer(client.f_91073_, player.m_20148_(), "Player");
        // The held item has to match the fusion item in the rules for the fuse option to be
        // offered.
        client.f_91074_.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_INGOT));
        PokemonEntity entity = new PokemonEntity(client.f_91073_, pokemon);
        client.f_91073_.addEntity(entity);

        // The server's rules: on, the ingot fuses Kyurem, no form changes.
        FriendlyByteBuf rules = new FriendlyByteBuf(Unpooled.buffer());
        // The writes must follow the order the client reads them: the on flag, one fusion made of
        // its item id and one species name, then zero form change rules.
        rules.writeBoolean(true);
        rules.m_130130_(1);
        rules.m_130085_(new ResourceLocation("minecraft", "iron_ingot"));
        rules.m_130130_(1);
        rules.m_130070_("kyurem");
        rules.m_130130_(0);
        NetworkManager.sendToPlayer(player, FusionNetworking.CONFIG, rules);

        // Exactly one option is expected, the fuse entry; no form change option appears because
        // none was sent.
        assertEquals(List.of("mythsandlegends.ui.interact.fuse.tooltip"), PokemonInteractionGUICreationEvent.open(entity.m_20148_())
                .stream().map(InteractWheelOption::getTooltipText).toList());
    }
}
