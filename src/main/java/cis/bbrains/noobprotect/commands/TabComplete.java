/*
 * Suggests subcommands for the first argument only. The console gets all of ARGS1 when CONSOLE is
 * set and nothing otherwise. Other senders get just the names their cmd.* or cmd.<name> permission
 * allows.
 */
package cis.bbrains.noobprotect.commands;

import cis.bbrains.noobprotect.Func;
import cis.bbrains.noobprotect.configs.CfgVars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;

public class TabComplete implements TabCompleter {
	
	@Override
	public List<String> onTabComplete(CommandSender s, Command cmd, String label, String[] args) {
		ArrayList<String> tabArgs = new ArrayList<>();
		if (args.length > 0) {
			boolean fullPerms = Func.perms(s, "cmd.*");
			if (args.length == 1) {
				if (s instanceof ConsoleCommandSender) {
					if (CfgVars.CONSOLE) return Arrays.asList(MainCmd.ARGS1);
					else return tabArgs;
				}
				for (String key : MainCmd.ARGS1) {
					if (fullPerms || Func.perms(s, "cmd." + key)) tabArgs.add(key);
				}
			}
		}
		return tabArgs;
	}
}
