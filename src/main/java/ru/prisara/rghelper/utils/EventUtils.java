package ru.prisara.rghelper.utils;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Maps vanilla entities to their Bukkit counterparts by the UUID from m_20148_(). Each check
 * builds a Bukkit event, fires it synchronously to all listeners, and reports the action as
 * allowed unless one of them cancelled it. Firing the event only queries; nothing here breaks,
 * damages or uses anything.
 */
public class EventUtils {
	private static Entity getBukkitEntity(@Nonnull net.minecraft.world.entity.Entity entity) {
		// Bukkit.getEntity returns null when no loaded entity has this UUID. Each caller decides
		// what null means.
		return Bukkit.getEntity(entity.m_20148_());
	}

	private static Player getBukkitPlayer(@Nonnull net.minecraft.world.entity.player.Player player) {
		return Bukkit.getPlayer(player.m_20148_());
	}

	/**
	 * Determine if an entity can break at the given position.
	 *
	 * @param entity     The entity attempting to break.
	 * @param blockBreak The position of the block to be broken.
	 * @return False if breaking is disallowed, true otherwise.
	 */
	protected static boolean canBreak(@Nonnull net.minecraft.world.entity.Entity entity, @Nonnull BlockPos blockBreak) {
		Entity bukkitEntity = getBukkitEntity(entity);
		// With no Bukkit counterpart, nothing can cancel, so the action is allowed without firing
		// an event.
		if (bukkitEntity == null) return true;

		Block block = bukkitEntity.getWorld().getBlockAt(blockBreak.m_123341_(), blockBreak.m_123342_(), blockBreak.m_123343_());
		// The block's current data is passed as the "to" data, so listeners see a change event but
		// cannot read a resulting state from it.
		EntityChangeBlockEvent event = new EntityChangeBlockEvent(bukkitEntity, block, block.getBlockData());
		Bukkit.getPluginManager().callEvent(event);

		return !event.isCancelled();
	}

	/**
	 * Determine if a player can break at the given position.
	 *
	 * @param player     The player attempting to break.
	 * @param blockBreak The position of the block to be broken.
	 * @return False if breaking is disallowed, true otherwise.
	 */
	protected static boolean canBreak(@Nonnull net.minecraft.world.entity.player.Player player, @Nonnull BlockPos blockBreak) {
		Player bukkitPlayer = getBukkitPlayer(player);
		if (bukkitPlayer == null) return true;

		Block block = bukkitPlayer.getWorld().getBlockAt(blockBreak.m_123341_(), blockBreak.m_123342_(), blockBreak.m_123343_());
		BlockBreakEvent event = new BlockBreakEvent(block, bukkitPlayer);
		Bukkit.getPluginManager().callEvent(event);

		return !event.isCancelled();
	}

	/**
	 * Determine if an entity can attack the target.
	 *
	 * @param attacker  The entity attempting to attack.
	 * @param target    The target that is being attacked.
	 * @return False if attacking is disallowed, true otherwise.
	 */
	protected static boolean canAttack(@Nonnull net.minecraft.world.entity.Entity attacker, @Nonnull net.minecraft.world.entity.Entity target) {
		Entity bukkitEntity = getBukkitEntity(attacker);
		Entity bukkitTargetEntity = getBukkitEntity(target);

		// The damage amount is 0 because only the cancelled flag is read.
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(bukkitEntity, bukkitTargetEntity, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 0);
		Bukkit.getPluginManager().callEvent(event);

		return !event.isCancelled();
	}

	/**
	 * Determine if a player can attack the target.
	 *
	 * @param player  The player attempting to attack.
	 * @param target  The target that is being attacked.
	 * @return False if attacking is disallowed, true otherwise.
	 */
	protected static boolean canAttack(@Nonnull net.minecraft.world.entity.player.Player player, @Nonnull net.minecraft.world.entity.Entity target) {
		Player bukkitPlayer = getBukkitPlayer(player);
		Entity bukkitTargetEntity = getBukkitEntity(target);
	
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(bukkitPlayer, bukkitTargetEntity, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 0);
		Bukkit.getPluginManager().callEvent(event);
	
		return !event.isCancelled();
	}

	/**
	 * Determine if a player can interact with blocks.
	 *
	 * @param player         The player attempting to interact.
	 * @param interactParams Parameters defining the interaction.
	 * @return False if interaction is disallowed, true otherwise.
	 */
	protected static boolean canInteract(@Nonnull net.minecraft.world.entity.player.Player player, @Nonnull EventUtils.BlockInteractParams interactParams) {
		Player bukkitPlayer = getBukkitPlayer(player);
		// Same fallback as canBreak: an unknown player is allowed.
		if (bukkitPlayer == null) return true;
		PlayerInventory inventory = bukkitPlayer.getInventory();
		// The item comes from whichever hand the params name. The same hand also selects HAND or
		// OFF_HAND as the event's equipment slot.
		ItemStack stack = interactParams.getHand() == InteractionHand.MAIN_HAND ? inventory.getItemInMainHand() : inventory.getItemInOffHand();
		Block block = bukkitPlayer.getWorld().getBlockAt(interactParams.getTargetPos().m_123341_(), interactParams.getTargetPos().m_123342_(), interactParams.getTargetPos().m_123343_());
		// Any action other than RIGHT_CLICK is reported as LEFT_CLICK_BLOCK.
		PlayerInteractEvent event = new PlayerInteractEvent(bukkitPlayer, interactParams.getAction() == BlockInteractAction.RIGHT_CLICK ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, stack, block, getBlockFace(interactParams.getTargetSide()), interactParams.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.HAND : EquipmentSlot.OFF_HAND);
		Bukkit.getPluginManager().callEvent(event);
	
		return !event.isCancelled();
	}

	// Block interaction parameters
    public static final class BlockInteractParams {
		@Nonnull
        private final InteractionHand hand;
		@Nonnull
        private final BlockPos targetPos;
		@Nonnull
        private final Direction targetSide;
		@Nonnull
        private BlockPos interactionPos;
		@Nonnull
        private BlockInteractAction action = BlockInteractAction.RIGHT_CLICK;

        public BlockInteractParams(@Nonnull InteractionHand hand, @Nonnull BlockPos targetPos, @Nonnull Direction targetSide) {
            this.hand = hand;
            this.targetPos = targetPos;
            this.interactionPos = targetPos;
            this.targetSide = targetSide;
        }

		@Nonnull
        public InteractionHand getHand() {
            return this.hand;
        }

		@Nonnull
        public BlockPos getTargetPos() {
            return this.targetPos;
        }

		@Nonnull
        public Direction getTargetSide() {
            return this.targetSide;
        }

		@Nonnull
        public BlockPos getInteractionPos() {
            return this.interactionPos;
        }

        public BlockInteractParams setInteractionPos(@Nonnull BlockPos interactionPos) {
            this.interactionPos = interactionPos;
            return this;
        }

		@Nonnull
        public BlockInteractAction getAction() {
            return this.action;
        }

        public BlockInteractParams setAction(@Nonnull BlockInteractAction action) {
            this.action = action;
            return this;
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BlockInteractParams that = (BlockInteractParams) o;
            // Equality and hashCode cover all five fields, including the two mutable ones.
            // Changing interactionPos or action after storing an instance in a hash-based
            // collection changes its hash.
            return hand == that.hand &&
                    this.targetPos.equals(that.targetPos) &&
                    targetSide == that.targetSide &&
                    this.interactionPos.equals(that.interactionPos) &&
                    action == that.action;
        }
    
        @Override
        public int hashCode() {
            return Objects.hash(hand, this.targetPos, targetSide, this.interactionPos, action);
        }
    
        @Override
        public String toString() {
            return "BlockInteractParams{" +
                    "hand=" + hand +
                    ", targetPos=" + this.targetPos +
                    ", targetSide=" + targetSide +
                    ", interactionPos=" + this.interactionPos +
                    ", action=" + action +
                    '}';
        }
    }

	// Block interaction actions
	public enum BlockInteractAction {
		RIGHT_CLICK,
		LEFT_CLICK
	}

	/**
	 * Helper method to convert a Direction to BlockFace.
	 *
	 * @param side The direction to be converted.
	 * @return The corresponding BlockFace.
	 */
	@Nonnull
	private static BlockFace getBlockFace(@Nonnull Direction side) {
        // The six directions map one to one onto the matching faces. Any other value yields SELF.
        return switch (side) {
            case DOWN -> BlockFace.DOWN;
            case UP -> BlockFace.UP;
            case NORTH -> BlockFace.NORTH;
            case SOUTH -> BlockFace.SOUTH;
            case WEST -> BlockFace.WEST;
            case EAST -> BlockFace.EAST;
            default -> BlockFace.SELF;
        };
	}
}
