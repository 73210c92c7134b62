// Stand-in for a Bukkit player: an entity with an inventory.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(UUID uuid, World world) {
        super(uuid, world);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
