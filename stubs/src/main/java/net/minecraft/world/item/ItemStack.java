// Stand-in for the game's item stack (net.minecraft.world.item.ItemStack): item, count and NBT tag (1.20 form) plus
// the 1.21 data components InventoryUtils reads; saves to and loads from NBT as {id, Count, tag}.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null);
    public static final ItemStack f_41583_ = EMPTY;

    private final Item item;
    private int count;
    private CompoundTag tag;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** Reads {id, Count, tag}; an unknown id gives an empty (air) stack. */
    public static ItemStack m_41712_(CompoundTag nbt) {
        ResourceLocation id = ResourceLocation.tryParse(nbt.m_128461_("id"));
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.m_7745_(id), nbt.m_128451_("Count"));
        if (nbt.m_128425_("tag", 10)) {
            stack.tag = nbt.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    /** Writes {id, Count, tag} into the given compound and returns it. */
    public CompoundTag m_41739_(CompoundTag nbt) {
        nbt.m_128359_("id", BuiltInRegistries.ITEM.m_7981_(getItem()).toString());
        nbt.m_128365_("Count", ByteTag.valueOf((byte) count));
        if (tag != null) {
            nbt.m_128365_("tag", tag.m_6426_());
        }
        return nbt;
    }

    /** Same item, count, tag and components; two empty stacks match. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b || a.isEmpty() && b.isEmpty()) {
            return true;
        }
        return !a.isEmpty() && !b.isEmpty() && a.count == b.count && isSameItemSameTags(a, b);
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && Objects.equals(a.tag, b.tag) && a.components.equals(b.components);
    }

    public boolean isEmpty() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean m_41619_() {
        return isEmpty();
    }

    public Item getItem() {
        return isEmpty() ? Items.f_41852_ : item;
    }

    public Item m_41720_() {
        return getItem();
    }

    public boolean m_150930_(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int m_41613_() {
        return getCount();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public void m_41774_(int amount) {
        shrink(amount);
    }

    public int getMaxStackSize() {
        return getItem().m_41459_();
    }

    /** Takes up to the amount off this stack into a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = m_255036_(taken);
        shrink(taken);
        return part;
    }

    public ItemStack m_41777_() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack m_255036_(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = m_41777_();
        copy.setCount(count);
        return copy;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** The compound under the key in this stack's tag, created when missing. */
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, 10)) {
            root.m_128365_(key, new CompoundTag());
        }
        return root.m_128469_(key);
    }

    /** Stores the name as JSON under display.Name, as the game does. */
    public ItemStack m_41714_(Component name) {
        if (name == null) {
            if (tag != null && tag.m_128425_("display", 10)) {
                tag.m_128469_("display").m_128473_("Name");
            }
        } else {
            m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        }
        return this;
    }

    /** The custom name from display.Name, else the item's description. */
    public Component getHoverName() {
        if (tag != null && tag.m_128469_("display").m_128425_("Name", 8)) {
            try {
                return Component.Serializer.fromJson(tag.m_128469_("display").m_128461_("Name"));
            } catch (RuntimeException ignored) {
                // An unreadable name falls back to the item's own name, as the game does.
            }
        }
        return getItem().m_41466_();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
