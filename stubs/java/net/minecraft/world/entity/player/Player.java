// Stand-in for Minecraft 1.20.1's Player: a named living entity with an inventory and the messages it was shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public record Message(Component text, boolean actionBar) {}

    public final List<Message> messages = new ArrayList<>();
    private final String name;
    private final Inventory inventory = new Inventory();

    public Player(Level level, String name, UUID uuid) {
        super(null, level, uuid);
        this.name = name;
    }

    @Override
    public String m_6302_() { return name; }

    public Inventory m_150109_() { return inventory; }

    public void m_5661_(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }
}
