/*
 * Protects players in listed permission groups from damage until they have played a configured
 * number of minutes for their group. On join, a name not seen before is stored in users.yml with 0
 * minutes. A player still within the limit then gets the join time recorded in TIMES. On quit, the
 * session's whole minutes are added to the stored total and the entry is removed. The damage
 * handlers act only on players in TIMES, while their stored minutes plus the current session stay
 * at or below the limit.
 */
package cis.bbrains.noobprotect;

import cis.bbrains.noobprotect.configs.CfgUtils;
import cis.bbrains.noobprotect.configs.CfgVars;
import cis.bbrains.noobprotect.depends.Vault;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

	private final Main plug;
	// Join time in milliseconds of players that are still protected
	private HashMap<Player, Long> TIMES = new HashMap<Player, Long>();
	
	Events(Main plug) {
		this.plug = plug;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// On the main thread, so TIMES and USERSCFG are used in order with onQuit and the damage handlers.
		Bukkit.getScheduler().runTask(plug, () -> {
			Player p = e.getPlayer();
			// Names are lowercased before use as users.yml keys, and every handler looks them up
			// the same way.
			String name = p.getName().toLowerCase();
	        if (!CfgVars.USERS.contains(name)) {
	        	CfgVars.USERS.add(name);
	        	CfgVars.USERSCFG.set(name, 0);
	        	new CfgUtils(plug).save(CfgVars.USERSCFG, "users.yml");
	        }
	        
	        String group = Vault.getGroup(p);
	        if (!CfgVars.GROUPS.contains(group)) return;
	        
	        int time = CfgVars.USERSCFG.getInt(name);
	        // The limit groups.<group> is in minutes and inclusive. With a limit of 30, a player
	        // with 30 stored minutes is tracked and one with 31 is not.
	        if (time > CfgVars.CONFIG.getInt("groups." + group) ) return;
	        p.sendMessage(CfgVars.INF_YOU_PROTECTED + (CfgVars.CONFIG.getInt("groups." + group) - time) );
	        TIMES.put(p, System.currentTimeMillis());
		});
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Bukkit.getScheduler().runTask(plug, () -> {
	        Player p = e.getPlayer();
	
	        if (!TIMES.containsKey(p)) return;
	        
	        String name = p.getName().toLowerCase();
	        // The cast applies to the millisecond difference, and integer division drops the
	        // leftover seconds. A 150000 ms session adds 150000/1000/60 = 2 minutes.
	        CfgVars.USERSCFG.set(name, CfgVars.USERSCFG.getInt(name) + ((int) (System.currentTimeMillis() - TIMES.get(p)) / 1000 / 60) );
	        new CfgUtils(plug).save(CfgVars.USERSCFG, "users.yml");
	        TIMES.remove(p);
		});
	}
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
	    if (e.getEntityType() != EntityType.PLAYER) return;
	
	    Player p = (Player) e.getEntity();
	    if (!TIMES.containsKey(p)) return;
	
	    String group = Vault.getGroup(p);
	    if (!CfgVars.GROUPS.contains(group)) return;
	    
	    // The group is read again on each hit, so a group change takes effect right away. Ten
	    // stored minutes plus 125000 ms online gives 12.
	    int time = CfgVars.USERSCFG.getInt(p.getName().toLowerCase()) + ((int) (System.currentTimeMillis() - TIMES.get(p)) / 1000 / 60);
	    if (time > CfgVars.CONFIG.getInt("groups." + group)) return;
	
	    Entity damager = e.getDamager();
	    // Only damage dealt directly by a Player entity is cancelled and reported here.
	    if (!(damager instanceof Player)) return;
	    
	    ((Player) damager).sendMessage(CfgVars.ERR_PLAYER_PROTECTED);
	    e.setCancelled(true);
	}

	@EventHandler
	public void onEntityDamage(EntityDamageEvent e) {
	    if (e.getEntityType() != EntityType.PLAYER) return;
	
	    Player p = (Player) e.getEntity();
	    if (!TIMES.containsKey(p)) return;
	
	    String group = Vault.getGroup(p);
	    if (!CfgVars.GROUPS.contains(group)) return;
	    
	    String name = p.getName().toLowerCase();
	    int time = CfgVars.USERSCFG.getInt(name) + ((int) (System.currentTimeMillis() - TIMES.get(p)) / 1000 / 60);
	    // A player exactly at the limit is still protected, as in onJoin.
	    if (time <= CfgVars.CONFIG.getInt("groups." + group)) e.setCancelled(true);
	}
}
