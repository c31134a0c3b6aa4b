/*
 * Handles the noobprotect command. onCommand passes each call to an async task, where action
 * checks the enabled flag, permissions and arguments, then dispatches to one of the ARGS1
 * subcommands. Permission uses cmd.<name> nodes through Func.perms, with cmd.* granting all of
 * them.
 */
package cis.bbrains.noobprotect.commands;

import cis.bbrains.noobprotect.Func;
import cis.bbrains.noobprotect.Main;
import cis.bbrains.noobprotect.configs.CfgUtils;
import cis.bbrains.noobprotect.configs.CfgVars;
import cis.bbrains.noobprotect.depends.Vault;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MainCmd implements CommandExecutor {
	private final Main plug;
	
	public MainCmd(Main plug) {
		this.plug = plug;
	}

	/**
	 * Lists the subcommand names in the order help prints them. action accepts only these names,
	 * and TabComplete suggests them.
	 */
	public static final String[] ARGS1 = { "help", "info", "reload", "debug", "update" };
	
	private void reload(CommandSender s) {
		new CfgUtils(plug).main(s);
		// The config is reread before Vault is hooked again. A failed hook disables the plugin,
		// and the confirmation is skipped when its text is empty.
		if (!Vault.reg()) Func.pluginDisable();
		if (!CfgVars.INF_PLUGIN_RELOADED.isEmpty()) s.sendMessage(CfgVars.INF_PLUGIN_RELOADED);
	}
	
	private void debug(CommandSender s) {
		String str = "";
		str += CfgVars.INF_OS + System.getProperty("os.name") + "(" + ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class).getArch() + ")" + "\n";
		str += CfgVars.INF_JAVA + System.getProperty("java.runtime.version") + "\n";
		str += CfgVars.INF_SERVER + Bukkit.getBukkitVersion();
		s.sendMessage(str);
	}
	
	private void help(CommandSender s, boolean fullPerms) {
		String str = CfgVars.INF_HEAD;
		for (String key : ARGS1) {
			// Without cmd.*, a subcommand is listed only if its own node is granted. A missing
			// cmd-<key> message becomes an error line naming messages/<LANG>.yml.
			if (!fullPerms) { if (!Func.perms(s, "cmd." + key)) continue; }
			if (CfgVars.MESSAGES.contains("cmd-" + key)) str += CfgVars.MESSAGES.getString("cmd-" + key) + "\n";
			else str += "&cError loading: &e" + "messages" + File.separator + CfgVars.LANG + ".yml#" + "cmd-" + key + "\n";
		}
		// str starts as INF_HEAD, so the no-commands message is sent only when that header is
		// empty and no line was added.
		if (!str.isEmpty()) s.sendMessage(Func.color(str));
		else s.sendMessage(CfgVars.ERR_DONT_HAVE_COMMANDS);
	}
	
	private void info(CommandSender s) {
		s.sendMessage(CfgVars.INF_HEAD + CfgVars.INF_ABOUT_PLUGIN);
	}
	
	private void update(CommandSender s) {
		Func.checkUpdates(plug, s);
	}
	
	private void action(CommandSender s, String[] args) {
		if (!CfgVars.ISENABLE) { s.sendMessage(CfgVars.INF_PLUGIN_DISABLED); return; }
		// Local to each call, since actions of several senders may run at once on async threads.
		boolean fullPerms = Func.perms(s, "cmd.*");
		if (args.length == 0) {
			if (!fullPerms && !Func.perms(s, "cmd.main")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			else s.sendMessage(CfgVars.CMD_MAIN);
			return;
		}
		if (CfgVars.CHECK_ARGS) {
			String checkArgs = Func.checkArgs(args);
			if (!checkArgs.isEmpty()) {
				s.sendMessage(checkArgs);
				return;
			}
		}
		// The membership test is case-sensitive, so only lowercase names reach the branches below.
		if (!Arrays.asList(ARGS1).contains(args[0])) {
			s.sendMessage(CfgVars.ERR_INCORRECT_ARG + args[0]);
			return;
		}
		if (args[0].equalsIgnoreCase("reload")) {
			if (!fullPerms && !Func.perms(s, "cmd.reload")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			else reload(s);
		}
		else if (args[0].equalsIgnoreCase("debug")) {
			if (!fullPerms && !Func.perms(s, "cmd.debug")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			else debug(s);
		}
		else if (args[0].equalsIgnoreCase("info")) {
			if (!fullPerms && !Func.perms(s, "cmd.info")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			else info(s);
		}
		else if (args[0].equalsIgnoreCase("help")) {
			if (!fullPerms && !Func.perms(s, "cmd.help")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			else help(s, fullPerms);
		}
		else if (args[0].equalsIgnoreCase("update")) {
			if (!fullPerms && !Func.perms(s, "cmd.update")) s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			else update(s);
		}
	}
	
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
        	action(s, args);
        });
		// Returning true keeps Bukkit from printing the usage text. All replies come from the
		// async task.
		return true;
	}
}
