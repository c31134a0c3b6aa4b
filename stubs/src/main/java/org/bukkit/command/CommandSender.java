/* Stand-in of the Bukkit API, not the real one: only what NoobProtect and the stand-in server call. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String node);

	boolean isOp();
}
