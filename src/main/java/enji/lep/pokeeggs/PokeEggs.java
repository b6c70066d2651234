/*
 * Turns a mob hit by a thrown egg into a spawn egg item, and gives back a plain egg when a spawn
 * egg is used on a block. Enabling the plugin registers it as its own listener, so both handlers
 * run from then on. The damage handler keeps only non-player entities hit by an Egg projectile. It
 * picks a data value from the mob's type, removes the mob and drops a matching spawn egg one block
 * above where it stood.
 */
package enji.lep.pokeeggs;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PokeEggs extends JavaPlugin implements Listener
{	
	Logger log = Logger.getLogger("Minecraft");
	public void onEnable()
	{
		// Registering this instance is what lets both @EventHandler methods receive events;
		// without it neither handler is called.
		getServer().getPluginManager().registerEvents(this, this);
	}
	public void onDisable()
	{
		
	}
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		Player player = event.getPlayer();
		// 383 is the spawn egg item id; using one on a block refunds a plain egg
		if(player.getItemInHand().getTypeId()==(383)){
			if(event.getAction().toString()=="RIGHT_CLICK_BLOCK"){
				// One egg is added per event; if the inventory is full, addItem returns the
				// leftover stack and this code discards it.
				player.getInventory().addItem(new ItemStack(Material.EGG, 1));
			}
		}
	}
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event)
	{
		Entity damaged = event.getEntity();
		// Players are never converted, whatever hits them.
		if(!(damaged instanceof Player)){
			if(event instanceof EntityDamageByEntityEvent){
				EntityDamageByEntityEvent dbe = (EntityDamageByEntityEvent) event;
				// The damager is the egg projectile itself, not the player who threw it.
				if((dbe.getDamager() instanceof Egg)){
					EntityDamageEvent.DamageCause cause = event.getCause();
					if(cause.toString()=="PROJECTILE"){
						// The location is read here, before the mob is removed further down.
						Location loc = damaged.getLocation();
						// 1337 marks a mob without a matching spawn egg
						short dmg = (short) (1337);
						// The first matching branch wins, so a mob type that extends another is
						// tested before it.
						if(damaged instanceof Creeper){
							dmg =(short) (50);
						}
						else{
						if(damaged instanceof Skeleton){
							dmg =(short) (51);
						}
						else{
						// Example: a cave spider would also match the Spider test, so testing it
						// first gives 59 rather than 52.
						if(damaged instanceof CaveSpider){
							dmg =(short) (59);
						}
						else{
						if(damaged instanceof Spider){
							dmg =(short) (52);
						}
						else{
						if(damaged instanceof PigZombie){
							dmg =(short) (57);
						}
						else{
						if(damaged instanceof Zombie){
							dmg =(short) (54);
						}
						else{
						if(damaged instanceof MagmaCube){
							dmg =(short) (62);
						}
						else{
						if(damaged instanceof Slime){
							dmg =(short) (55);
						}
						else{
						if(damaged instanceof Ghast){
							dmg =(short) (56);
						}
						else{
						if(damaged instanceof Enderman){
							dmg =(short) (58);
						}
						else{
						if(damaged instanceof Silverfish){
							dmg =(short) (60);
						}
						else{
						if(damaged instanceof Blaze){
							dmg =(short) (61);
						}
						else{
						if(damaged instanceof Pig){
							dmg =(short) (90);
						}
						else{
						if(damaged instanceof Sheep){
							dmg =(short) (91);
						}
						else{
						if(damaged instanceof MushroomCow){
							dmg =(short) (96);
						}
						else{
						if(damaged instanceof Cow){
							dmg =(short) (92);
						}
						else{
						if(damaged instanceof Chicken){
							dmg =(short) (93);
						}
						else{
						if(damaged instanceof Squid){
							dmg =(short) (94);
						}
						else{
						if(damaged instanceof Wolf){
							dmg =(short) (95);
						}
						else{
						if(damaged instanceof Villager){
							dmg =(short) (120);
						}}}}}}}}}}}}}}}}}}}}
						// A type that matches no branch keeps 1337, stays alive and takes the hit
						// as usual.
						if(dmg<1337){
							// dmg becomes the item's data value, which selects the spawn egg; a
							// creeper, for example, yields MONSTER_EGG with data 50.
							ItemStack egg = new ItemStack(Material.MONSTER_EGG, 1, dmg);
							// The mob is removed outright rather than killed.
							damaged.remove();
							// The item is dropped one block above the mob's position.
							loc.setY(loc.getY()+1);
							damaged.getWorld().dropItemNaturally(loc, egg);}
						
						
					}
				}
			}
		}
	}
	
}
