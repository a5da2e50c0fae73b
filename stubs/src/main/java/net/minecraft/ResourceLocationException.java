// Stand-in for the game's invalid-id exception (net.minecraft.ResourceLocationException), thrown by ResourceLocation.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
