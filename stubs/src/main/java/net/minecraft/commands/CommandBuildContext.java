// Stand-in for the game's command build context (net.minecraft.commands.CommandBuildContext): handed to command
// registration; nothing in it is read here.
package net.minecraft.commands;

public class CommandBuildContext {
}
