// Stand-in for the creature mod's interact wheel option (com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption):
// an icon, a tooltip translation key, a colour supplier (RGB, or null for the default) and the press action.
package com.cobblemon.mod.common.client.gui.interact.wheel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import net.minecraft.resources.ResourceLocation;

public class InteractWheelOption {
    private final ResourceLocation iconResource;
    private final String tooltipText;
    private final Function0<float[]> colour;
    private final Function0<Unit> onPress;

    public InteractWheelOption(ResourceLocation iconResource, String tooltipText, Function0<float[]> colour, Function0<Unit> onPress) {
        this.iconResource = iconResource;
        this.tooltipText = tooltipText;
        this.colour = colour;
        this.onPress = onPress;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public Function0<Unit> getOnPress() {
        return onPress;
    }
}
