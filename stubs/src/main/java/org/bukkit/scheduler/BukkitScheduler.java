/* Stand-in of the Bukkit API, not the real one: only what NoobProtect and the stand-in server call. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Runs each task at once on the caller's thread; a task that fails is reported, as Bukkit does. */
public class BukkitScheduler {
	public void runTask(Plugin plugin, Runnable task) {
		runTaskAsynchronously(plugin, task);
	}

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		try {
			task.run();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
