// Stand-in for Forge's EventBus: a class's static @SubscribeEvent methods, called for each event their parameter accepts.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final Set<Object> targets = new HashSet<>();
    private final List<Method> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Only classes and their static listeners are taken; Forge also registers instance methods
        // of an object passed in.
        if (!(target instanceof Class<?> type) || !targets.add(target)) return;
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                listeners.add(method);
            }
        }
    }

    @Override
    public boolean post(Event event) {
        for (Method method : List.copyOf(listeners)) {
            // Listeners still run after the event is canceled; Forge skips them unless they accept
            // canceled events.
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
