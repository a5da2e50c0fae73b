package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item;

import net.minecraft.class_2960;

/** Item id plus the model data value it must carry. */
record ItemModelKey(class_2960 id, Integer model) { }
