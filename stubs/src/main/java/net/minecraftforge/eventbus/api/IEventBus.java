// Stand-in for Forge 47's IEventBus.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** Registers the @SubscribeEvent methods of an object, or the static ones of a class. */
    void register(Object target);

    /** Calls the listeners of the event's type in order; returns whether it was cancelled. */
    boolean post(Event event);
}
