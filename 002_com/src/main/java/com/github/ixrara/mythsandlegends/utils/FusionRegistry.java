/*
 * Holds a fixed, case-insensitive lookup from a fused species name to its FusionData, filled once
 * when the class loads.
 */
package com.github.ixrara.mythsandlegends.utils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class FusionRegistry {
    private static final Map<String, FusionData> fusionMap = new HashMap<>();

    static {
        //Kyurem
        fusionMap.put("kyurem", new FusionData("zekrom", "reshiram", ResourceLocation.fromNamespaceAndPath("myths_and_legends", "dna_splicer"), "black", "white"));
        //Calyrex
        fusionMap.put("calyrex", new FusionData("glastrier", "spectrier", ResourceLocation.fromNamespaceAndPath("myths_and_legends", "reins_of_unity"), "ice", "shadow"));
    }

    public static FusionData getFusionData(String speciesName) {
        // Keys are stored in lowercase, so "Kyurem" resolves to the kyurem entry, and unknown
        // names return null.
        return fusionMap.get(speciesName.toLowerCase());
    }
}
