/*
 * Tests the PokeEggs plugin by sending Bukkit events through a real SimplePluginManager to a
 * partly mocked plugin. It checks four things. The plugin.yml main class names PokeEggs, and
 * enabling registers two listeners. An egg hit captures each listed mob into its own spawn egg.
 * Other hits are ignored. Right-clicking a block with a spawn egg in hand gives back one plain
 * egg.
 */
package enji.lep.pokeeggs;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PokeEggsTest
{
	/**
	 * Built anew in enable before each test, so events fired in one test reach only that test's
	 * plugin.
	 */
	SimplePluginManager manager;
	PokeEggs plugin;
	/**
	 * JUnit 4 creates a new test instance per test method, so each test gets its own mocked egg to
	 * use as the damager.
	 */
	Egg egg = mock(Egg.class);
	@Before
	public void enable()
	{
		Server server = mock(Server.class);
		manager = new SimplePluginManager(server, new SimpleCommandMap(server));
		when(server.getPluginManager()).thenReturn(manager);
		// CALLS_REAL_METHODS runs the real onEnable. The doReturn form is needed because
		// when(plugin.getServer()) would first call the real getServer.
		plugin = mock(PokeEggs.class, CALLS_REAL_METHODS);
		doReturn(server).when(plugin).getServer();
		doReturn(true).when(plugin).isEnabled();
		doReturn(new JavaPluginLoader(server)).when(plugin).getPluginLoader();
		plugin.onEnable();
	}
	@After
	public void unregister()
	{
		// HandlerList keeps registered handlers in static lists. Without this, handlers from
		// earlier tests' plugins would still receive later tests' events.
		HandlerList.unregisterAll();
	}
	static ItemStack item(Material type, int durability)
	{
		// argThat registers a matcher and returns null, so item() works only inside a verify call.
		// For example, item(MONSTER_EGG, 50) matches a stack of amount 1 with durability 50.
		return argThat(i -> i.getType() == type && i.getAmount() == 1 && i.getDurability() == durability);
	}
	static Entity mob(Class<?> type)
	{
		// Each mob gets its own World mock, so a drop, or the absence of one, is checked for that
		// mob alone.
		Entity mob = (Entity) mock(type);
		World world = mock(World.class);
		when(mob.getWorld()).thenReturn(world);
		when(mob.getLocation()).thenReturn(new Location(world, 0, 64, 0));
		return mob;
	}
	@Test
	public void loadingNamesTheMainClassAndRegistersBothHandlers() throws Exception
	{
		// Reads the plugin.yml that is on the test classpath.
		assertEquals(PokeEggs.class.getName(), new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getMain());
		assertEquals(2, HandlerList.getRegisteredListeners(plugin).size());
	}
	@Test
	public void captureDropsEachMobsOwnSpawnEggOneBlockAbove() throws Exception
	{
		String[] types = {"Creeper", "Skeleton", "Spider", "Zombie", "Slime", "Ghast", "PigZombie", "Enderman", "CaveSpider", "Silverfish",
				"Blaze", "MagmaCube", "Pig", "Sheep", "Cow", "Chicken", "Squid", "Wolf", "MushroomCow", "Villager"};
		// Each value pairs by index with types, so a Creeper must drop durability 50 and a
		// Villager durability 120.
		int[] eggs = {50, 51, 52, 54, 55, 56, 57, 58, 59, 60, 61, 62, 90, 91, 92, 93, 94, 95, 96, 120};
		for(int n = 0; n < types.length; n++){
			// Every name must match an interface in org.bukkit.entity, or Class.forName throws.
			Entity mob = mob(Class.forName("org.bukkit.entity." + types[n]));
			manager.callEvent(new EntityDamageByEntityEvent(egg, mob, DamageCause.PROJECTILE, 1));
			verify(mob).remove();
			// The expected drop point has a y of 65, which is the mob's height of 64 plus one
			// block.
			verify(mob.getWorld()).dropItemNaturally(eq(new Location(mob.getWorld(), 0, 65, 0)), item(Material.MONSTER_EGG, eggs[n]));
		}
	}
	@Test
	public void captureLeavesPlayersOtherDamagersCausesAndTypesAlone()
	{
		// Indexes 0 to 4 match the five events below, which in order are an egg hitting a player,
		// an arrow hitting a creeper, an egg hit with cause ENTITY_ATTACK, an egg hitting an iron
		// golem, and fall damage with no damager.
		Entity[] left = {mob(Player.class), mob(Creeper.class), mob(Creeper.class), mob(IronGolem.class), mob(Creeper.class)};
		manager.callEvent(new EntityDamageByEntityEvent(egg, left[0], DamageCause.PROJECTILE, 1));
		manager.callEvent(new EntityDamageByEntityEvent(mock(Arrow.class), left[1], DamageCause.PROJECTILE, 1));
		manager.callEvent(new EntityDamageByEntityEvent(egg, left[2], DamageCause.ENTITY_ATTACK, 1));
		manager.callEvent(new EntityDamageByEntityEvent(egg, left[3], DamageCause.PROJECTILE, 1));
		manager.callEvent(new EntityDamageEvent(left[4], DamageCause.FALL, 1));
		for(Entity mob : left){
			verify(mob, never()).remove();
			// mob.getWorld() is a call on the mob mock, so the world mock itself should show no
			// calls, meaning nothing was dropped.
			verifyNoInteractions(mob.getWorld());
		}
	}
	@Test
	public void refundGivesOneEggOnlyForASpawnEggOnABlock()
	{
		Player player = mock(Player.class);
		PlayerInventory inventory = mock(PlayerInventory.class);
		when(player.getInventory()).thenReturn(inventory);
		when(player.getItemInHand()).thenReturn(new ItemStack(Material.MONSTER_EGG));
		// The block, item and face arguments are null. Across the three calls only the action and
		// the held item change.
		manager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, null, null));
		// Expects exactly one plain egg, with durability 0.
		verify(inventory).addItem(item(Material.EGG, 0));
		manager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null, null, null));
		when(player.getItemInHand()).thenReturn(new ItemStack(Material.EGG));
		manager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, null, null));
		// Proves that the air click and the click while holding a plain egg added nothing beyond
		// the first refund.
		verifyNoMoreInteractions(inventory);
	}
}
