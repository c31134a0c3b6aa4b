package cis.bbrains.noobprotect.depends;

import cis.bbrains.noobprotect.Func;
import cis.bbrains.noobprotect.configs.CfgVars;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Hooks Vault as config.yml asks under depends, and gives each player's permission group.
 */
public class Vault {
	private static Permission PERMS;

	/**
	 * Hooks afresh from the current settings. Returns false, with its error on the console, when
	 * Vault or an asked provider is missing.
	 */
	public static boolean reg() {
		PERMS = null;
		if (!CfgVars.ECO && !CfgVars.PERMS) return true;
		if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
			Func.sendConsole(CfgVars.ERR_DEPENDS_VAULT_NOTFOUND);
			return false;
		}
		if (CfgVars.ECO && Bukkit.getServicesManager().getRegistration(Economy.class) == null) {
			Func.sendConsole(CfgVars.ERR_DEPENDS_ECONOMY_NOTFOUND);
			return false;
		}
		if (!CfgVars.PERMS) return true;
		RegisteredServiceProvider<Permission> rsp = Bukkit.getServicesManager().getRegistration(Permission.class);
		if (rsp == null) {
			Func.sendConsole(CfgVars.ERR_DEPENDS_PERMS_NOTFOUND);
			return false;
		}
		PERMS = rsp.getProvider();
		return true;
	}

	/**
	 * The primary group from the hooked Permission provider; without that hook every player is in
	 * the group "default".
	 */
	public static String getGroup(Player p) {
		return PERMS == null ? "default" : PERMS.getPrimaryGroup(p);
	}
}
