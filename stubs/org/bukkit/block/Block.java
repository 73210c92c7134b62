// Stand-in for a Bukkit block: its position and data.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public class Block {
    private final int x;
    private final int y;
    private final int z;
    /**
     * Always air until set; a Bukkit block reads its data from the world.
     */
    private BlockData blockData = new BlockData("air");

    public Block(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockData getBlockData() {
        return blockData;
    }

    public void setBlockData(BlockData blockData) {
        this.blockData = blockData;
    }
}
