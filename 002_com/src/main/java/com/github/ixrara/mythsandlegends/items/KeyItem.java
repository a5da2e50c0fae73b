/*
 * An item that starts a force spawn under its own name when used on the server, and shows a
 * description tooltip keyed by that name.
 */
package com.github.ixrara.mythsandlegends.items;

import com.github.ixrara.mythsandlegends.utils.ForceSpawningUtils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class KeyItem extends Item {
    private final String name;

    public KeyItem(Properties settings, String name) {
        super(settings);
        this.name = name;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.m_21120_(hand);
        
        // On the client the method returns at once and never calls the spawning code.
        if (world.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }
        
        // When m_6144_ is true for the user, the method passes with no spawn attempt.
        if (user.m_6144_()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        
        // The result's m_19077_ decides whether the stack comes back as m_19090_ or as m_19100_.
        boolean success = ForceSpawningUtils.forceSpawnHeldItem((ServerPlayer) user, name, null).m_19077_();
        return success 
            ? InteractionResultHolder.m_19090_(stack) 
            : InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag tooltipType) {
        // For the name "adamant_orb", the key is "item.myths_and_legends.adamant_orb.description".
        tooltip.add(Component.m_237115_("item.myths_and_legends." + name + ".description"));
    }
}
