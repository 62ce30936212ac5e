// Stand-in for Forge's IEventBus: registering subscriber classes and posting events.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);
}
