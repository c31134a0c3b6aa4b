/* Stand-in of the Bukkit API, not the real one: only what NoobProtect and the stand-in server call. */
package org.bukkit.command;

import java.io.PrintStream;

import org.bukkit.ChatColor;

/** The server console: prints each message and holds every permission. */
public class ConsoleCommandSender implements CommandSender {
	private final PrintStream out;

	public ConsoleCommandSender(PrintStream out) {
		this.out = out;
	}

	public void sendMessage(String message) {
		out.println(ChatColor.stripColor(message));
	}

	public boolean hasPermission(String node) {
		return true;
	}

	public boolean isOp() {
		return true;
	}
}
