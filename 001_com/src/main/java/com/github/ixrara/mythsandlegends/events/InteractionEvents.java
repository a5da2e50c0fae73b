/*
 * Reacts to a player right-clicking with an item. The constructor hooks rightClickItem into the
 * right-click-item event. That handler checks whether the held stack is vanilla paper whose tag
 * carries an integer CustomModelData. When the player is a class_3222, each value from 1001
 * through 1032 logs the number and calls InventoryUtils.removeItemFromInventorySO, and 1001 also
 * asks ForceSpawningUtils to spawn "adamant_orb" in the player's world. Every path ends by
 * returning a pass result.
 */
package com.github.ixrara.mythsandlegends.events;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.utils.ForceSpawningUtils;
import com.github.ixrara.mythsandlegends.utils.InventoryUtils;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.common.InteractionEvent;

import java.util.Objects;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Holds no state of its own; its only effect comes from the registration done in the constructor.
 */
public class InteractionEvents {

    /**
     * Registration happens as a side effect of construction, so each instance adds one more
     * listener; creating two instances would run rightClickItem twice per click and call the
     * removal helper twice.
     */
    public InteractionEvents() {
        InteractionEvent.RIGHT_CLICK_ITEM.register(this::rightClickItem);
        MythsAndLegends.LOGGER.info("Interaction Events Registered");
    }

    /**
     * Receives the clicking player and the hand used, and inspects only the stack in that hand.
     * Any click that fails the paper-and-tag test, including one with an ordinary item, reaches
     * the else branch and writes a log line.
     */
    private CompoundEventResult<class_1799> rightClickItem(class_1657 playerEntity, class_1268 hand) {
        class_1799 playerItemStack = playerEntity.method_5998(hand);
        class_1792 playerItem = playerItemStack.method_7909();

        // Only paper items with NBT data containing the CustomModelData tag are handled
        if (playerItem == class_7923.field_41178.method_10223(new class_2960("minecraft", "paper"))
                && playerItemStack.method_7985()
                && Objects.requireNonNull(playerItemStack.method_7969()).method_10545("CustomModelData")) {
            // By here the condition has already passed the tag through Objects.requireNonNull and
            // found CustomModelData in it. Because && stops at the first false operand,
            // requireNonNull only ran after the stack reported having a tag. The assert restates
            // this and is evaluated only when the JVM runs with assertions enabled.
            assert playerItemStack.method_7969() != null;
            // The tag is read again rather than kept from the condition; for example, a paper
            // whose tag holds CustomModelData 1005 yields 1005 here and selects case 1005 below.
            int customModelData = playerItemStack.method_7969().method_10550("CustomModelData");
            // The world is fetched before the player-type check, but only case 1001 uses it,
            // handing it to the spawn helper.
            class_1937 world = playerEntity.method_37908();
            // Only a class_3222 can be passed to the inventory helper, so any other player object
            // returns before the switch: nothing is removed, nothing is spawned and no per-case
            // log line is written.
            if (!(playerEntity instanceof class_3222)) {
                return CompoundEventResult.pass();
            }

            // Perform actions based on the custom model data
            switch (customModelData) {
                // Case 1001 removes first and spawns second, so the removal call has already run
                // when forceSpawnv1SO starts. Every case hands removeItemFromInventorySO the
                // CustomModelData value that matched, along with 1, true and true.
                case 1001:
                    MythsAndLegends.LOGGER.info("CustomModelData 1001");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    // Passes the world, player and hand along with the fixed name "adamant_orb";
                    // how the spawn happens is decided inside ForceSpawningUtils.
                    ForceSpawningUtils.forceSpawnv1SO(world, playerEntity, hand, "adamant_orb");
                    break;
                // Cases 1002 through 1032 differ only in the logged number: each logs, calls the
                // removal helper with its matched value and spawns nothing. Giving another value
                // the same handling means adding one more case of this shape.
                case 1002:
                    MythsAndLegends.LOGGER.info("CustomModelData 1002");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1003:
                    MythsAndLegends.LOGGER.info("CustomModelData 1003");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1004:
                    MythsAndLegends.LOGGER.info("CustomModelData 1004");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1005:
                    MythsAndLegends.LOGGER.info("CustomModelData 1005");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1006:
                    MythsAndLegends.LOGGER.info("CustomModelData 1006");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1007:
                    MythsAndLegends.LOGGER.info("CustomModelData 1007");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1008:
                    MythsAndLegends.LOGGER.info("CustomModelData 1008");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1009:
                    MythsAndLegends.LOGGER.info("CustomModelData 1009");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1010:
                    MythsAndLegends.LOGGER.info("CustomModelData 1010");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1011:
                    MythsAndLegends.LOGGER.info("CustomModelData 1011");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1012:
                    MythsAndLegends.LOGGER.info("CustomModelData 1012");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1013:
                    MythsAndLegends.LOGGER.info("CustomModelData 1013");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1014:
                    MythsAndLegends.LOGGER.info("CustomModelData 1014");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1015:
                    MythsAndLegends.LOGGER.info("CustomModelData 1015");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1016:
                    MythsAndLegends.LOGGER.info("CustomModelData 1016");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1017:
                    MythsAndLegends.LOGGER.info("CustomModelData 1017");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1018:
                    MythsAndLegends.LOGGER.info("CustomModelData 1018");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1019:
                    MythsAndLegends.LOGGER.info("CustomModelData 1019");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1020:
                    MythsAndLegends.LOGGER.info("CustomModelData 1020");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1021:
                    MythsAndLegends.LOGGER.info("CustomModelData 1021");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1022:
                    MythsAndLegends.LOGGER.info("CustomModelData 1022");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1023:
                    MythsAndLegends.LOGGER.info("CustomModelData 1023");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1024:
                    MythsAndLegends.LOGGER.info("CustomModelData 1024");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1025:
                    MythsAndLegends.LOGGER.info("CustomModelData 1025");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1026:
                    MythsAndLegends.LOGGER.info("CustomModelData 1026");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1027:
                    MythsAndLegends.LOGGER.info("CustomModelData 1027");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1028:
                    MythsAndLegends.LOGGER.info("CustomModelData 1028");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1029:
                    MythsAndLegends.LOGGER.info("CustomModelData 1029");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1030:
                    MythsAndLegends.LOGGER.info("CustomModelData 1030");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1031:
                    MythsAndLegends.LOGGER.info("CustomModelData 1031");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                case 1032:
                    MythsAndLegends.LOGGER.info("CustomModelData 1032");
                    InventoryUtils.removeItemFromInventorySO((class_3222) playerEntity, customModelData, 1, true, true);
                    break;
                // Any value outside 1001 to 1032, such as 999 or 1033, lands here and does
                // nothing, and unlike the outer else branch it logs nothing.
                default:
                    break;
            }
        } else {
            // Log if the item is not a paper item with CustomModelData
            MythsAndLegends.LOGGER.info("No CustomModelData found");
        }

        // Returning pass in every branch lets the event carry on to other listeners and the normal
        // item behaviour instead of consuming the click, even after an item was removed or a spawn
        // was requested.
        return CompoundEventResult.pass();
    }
}
