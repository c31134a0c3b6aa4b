/* Stand-in of the Bukkit API, not the real one: only what NoobProtect and the stand-in server call. */
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
