/*
 * Runs the plugin compiled in target/classes inside a Server rooted in a fresh temporary folder,
 * typing console lines through run and reading back all text printed to one shared buffer. Both
 * start and run clear that buffer first, so each assertion sees only the output of its own call.
 * Every test calls start before run, because run uses the server that start creates. Tests change
 * the plugin's files with edit and then either run "noobprotect reload" or call start again, so
 * the plugin reads the change; the update address is set before each test so the update check
 * never reaches the network.
 */
package cis.bbrains.noobprotect;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** Each job of the plugin, driven through the stand-in server as its console is. */
class NoobProtectTest {
	/**
	 * JUnit gives each test an empty folder, so users.yml and config.yml never carry over from
	 * another test; file expects the plugin's data under plugins/NoobProtect in it.
	 */
	@TempDir
	File dir;
	/**
	 * Console lines and player messages land in this one buffer, player lines prefixed with the
	 * name, as in "Bob: ...".
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced on each start; a second start in one test opens a new Server on the same folder, so
	 * files written earlier are read again.
	 */
	private Server server;

	@BeforeEach
	void noInternet() {
		// The update check at start asks this machine, where nothing listens.
		System.setProperty("noobprotect.updates", "http://127.0.0.1:9/");
	}

	/** Starts a server in dir with the plugin of target/classes; gives what the console showed. */
	private String start(boolean vault) throws Exception {
		out.reset();
		// UTF-8 with autoflush, so the Cyrillic messages of the ua and ru tests decode intact
		// below; vault false leaves Vault out, which makes start print "Vault not found".
		server = new Server(dir, new PrintStream(out, true, "UTF-8"), vault);
		// Loads from the classes folder, so plugin.yml and the default resources come from
		// target/classes.
		server.load(new File("target/classes").toURI().toURL());
		return new String(out.toByteArray(), UTF_8);
	}

	private String run(String... lines) {
		out.reset();
		// Lines run in order and their outputs are joined, so one assertion can check the whole
		// sequence.
		for (String line : lines) server.run(line);
		return new String(out.toByteArray(), UTF_8);
	}

	private Path file(String name) {
		return dir.toPath().resolve("plugins/NoobProtect/" + name);
	}

	/** Replaces each old text with the new one in a file of the data folder, which comes from the jar if missing. */
	private void edit(String name, String... oldAndNew) throws IOException {
		// Copies the default only when the file is missing, so a test may edit before start
		// (users.yml in the play-time test) and the plugin then starts with the edited file.
		if (!Files.exists(file(name))) {
			Files.createDirectories(file(name).getParent());
			Files.copy(Paths.get("target/classes", name), file(name));
		}
		String text = new String(Files.readAllBytes(file(name)), UTF_8);
		// Arguments come in pairs, old text at even index and new at odd; String.replace changes
		// every occurrence, e.g. ("lang: en", "") empties that line.
		for (int i = 0; i < oldAndNew.length; i += 2) text = text.replace(oldAndNew[i], oldAndNew[i + 1]);
		Files.write(file(name), text.getBytes(UTF_8));
	}

	@Test
	void enableExtractsTheFilesAndShowsTheVersion() throws Exception {
		String console = start(true);
		for (String name : new String[] { "config.yml", "users.yml", "messages/en.yml", "messages/ua.yml", "messages/ru.yml" }) {
			assertTrue(Files.isRegularFile(file(name)), name);
		}
		assertTrue(console.contains("Version: 1.0\n") && console.contains("Authors: BBrains\n")
				&& console.contains("Website: https://example.org/noobprotect\n"), console);
	}

	@Test
	void missingConfigKeysAreNamedAndDisableThePlugin() throws Exception {
		start(true);
		// Removing "lang: en" and renaming "groups:" to "limits:" leaves two keys missing, named
		// as "#lang, #groups".
		edit("config.yml", "lang: en", "", "groups:", "limits:");
		assertTrue(run("noobprotect reload").contains("config.yml -> #lang, #groups\n"));
		assertTrue(run("noobprotect help").contains("The plugin is disabled"));
		// A new start reads the same edited file, so the check fails at start-up too.
		assertTrue(start(true).contains("config.yml -> #lang, #groups\n"));
		assertTrue(run("noobprotect").contains("The plugin is disabled"));
	}

	@Test
	void everyLanguageHasEveryMessage() throws Exception {
		String[][] languages = { { "en", "Version: " }, { "ua", "Версія: " }, { "ru", "Версия: " } };
		for (String[] lang : languages) {
			// Without the delete, the second round would look for "lang: en" in a file that
			// already says "lang: ua" and would change nothing.
			Files.deleteIfExists(file("config.yml"));
			edit("config.yml", "lang: en", "lang: " + lang[0]);
			// Runs every command and event that prints a message, so a key missing from any
			// language file would show up in this output.
			String shown = start(true) + run("noobprotect", "noobprotect help", "noobprotect info", "noobprotect debug",
					"noobprotect b@d", "noobprotect nope", "join Ann", "join Bob", "damage Ann Bob", "sudo Bob noobprotect",
					"noobprotect reload");
			// lang[1] is the translated "Version: " label that start prints.
			assertTrue(shown.contains(lang[1]) && !shown.contains("Error loading"), shown);
		}
	}

	@Test
	void firstJoinIsStoredAndProtected() throws Exception {
		start(true);
		// The 60 minutes match "default: 60" in config.yml; the reload test changes that value to
		// 30 and sees 30.
		assertTrue(run("join Steve").contains("Steve: [NoobProtect] You are protected from damage. Minutes left: 60\n"));
		assertTrue(new String(Files.readAllBytes(file("users.yml")), UTF_8).contains("steve: 0"));
	}

	@Test
	void damageToAProtectedPlayerIsCancelled() throws Exception {
		start(true);
		// Bob joins in the group vip, which gets no protection message (see the Vault test), so
		// only Steve is shielded.
		run("join Steve", "join Bob vip");
		String shown = run("damage Steve Bob");
		assertTrue(shown.contains("Bob: [NoobProtect] This player is protected") && shown.contains("Damage to Steve cancelled"), shown);
		// A damage line with no second name has no attacking player; the damage is still
		// cancelled.
		assertTrue(run("damage Steve").contains("Damage to Steve cancelled"));
		assertTrue(run("damage Bob Steve").contains("Damage to Bob done"));
	}

	@Test
	void playTimeIsAddedOnQuitAndEndsTheProtection() throws Exception {
		// Puts "steve: 60" above the "# Minutes" line and keeps that comment after it, so Steve
		// starts with 60 minutes played.
		edit("users.yml", "# Minutes", "steve: 60\n#");
		start(true);
		// Of the 60 allowed minutes Steve has played 60: none are left, yet he is still shielded
		// until another whole minute passes.
		assertTrue(run("join Steve").contains("Minutes left: 0\n"));
		assertTrue(run("damage Steve").contains("cancelled"));
		Thread.sleep(60_500);
		// Just over one minute later the damage goes through.
		assertTrue(run("damage Steve").contains("done"));
		run("quit Steve");
		// Quitting adds this session's whole minute: 60 + 1 = 61.
		assertTrue(new String(Files.readAllBytes(file("users.yml")), UTF_8).contains("steve: 61"));
		// A player past the limit gets no message at all on joining.
		assertEquals("", run("join Steve"));
	}

	@Test
	void mainCommandNeedsPermission() throws Exception {
		start(true);
		assertTrue(run("noobprotect").contains("[NoobProtect] Protects new players from damage."));
		run("join Bob");
		// Bob is not an operator and holds no nodes, so he is refused.
		assertTrue(run("sudo Bob noobprotect").contains("Bob: [NoobProtect] You have no permission"));
	}

	@Test
	void helpListsTheSubcommandsTheSenderMayRun() throws Exception {
		start(true);
		// Splitting on "/noobprotect " gives the header plus one part per subcommand: 1 + 5 = 6,
		// the five that the tab test lists.
		assertEquals(6, run("noobprotect help").split("/noobprotect ").length);
		run("join Bob", "perm Bob bbrains.noobprotect.cmd.help");
		// With only the help node, help is the one subcommand listed.
		assertEquals("Bob: ------ NoobProtect ------\n/noobprotect help - the commands you may run\n\n", run("sudo Bob noobprotect help"));
	}

	@Test
	void infoShowsTheAboutText() throws Exception {
		start(true);
		assertTrue(run("noobprotect info").startsWith("------ NoobProtect ------\nShields new players from damage"));
	}

	@Test
	void reloadReadsTheFilesAndHooksVaultAgain() throws Exception {
		start(true);
		edit("config.yml", "default: 60", "default: 30");
		Files.delete(file("messages/en.yml"));
		assertTrue(run("noobprotect reload").contains("Plugin reloaded"));
		assertTrue(Files.isRegularFile(file("messages/en.yml")));
		// The reload copied messages/en.yml back and read the new default of 30.
		assertTrue(run("join Steve").contains("Minutes left: 30\n"));
		// With economy on, Vault.reg finds no Economy registration, prints its error and returns
		// false.
		edit("config.yml", "economy: false", "economy: true");
		assertTrue(run("noobprotect reload").contains("Vault has no economy provider"));
		assertTrue(run("noobprotect").contains("The plugin is disabled"));
	}

	@Test
	void debugShowsTheSystemAndServer() throws Exception {
		start(true);
		String shown = run("noobprotect debug");
		assertTrue(shown.contains("OS: " + System.getProperty("os.name") + "(") && shown.contains("Server: 1.16.5")
				&& shown.contains("Java: " + System.getProperty("java.runtime.version")), shown);
	}

	@Test
	void updateCheckComparesTheNewestFileWithThisVersion() throws Exception {
		String[] files = { "[{\"name\":\"NoobProtect-0.9.jar\"},{\"name\":\"NoobProtect-1.2.jar\"},{\"name\":\"NoobProtect-1.3-src.zip\"}]" };
		// Port 0 picks a free port, read back below to build the address.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = files[0].getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		try {
			System.setProperty("noobprotect.updates", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
			assertTrue(start(true).contains("An update is available. New version: 1.2. Your version: 1.0."));
			// Now the newest jar, 1.0, equals this version.
			files[0] = "[{\"name\":\"NoobProtect-0.9.jar\"},{\"name\":\"NoobProtect-1.0.jar\"}]";
			assertTrue(run("noobprotect update").contains("Updates not found"));
		} finally {
			http.stop(0);
		}
		// The server is stopped, so the request to the same address fails.
		assertTrue(run("noobprotect update").contains("Failed to check for plugin updates"));
	}

	@Test
	void forbiddenAndUnknownArgumentsAreRefused() throws Exception {
		start(true);
		// The "@" makes the argument forbidden; "nope" has allowed characters but names no
		// subcommand.
		assertTrue(run("noobprotect b@d").contains("Forbidden characters in the argument: b@d"));
		assertTrue(run("noobprotect nope").contains("Incorrect argument: nope"));
	}

	@Test
	void permissionsDecideWhoMayRunASubcommand() throws Exception {
		start(true);
		// Player.hasPermission matches nodes only as given, so All and Star passing below shows
		// that the plugin itself accepts cmd.* and *.
		run("join Op", "op Op", "join Node", "perm Node bbrains.noobprotect.cmd.info", "join All",
				"perm All bbrains.noobprotect.cmd.*", "join Star", "perm Star *");
		assertTrue(run("sudo Op noobprotect debug").contains("OS: "));
		assertTrue(run("sudo Node noobprotect info").contains("Shields"));
		assertTrue(run("sudo Node noobprotect debug").contains("You have no permission"));
		assertTrue(run("sudo All noobprotect debug").contains("OS: "));
		assertTrue(run("sudo Star noobprotect debug").contains("OS: "));
		// With the permission check off and full access on, Node runs debug without holding its
		// node.
		edit("config.yml", "permissions: true", "permissions: false", "full-access: false", "full-access: true");
		run("noobprotect reload");
		assertTrue(run("sudo Node noobprotect debug").contains("OS: "));
		// The console holds every node, so refusing it here comes from the console setting alone.
		edit("config.yml", "console: true", "console: false");
		run("noobprotect reload");
		assertTrue(run("noobprotect debug").contains("You have no permission"));
	}

	@Test
	void tabCompletesTheSubcommandsTheSenderMayRun() throws Exception {
		start(true);
		run("join Node", "perm Node bbrains.noobprotect.cmd.info");
		assertEquals("[help, info, reload, debug, update]\n", run("tab console noobprotect "));
		assertEquals("[info]\n", run("tab Node noobprotect "));
		edit("config.yml", "console: true", "console: false");
		run("noobprotect reload");
		// With the console setting off, the console is offered nothing.
		assertEquals("[]\n", run("tab console noobprotect "));
	}

	@Test
	void vaultGivesEachPlayersGroupOrDisablesThePlugin() throws Exception {
		start(true);
		// While the permission hook is on, a vip player gets no protection message.
		assertEquals("", run("join Bob vip"));
		edit("config.yml", "permissions: true", "permissions: false");
		run("noobprotect reload");
		// With the hook off, Vault.getGroup gives "default" to everyone, so Ann gets the default
		// 60 despite vip.
		assertTrue(run("join Ann vip").contains("Minutes left: 60\n"));
		edit("config.yml", "permissions: false", "permissions: true");
		// Without Vault, Vault.reg prints "Vault not found" and the plugin stays disabled.
		assertTrue(start(false).contains("Vault not found"));
		assertTrue(run("noobprotect").contains("The plugin is disabled"));
	}
}
