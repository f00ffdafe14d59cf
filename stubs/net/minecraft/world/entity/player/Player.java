// Stand-in for Minecraft's Player: also has the attributes other loaded mods registered, and
// prints the chat and action-bar messages it is sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Player extends LivingEntity {
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();

    public Player(Level level, UUID uuid, String name) {
        super(level, uuid, name, 0.6F, 1.8F);
        ForgeRegistries.ATTRIBUTES.getValues().forEach(attribute -> attributes.put(attribute, new AttributeInstance(attribute)));
    }

    /**
     * Fixed at 1.62 even when crouching or swimming, unlike Minecraft, where the pose changes eye
     * height.
     */
    @Override
    protected float eyeHeight() {
        return 1.62F;
    }

    public void m_213846_(Component message) {
        chat.add(message.getString());
        System.out.println("[chat " + m_7755_().getString() + "] " + message.getString());
    }

    public void m_5661_(Component message, boolean overlay) {
        if (!overlay) {
            m_213846_(message);
            return;
        }
        actionBar.add(message.getString());
        System.out.println("[action bar " + m_7755_().getString() + "] " + message.getString());
    }
}
