// Stand-in for Minecraft's ItemStack: a named stack of some count.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    private final String name;
    private final int count;

    public ItemStack(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public boolean m_41619_() {
        return count <= 0;
    }

    public Component m_41786_() {
        return Component.m_237113_(name);
    }
}
