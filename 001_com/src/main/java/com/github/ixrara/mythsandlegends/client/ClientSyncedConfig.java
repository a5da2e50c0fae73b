/*
 * Holds, on the client, the item ID sets received from the server and answers whether a held item
 * belongs to the fusion set or the interaction set. updateConfig replaces both sets with fresh
 * copies; until it runs, both sets are empty and every check returns false.
 */
package com.github.ixrara.mythsandlegends.client;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ClientSyncedConfig {
    private static Set<class_2960> fusionItems = Collections.emptySet();
    private static Set<class_2960> interactionItems = Collections.emptySet();

    public static void updateConfig(Set<class_2960> syncedFusionItems, Set<class_2960> syncedInteractionItems) {
        // Copying keeps later changes to the caller's sets from affecting lookups here.
        fusionItems = new HashSet<>(syncedFusionItems);
        interactionItems = new HashSet<>(syncedInteractionItems);
    }

    public static boolean isFusionItem(class_1792 item) {
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        // One fixed item constant is never treated as a match, even if its ID appears in the set.
        return !item.equals(class_1802.field_8162) && fusionItems.contains(itemId);
    }

    public static boolean isInteractionItem(class_1792 item) {
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        return !item.equals(class_1802.field_8162) && interactionItems.contains(itemId);
    }
}
