// Stand-in for the game's component helpers (net.minecraft.network.chat.ComponentUtils).
package net.minecraft.network.chat;

import java.util.Collection;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    /** The components joined by the separator. */
    public static MutableComponent m_178433_(Collection<? extends Component> components, Component separator) {
        MutableComponent out = Component.m_237119_();
        boolean first = true;
        for (Component component : components) {
            if (!first) {
                out.append(separator);
            }
            out.append(component);
            first = false;
        }
        return out;
    }
}
