// Stand-in for the game's player abilities (net.minecraft.world.entity.player.Abilities): only instabuild (creative).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
