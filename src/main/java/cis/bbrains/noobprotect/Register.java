/*
 * Attaches the command executor, tab completer and Events listener. The result of the Vault hook
 * is returned, and Main disables the plugin on false.
 */
package cis.bbrains.noobprotect;

import cis.bbrains.noobprotect.commands.MainCmd;
import cis.bbrains.noobprotect.commands.TabComplete;
import cis.bbrains.noobprotect.depends.Vault;

import org.bukkit.Bukkit;

public class Register {
	public boolean main(Main plug) {
		plug.getCommand("noobprotect").setExecutor( new MainCmd(plug));
		plug.getCommand("noobprotect").setTabCompleter( new TabComplete());
		Bukkit.getPluginManager().registerEvents( new Events(plug), plug);
		return Vault.reg();
	}
}
