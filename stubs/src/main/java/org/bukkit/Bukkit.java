/* Stand-in of the Bukkit API, not the real one: only what NoobProtect and the stand-in server call. */
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {
	private static Server server;

	/**
	 * Bukkit throws once its server is set; this stub lets each new server replace it.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static PluginManager getPluginManager() {
		return server.plugins;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static ServicesManager getServicesManager() {
		return server.services;
	}

	public static String getVersion() {
		return "stand-in (MC: 1.16.5)";
	}

	public static String getBukkitVersion() {
		return "1.16.5-R0.1-stand-in";
	}
}
