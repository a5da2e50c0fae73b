// Stand-in for the game's biome type (net.minecraft.world.level.biome.Biome): an identity registered in a biome
// registry; the creature mod's spawn contexts hand it around and its id names it.
package net.minecraft.world.level.biome;

public class Biome {
}
