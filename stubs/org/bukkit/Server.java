// Stand-in for the Bukkit server: loaded entities by UUID and one plugin manager.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final Map<UUID, Entity> entities = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    /**
     * Not in Bukkit's Server; a later entity with the same UUID replaces the earlier one.
     */
    public void addEntity(Entity entity) {
        entities.put(entity.getUniqueId(), entity);
    }

    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    public Player getPlayer(UUID uuid) {
        return getEntity(uuid) instanceof Player player ? player : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
