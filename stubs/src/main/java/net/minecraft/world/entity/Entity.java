// Stand-in for the game's entity (net.minecraft.world.entity.Entity): a uuid in a level at a position, with the
// sneaking flag, a removed flag and a command source made from it.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;
    private boolean removed;

    public Entity(Level level) {
        this(level, UUID.randomUUID());
    }

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return Component.literal(getClass().getSimpleName());
    }

    public Level level() {
        return level;
    }

    public Level m_9236_() {
        return level();
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    public double m_20280_(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean m_6084_() {
        return isAlive();
    }

    /** Marks the entity removed and takes it out of its server level. */
    public void discard() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.removeEntity(this);
        }
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public int getPermissionLevel() {
        return 0;
    }

    /** A command source at this entity, in its (server) level, with its permission level. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(m_20194_(), (ServerLevel) level, position(), this, getPermissionLevel(), m_7755_().getString());
    }

    /** Entities other than players ignore messages. */
    public void m_213846_(Component message) {
    }
}
