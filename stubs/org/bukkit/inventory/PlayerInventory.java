// Stand-in for Bukkit's PlayerInventory: the items in the two hands.
package org.bukkit.inventory;

public class PlayerInventory {
    /**
     * Null until set; CraftBukkit returns air for an empty hand.
     */
    private ItemStack itemInMainHand;
    private ItemStack itemInOffHand;

    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        this.itemInMainHand = item;
    }

    public ItemStack getItemInOffHand() {
        return itemInOffHand;
    }

    public void setItemInOffHand(ItemStack item) {
        this.itemInOffHand = item;
    }
}
