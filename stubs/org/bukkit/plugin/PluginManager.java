// Stand-in for Bukkit's PluginManager: hands each event to every listener, in order.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.Event;

public class PluginManager {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    public void registerListener(Consumer<Event> listener) {
        listeners.add(listener);
    }

    public void callEvent(Event event) {
        // Exceptions propagate here; Bukkit logs them and continues.
        listeners.forEach(listener -> listener.accept(event));
    }
}
