// Stand-in for Forge's IEventBus: subscribes handlers and posts events to them.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class IEventBus {
    private record Listener(Class<?> eventType, EventPriority priority, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * A Class subscribes its static @SubscribeEvent methods, any other object its instance ones.
     */
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            method.setAccessible(true);
            Object owner = statics ? null : target;
            // Takes the first parameter without checking there is exactly one, which Forge's
            // register rejects with an error.
            listeners.add(new Listener(method.getParameterTypes()[0], subscribe.priority(), event -> {
                try {
                    method.invoke(owner, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> eventType = TypeResolver.resolveRawArguments(Consumer.class, consumer.getClass())[0];
        listeners.add(new Listener(eventType, EventPriority.NORMAL, event -> consumer.accept((T) event)));
    }

    /**
     * Calls every handler whose parameter type fits the event, HIGHEST first; answers whether the
     * event ended up canceled.
     */
    public boolean post(Event event) {
        // Handlers still run after one cancels the event, unlike Forge, which skips those not
        // marked to receive canceled events.
        listeners.stream()
                .filter(listener -> listener.eventType().isInstance(event))
                .sorted(Comparator.comparing(Listener::priority))
                .toList()
                .forEach(listener -> listener.handler().accept(event));
        return event.isCanceled();
    }
}
