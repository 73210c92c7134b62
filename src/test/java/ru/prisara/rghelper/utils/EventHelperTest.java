/*
 * Checks EventHelper against the stub Bukkit classes. In each test, Minecraft entities are built
 * and a check fires its Bukkit event into one recording listener. The test then asserts the
 * event's fields, and that the answer is true while the listener leaves the event alone and false
 * once cancel is set. The listener and the tests share the events list and the cancel flag, and
 * onlyEvent must consume each recorded event before the next one is inspected. Client-side
 * entities and entities unknown to the server must give true and fire nothing, and the last test
 * reloads the library where no org.bukkit class can be found.
 */
package ru.prisara.rghelper.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

class EventHelperTest {
    /**
     * The listener appends events in firing order, and onlyEvent takes them off the front.
     */
    private final List<Event> events = new ArrayList<>();
    private final World world = new World();
    private final Level level = new Level(false);
    private final BlockPos pos = new BlockPos(1, 2, 3);
    private final Player player = new Player(level, UUID.randomUUID());
    private final Entity mob = new Entity(level, UUID.randomUUID());
    /**
     * Shares the player's UUID, which is how a Bukkit lookup finds it; a random UUID is never
     * added to the server.
     */
    private final org.bukkit.entity.Player bukkitPlayer = new org.bukkit.entity.Player(player.m_20148_(), world);
    private final org.bukkit.entity.Entity bukkitMob = new org.bukkit.entity.Entity(mob.m_20148_(), world);
    /**
     * Starts false in every test, since JUnit makes a new instance per test method; tests set it
     * true halfway to see the same check turn false.
     */
    private boolean cancel;

    @BeforeEach
    void setUp() {
        // A new server per test, so no entity or listener carries over; Bukkit's static methods
        // then reach this one.
        Server server = new Server();
        Bukkit.setServer(server);
        server.addEntity(bukkitPlayer);
        server.addEntity(bukkitMob);
        server.getPluginManager().registerListener(event -> {
            events.add(event);
            event.setCancelled(cancel);
        });
    }

    /**
     * Fails unless exactly one event is pending, then removes it and leaves the list empty; a
     * wrong type fails through the ClassCastException thrown by cast.
     */
    private <T extends Event> T onlyEvent(Class<T> type) {
        assertEquals(1, events.size());
        return type.cast(events.remove(0));
    }

    private EventUtils.BlockInteractParams click(InteractionHand hand, Direction side) {
        return new EventUtils.BlockInteractParams(hand, pos, side);
    }

    @Test
    void playerBreakFiresBlockBreakEvent() {
        assertTrue(EventHelper.canBreak(player, pos));
        BlockBreakEvent event = onlyEvent(BlockBreakEvent.class);
        assertSame(bukkitPlayer, event.getPlayer());
        // This holds only because the stub World returns the same Block object for a position,
        // here (1, 2, 3) from pos.
        assertSame(world.getBlockAt(1, 2, 3), event.getBlock());

        cancel = true;
        assertFalse(EventHelper.canBreak(player, pos));
    }

    @Test
    void entityBreakFiresChangeEventWithCurrentData() {
        BlockData stone = new BlockData("stone");
        // Set before the check so that the event must carry the block's current data, this very
        // stone object.
        world.getBlockAt(1, 2, 3).setBlockData(stone);

        assertTrue(EventHelper.canBreak(mob, pos));
        EntityChangeBlockEvent event = onlyEvent(EntityChangeBlockEvent.class);
        assertSame(bukkitMob, event.getEntity());
        assertSame(world.getBlockAt(1, 2, 3), event.getBlock());
        assertSame(stone, event.getBlockData());

        cancel = true;
        assertFalse(EventHelper.canBreak(mob, pos));
    }

    @Test
    void playerAttackFiresDamageEvent() {
        assertAttack(bukkitPlayer, bukkitMob, () -> EventHelper.canAttack(player, mob));
    }

    @Test
    void entityAttackFiresDamageEvent() {
        assertAttack(bukkitMob, bukkitPlayer, () -> EventHelper.canAttack(mob, player));
    }

    private void assertAttack(org.bukkit.entity.Entity damager, org.bukkit.entity.Entity target, BooleanSupplier check) {
        assertTrue(check.getAsBoolean());
        EntityDamageByEntityEvent event = onlyEvent(EntityDamageByEntityEvent.class);
        assertSame(damager, event.getDamager());
        assertSame(target, event.getEntity());
        assertEquals(DamageCause.ENTITY_ATTACK, event.getCause());
        assertEquals(0, event.getDamage());

        // The second call fires an event that stays unconsumed, which does no harm only because it
        // is the last step.
        cancel = true;
        assertFalse(check.getAsBoolean());
    }

    @Test
    void interactFiresEventForActionHandAndSide() {
        ItemStack sword = new ItemStack("sword", 1);
        ItemStack torch = new ItemStack("torch", 16);
        bukkitPlayer.getInventory().setItemInMainHand(sword);
        bukkitPlayer.getInventory().setItemInOffHand(torch);

        assertTrue(EventHelper.canInteract(player, click(InteractionHand.MAIN_HAND, Direction.UP)));
        PlayerInteractEvent right = onlyEvent(PlayerInteractEvent.class);
        assertSame(bukkitPlayer, right.getPlayer());
        assertEquals(Action.RIGHT_CLICK_BLOCK, right.getAction());
        assertEquals(EquipmentSlot.HAND, right.getHand());
        assertSame(sword, right.getItem());
        assertSame(world.getBlockAt(1, 2, 3), right.getClickedBlock());

        // The answer is ignored here; only the off-hand mapping to OFF_HAND and the torch are
        // checked.
        EventHelper.canInteract(player, click(InteractionHand.OFF_HAND, Direction.UP).setAction(EventUtils.BlockInteractAction.LEFT_CLICK));
        PlayerInteractEvent left = onlyEvent(PlayerInteractEvent.class);
        assertEquals(Action.LEFT_CLICK_BLOCK, left.getAction());
        assertEquals(EquipmentSlot.OFF_HAND, left.getHand());
        assertSame(torch, left.getItem());

        // valueOf would throw IllegalArgumentException for a name that BlockFace lacks, and all
        // six Direction names exist there; each call's event is consumed before the next call.
        for (Direction side : Direction.values()) {
            EventHelper.canInteract(player, click(InteractionHand.MAIN_HAND, side));
            assertEquals(BlockFace.valueOf(side.name()), onlyEvent(PlayerInteractEvent.class).getBlockFace());
        }

        cancel = true;
        assertFalse(EventHelper.canInteract(player, click(InteractionHand.MAIN_HAND, Direction.UP)));
    }

    @Test
    void clientSideAllowsEverythingWithoutEvents() {
        // These entities use the same UUIDs as the registered ones, so only the client flag
        // differs. With cancel true, any fired event would turn an answer false and leave events
        // non-empty.
        Level client = new Level(true);
        Player clientPlayer = new Player(client, player.m_20148_());
        Entity clientMob = new Entity(client, mob.m_20148_());
        cancel = true;

        assertTrue(EventHelper.canBreak(clientPlayer, pos));
        assertTrue(EventHelper.canBreak(clientMob, pos));
        assertTrue(EventHelper.canAttack(clientPlayer, clientMob));
        assertTrue(EventHelper.canAttack(clientMob, clientPlayer));
        assertTrue(EventHelper.canInteract(clientPlayer, click(InteractionHand.MAIN_HAND, Direction.UP)));
        assertTrue(events.isEmpty());
    }

    @Test
    void unknownToBukkitIsAllowedWithoutEvents() {
        // This random UUID is never added to the server, so Bukkit.getPlayer and getEntity give
        // null for it.
        Player stranger = new Player(level, UUID.randomUUID());
        cancel = true;

        assertTrue(EventHelper.canBreak(stranger, pos));
        assertTrue(EventHelper.canBreak(new Entity(level, UUID.randomUUID()), pos));
        assertTrue(EventHelper.canInteract(stranger, click(InteractionHand.MAIN_HAND, Direction.UP)));
        assertTrue(events.isEmpty());
    }

    @Test
    void withoutBukkitEveryCheckAllows() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        // Defines this library anew and refuses every org.bukkit class, as Forge without Bukkit.
        ClassLoader noBukkit = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("org.bukkit.")) throw new ClassNotFoundException(name);
                // Classes outside ru.prisara come from the parent, so the Minecraft stub types
                // match the Player, Entity and BlockPos passed to invoke below.
                if (!name.startsWith("ru.prisara.")) return super.loadClass(name, resolve);
                // A class already defined here must be returned, since defining the same name
                // twice in one loader throws LinkageError.
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                // If the class file is missing, the stream is null and readAllBytes throws, which
                // is reported as ClassNotFoundException.
                try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // Both classes must come from noBukkit, because the test's own BlockInteractParams is a
        // different class from the one this loader's canInteract expects.
        Class<?> helper = noBukkit.loadClass(EventHelper.class.getName());
        Class<?> paramsType = noBukkit.loadClass(EventUtils.BlockInteractParams.class.getName());
        Object params = paramsType.getConstructor(InteractionHand.class, BlockPos.class, Direction.class)
                .newInstance(InteractionHand.MAIN_HAND, pos, Direction.UP);

        // Static methods take null as the receiver; invoke boxes the result, so true is compared
        // with a Boolean.
        assertEquals(true, helper.getMethod("canBreak", Player.class, BlockPos.class).invoke(null, player, pos));
        assertEquals(true, helper.getMethod("canBreak", Entity.class, BlockPos.class).invoke(null, mob, pos));
        assertEquals(true, helper.getMethod("canAttack", Player.class, Entity.class).invoke(null, player, mob));
        assertEquals(true, helper.getMethod("canAttack", Entity.class, Entity.class).invoke(null, mob, player));
        assertEquals(true, helper.getMethod("canInteract", Player.class, paramsType).invoke(null, player, params));
    }
}
