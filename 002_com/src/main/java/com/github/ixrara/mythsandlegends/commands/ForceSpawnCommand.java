/*
 * Command handler that force-spawns using the item the executing player is holding. It accepts
 * only items whose registry namespace is the mod's, then hands the item's path and the command
 * source to ForceSpawningUtils. It returns 1 or 0 depending on the boolean flag of the result.
 */
package com.github.ixrara.mythsandlegends.commands;

import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.utils.ForceSpawningUtils;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ForceSpawnCommand {
    private ForceSpawnCommand() {}

    public static int execute(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        ItemStack held = player.m_21205_();
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(held.m_41720_());
        // Only items from the mod's item namespace are accepted. An empty hand is rejected
        // with the same error message.
        if (held.m_41619_() || !itemId.m_135827_().equals(Items.ITEM_NAMESPACE)) {
            context.getSource().m_81352_(Component.m_237115_("commands.mythsandlegends.error.invalid_key_item"));
            return 0;
        }
        // Only the path part of the id is passed on, because the namespace has already been
        // checked; the command's numeric result follows the boolean flag of the returned result.
        return ForceSpawningUtils.forceSpawnHeldItem(player, itemId.m_135815_(), context.getSource()).m_19077_() ? 1 : 0;
    }
}
