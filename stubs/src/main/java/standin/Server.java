/*
 * Stand-in server, not a real Bukkit server: it loads plugin jars the way Bukkit does, offers a
 * plugin named Vault with a permission provider, and runs the lines typed at its console.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	public final ConsoleCommandSender console;
	public final PluginManager plugins = new PluginManager();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final ServicesManager services = new ServicesManager();
	private final File folder;
	private final PrintStream out;
	private final List<JavaPlugin> loaded = new ArrayList<>();
	private final Map<String, Player> online = new HashMap<>();
	private final Map<Player, String> groups = new HashMap<>();

	/** With vault, the Vault plugin is there and its permission provider gives each player the group named on join. */
	public Server(File folder, PrintStream out, boolean vault) {
		this.folder = folder;
		this.out = out;
		console = new ConsoleCommandSender(out);
		Bukkit.setServer(this);
		if (!vault) return;
		plugins.addPlugin("Vault", new Plugin() {});
		services.register(Permission.class, new Permission() {
			@Override
			public String getPrimaryGroup(Player player) {
				return groups.get(player);
			}
		});
	}

	/** Loads a plugin jar, or a folder of classes, in a class loader of its own and enables it. */
	public void load(URL jar) throws Exception {
		JavaPlugin plugin = new PluginClassLoader(jar, new File(folder, "plugins")).createPlugin();
		plugins.addPlugin(plugin.getDescription().getName(), plugin);
		loaded.add(plugin);
		plugin.onEnable();
	}

	/** Runs one console line (see README.md); false for stop. */
	public boolean run(String line) {
		String[] words = line.split(" ", 3);
		String rest = words.length > 2 ? words[2] : "";
		switch (words[0]) {
		case "stop":
			return false;
		case "join":
			Player player = new Player(words[1], out);
			online.put(words[1], player);
			groups.put(player, rest.isEmpty() ? "default" : rest);
			plugins.callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			plugins.callEvent(new PlayerQuitEvent(online(words[1])));
			online.remove(words[1]);
			break;
		case "damage":
			Entity attacker = online.containsKey(rest) ? online.get(rest) : new Entity(EntityType.ZOMBIE);
			EntityDamageEvent event = rest.isEmpty() ? new EntityDamageEvent(online(words[1])) : new EntityDamageByEntityEvent(attacker, online(words[1]));
			plugins.callEvent(event);
			out.println("Damage to " + words[1] + (event.isCancelled() ? " cancelled" : " done"));
			break;
		case "op":
			online(words[1]).setOp(true);
			break;
		case "perm":
			online(words[1]).addPermission(rest);
			break;
		case "sudo":
			command(online(words[1]), rest, false);
			break;
		case "tab":
			command(words[1].equals("console") ? console : online(words[1]), rest, true);
			break;
		default:
			command(console, line, false);
		}
		return true;
	}

	private Player online(String name) {
		if (!online.containsKey(name)) throw new IllegalArgumentException("No player online named " + name);
		return online.get(name);
	}

	/** Runs a command line as the sender, or prints its tab completions. */
	private void command(CommandSender sender, String line, boolean tab) {
		String[] words = tab ? line.split(" ", -1) : line.trim().split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : loaded) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command == null) continue;
			if (tab) out.println(command.getTabCompleter().onTabComplete(sender, command, words[0], args));
			else command.getExecutor().onCommand(sender, command, words[0], args);
			return;
		}
		out.println("Unknown command: " + words[0]);
	}

	/** Arguments: the plugin jars, and --no-vault to start without Vault. The working folder is the server's. */
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Server server = new Server(new File("."), out, !Arrays.asList(args).contains("--no-vault"));
		for (String arg : args) {
			if (!arg.equals("--no-vault")) server.load(new File(arg).toURI().toURL());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				if (line.trim().isEmpty()) continue;
				if (!server.run(line)) break;
			} catch (RuntimeException e) {
				out.println("Error: " + e.getMessage());
			}
		}
	}
}
