// Stand-in for Forge 47's FMLJavaModLoadingContext: what the loader hands a mod's constructor.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.IExtensionPoint;

public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus = new EventBus();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public IEventBus getModEventBus() { return modEventBus; }

    public <T extends Record & IExtensionPoint<T>> void registerExtensionPoint(Class<? extends IExtensionPoint<T>> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtension(Class<T> point) {
        Supplier<?> extension = extensions.get(point);
        return extension == null ? null : (T) extension.get();
    }
}
