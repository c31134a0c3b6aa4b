/* Stand-in of the Bukkit API, not the real one: only what NoobProtect and the stand-in server call. */
package org.bukkit.command;

/** A command that a plugin.yml declares. */
public class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter completer;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public TabCompleter getTabCompleter() {
		return completer;
	}
}
