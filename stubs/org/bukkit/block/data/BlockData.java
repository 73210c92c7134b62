// Stand-in for Bukkit's BlockData: a block's material.
package org.bukkit.block.data;

/**
 * Bukkit's BlockData also carries block states.
 */
public record BlockData(String material) {
}
