// Stand-in for a Bukkit entity: its UUID and world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;

public class Entity {
    private final UUID uuid;
    private final World world;

    public Entity(UUID uuid, World world) {
        this.uuid = uuid;
        this.world = world;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public World getWorld() {
        return world;
    }
}
