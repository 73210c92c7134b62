package ru.prisara.rghelper.utils;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Entry point that can be called whether or not Bukkit is present. Every check allows the action
 * unless Bukkit was found and a listener cancels the matching event.
 */
public class EventHelper {
    private static final boolean hasBukkit;

    static {
        // Probed once when the class is initialised. The result is fixed for the life of the JVM.
        hasBukkit = getBukkit();
    }

    /**
     * NoClassDefFoundError is caught as well as ClassNotFoundException, so a partly present Bukkit
     * also yields false instead of failing class initialisation.
     */
    private static boolean getBukkit() {
        try {
            Class.forName("org.bukkit.Server");
            return true;
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Check if the entity can break at the given position.
     *
     * @param entity      The entity attempting to break.
     * @param blockBreak  The position of the block to be broken.
     * @return False if breaking is disallowed, true otherwise.
     */
    public static boolean canBreak(@Nonnull Entity entity, @Nonnull BlockPos blockBreak) {
        // hasBukkit is tested first, so EventUtils, which imports org.bukkit types, is only called
        // when those classes were found. When f_46443_ is true, no event fires and the answer is
        // true.
        if (hasBukkit && !entity.m_9236_().f_46443_) {
            return EventUtils.canBreak(entity, blockBreak);
        }
        return true;
    }

    /**
     * Check if the player can break at the given position.
     *
     * @param player      The player attempting to break.
     * @param blockBreak  The position of the block to be broken.
     * @return False if breaking is disallowed, true otherwise.
     */
    public static boolean canBreak(@Nonnull Player player, @Nonnull BlockPos blockBreak) {
        // Overloads are picked by static type, so a Player held as an Entity goes to the entity
        // version and fires EntityChangeBlockEvent rather than BlockBreakEvent.
        if (hasBukkit && !player.m_9236_().f_46443_) {
            return EventUtils.canBreak(player, blockBreak);
        }
        return true;
    }

    /**
     * Check if the entity can attack the target.
     *
     * @param entity  The entity attempting to attack.
     * @param target  The target that is being attacked.
     * @return False if attacking is disallowed, true otherwise.
     */
    public static boolean canAttack(@Nonnull Entity entity, @Nonnull Entity target) {
        if (hasBukkit && !entity.m_9236_().f_46443_) {
            return EventUtils.canAttack(entity, target);
        }
        return true;
    }

    /**
     * Check if the player can attack the target.
     *
     * @param player  The player attempting to attack.
     * @param target  The target that is being attacked.
     * @return False if attacking is disallowed, true otherwise.
     */
    public static boolean canAttack(@Nonnull Player player, @Nonnull Entity target) {
        if (hasBukkit && !player.m_9236_().f_46443_) {
            return EventUtils.canAttack(player, target);
        }
        return true;
    }

    /**
     * Check if the player can interact with blocks.
     *
     * @param player         The player attempting to interact.
     * @param interactParams Parameters defining the interaction.
     * @return False if interaction is disallowed, true otherwise.
     */
    public static boolean canInteract(@Nonnull Player player, @Nonnull EventUtils.BlockInteractParams interactParams) {
        if (hasBukkit && !player.m_9236_().f_46443_) {
            return EventUtils.canInteract(player, interactParams);
        }
        return true;
    }
}
