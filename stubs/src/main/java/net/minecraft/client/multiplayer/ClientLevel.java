// Stand-in for the game's client-side level (net.minecraft.client.multiplayer.ClientLevel): the entities the host
// puts in it are the ones "rendered".
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(true, dimension, 0L);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public Iterable<Entity> m_104735_() {
        return List.copyOf(entities);
    }
}
