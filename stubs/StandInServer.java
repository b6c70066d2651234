// A stand-in for a running CraftBukkit 1.8.8 server, whose real start waits on its user's EULA agreement:
// Mockito mocks, with the real Bukkit plugin manager and loader.
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.mockito.invocation.Invocation;

public class StandInServer
{
	static String calls(Object mock)
	{
		String calls = "";
		for(Invocation call : mockingDetails(mock).getInvocations()){
			calls += " " + call.getMethod().getName();
			for(Object arg : call.getArguments()){
				calls += arg instanceof ItemStack ? " " + ((ItemStack) arg).getType() + ":" + ((ItemStack) arg).getDurability() + " x" + ((ItemStack) arg).getAmount()
						: arg instanceof Location ? " at height " + ((Location) arg).getY() : "";
			}
		}
		return calls.isEmpty() ? " nothing" : calls;
	}
	public static void main(String[] args) throws Exception
	{
		// Any Server method not stubbed here returns Mockito's default, such as null, unlike a
		// running server.
		Server server = mock(Server.class);
		SimplePluginManager manager = new SimplePluginManager(server, new SimpleCommandMap(server));
		when(server.getLogger()).thenReturn(Logger.getLogger("Minecraft"));
		when(server.getPluginManager()).thenReturn(manager);
		manager.registerInterface(JavaPluginLoader.class);
		manager.enablePlugin(manager.loadPlugin(new File(args[0])));
		for(int n = 1; n < args.length; n++){
			Entity entity = (Entity) mock(Class.forName("org.bukkit.entity." + args[n]));
			// The mocked World's dropItemNaturally returns null instead of a dropped Item entity.
			World world = mock(World.class);
			when(entity.getWorld()).thenReturn(world);
			when(entity.getLocation()).thenReturn(new Location(world, 0, 64, 0));
			manager.callEvent(new EntityDamageByEntityEvent(mock(Egg.class), entity, DamageCause.PROJECTILE, 1));
			System.out.println(args[n] + ": entity called" + calls(entity) + "; world called" + calls(world));
		}
		Player player = mock(Player.class);
		when(player.getItemInHand()).thenReturn(new ItemStack(Material.MONSTER_EGG));
		for(Action action : new Action[] {Action.RIGHT_CLICK_BLOCK, Action.RIGHT_CLICK_AIR}){
			PlayerInventory inventory = mock(PlayerInventory.class);
			when(player.getInventory()).thenReturn(inventory);
			manager.callEvent(new PlayerInteractEvent(player, action, null, null, null));
			System.out.println(action + ": inventory called" + calls(inventory));
		}
	}
}
