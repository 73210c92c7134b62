/*
 * Demonstrates EventHelper against the stub Bukkit classes. It sets a server, gives each Minecraft
 * entity a Bukkit twin with the same UUID, and registers one listener that plays a protection
 * plugin by cancelling events. It then runs break, attack and interact checks for a player and a
 * mob and prints each answer beside its label, ending with a break on a client-side level.
 */
package ru.prisara.rghelper.example;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import ru.prisara.rghelper.utils.EventHelper;
import ru.prisara.rghelper.utils.EventUtils;

// Plays the host: a hybrid server with a protection plugin, and mod code asking EventHelper.
public class Example {
    public static void main(String[] args) {
        // Bukkit's static methods forward to the server set here, so this must come before any
        // check.
        Server server = new Server();
        Bukkit.setServer(server);
        World world = new World();
        Level level = new Level(false);
        Player player = new Player(level, UUID.randomUUID());
        Entity mob = new Entity(level, UUID.randomUUID());
        Entity guard = new Entity(level, UUID.randomUUID());
        // Each Bukkit entity takes the UUID of its Minecraft counterpart, which is the only tie
        // between them here.
        server.addEntity(new org.bukkit.entity.Player(player.m_20148_(), world));
        server.addEntity(new org.bukkit.entity.Entity(mob.m_20148_(), world));
        org.bukkit.entity.Entity bukkitGuard = new org.bukkit.entity.Entity(guard.m_20148_(), world);
        server.addEntity(bukkitGuard);

        // The protection plugin guards x and z 0..15, and the guard.
        server.getPluginManager().registerListener(event -> event.setCancelled(
                event instanceof BlockBreakEvent breaking ? isProtected(breaking.getBlock())
                : event instanceof EntityChangeBlockEvent change ? isProtected(change.getBlock())
                : event instanceof EntityDamageEvent damage ? damage.getEntity() == bukkitGuard
                : event instanceof PlayerInteractEvent interact
                        && interact.getAction() == Action.LEFT_CLICK_BLOCK && isProtected(interact.getClickedBlock())));

        // x 5 and z 5 both lie in 0..15, so inside is protected; x 100 is not.
        BlockPos inside = new BlockPos(5, 64, 5);
        BlockPos outside = new BlockPos(100, 64, 100);
        print("player breaks inside", EventHelper.canBreak(player, inside));
        print("player breaks outside", EventHelper.canBreak(player, outside));
        print("mob breaks inside", EventHelper.canBreak(mob, inside));
        print("mob breaks outside", EventHelper.canBreak(mob, outside));
        print("player attacks guard", EventHelper.canAttack(player, guard));
        print("player attacks mob", EventHelper.canAttack(player, mob));
        print("mob attacks guard", EventHelper.canAttack(mob, guard));
        print("mob attacks player", EventHelper.canAttack(mob, player));
        EventUtils.BlockInteractParams click = new EventUtils.BlockInteractParams(InteractionHand.MAIN_HAND, inside, Direction.UP);
        print("player right-clicks inside", EventHelper.canInteract(player, click));
        // This is the same block, but the listener cancels an interact event only when its action
        // is LEFT_CLICK_BLOCK.
        print("player left-clicks inside", EventHelper.canInteract(player, click.setAction(EventUtils.BlockInteractAction.LEFT_CLICK)));
        // The UUID is the same, but the level's client flag is true.
        print("player breaks inside, client side", EventHelper.canBreak(new Player(new Level(true), player.m_20148_()), inside));
    }

    /**
     * y is ignored and 16 is excluded, so x 15 counts while x 16 and x -1 do not.
     */
    private static boolean isProtected(Block block) {
        return block.getX() >= 0 && block.getX() < 16 && block.getZ() >= 0 && block.getZ() < 16;
    }

    private static void print(String check, boolean answer) {
        System.out.println(check + ": " + answer);
    }
}
