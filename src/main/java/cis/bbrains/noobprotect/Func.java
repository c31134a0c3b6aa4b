/*
 * Static helpers shared by the command classes and the plugin. They cover permission checks driven
 * by the CfgVars flags, colour-code translation, console output, argument validation and
 * disabling. They also run an update check, which fetches a JSON list of released files on an
 * async task, compares the highest version found with the plugin's own and reports the result to
 * the requesting sender.
 */
package cis.bbrains.noobprotect;

import cis.bbrains.noobprotect.configs.CfgVars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Func {
	
	/**
	 * Checks three nodes in order: the exact node bbrains.noobprotect.<arg>, then the plugin
	 * wildcard bbrains.noobprotect.*, then the global * node.
	 */
	public static boolean checkPerms(CommandSender s, String arg) {
		String START = "bbrains.noobprotect.";
		if (s.hasPermission(START+arg)) return true;
	    if (s.hasPermission(START+"*")) return true;
	    if (s.hasPermission("*")) return true;
	    return false;
	}

	/**
	 * The console's answer depends only on CONSOLE. Operators pass when OP is set. With PERMS off,
	 * every other sender gets FULL_ACCESS, and permission nodes are checked only when PERMS is on.
	 */
	public static boolean perms(CommandSender s, String arg) {
		if (s instanceof ConsoleCommandSender) return CfgVars.CONSOLE;
	    
	    if (CfgVars.OP && s.isOp()) return true;
	    else if (!CfgVars.PERMS) return CfgVars.FULL_ACCESS;
	    return checkPerms(s, arg);
	}
	
	public static boolean isAdmin(CommandSender s) {
	    if (!CfgVars.PERMS) return CfgVars.FULL_ACCESS;
	    return s.hasPermission("*");
	}
	
	public static String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	public static void sendConsole(String text) {
		Bukkit.getConsoleSender().sendMessage(text);
	}
	
	public static String checkArgs(String[] args) {
		for(String arg : args) {
			// Each argument needs at least one letter, digit, underscore, dot or hyphen, so an
			// empty argument fails too. The error names the first failing argument, and an empty
			// result means every argument passed.
			if (!arg.matches("[A-Za-z0-9_\\.-]+")) return CfgVars.ERR_FORBIDDEN_CHARS + arg;
		}
		return "";
	}
	
	public static void checkUpdates(Main plug, CommandSender s) {
		// Runs off the main thread so the network wait does not block the server. Each failing
		// step sends its own message and ends the task.
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			URL link;
	        try {
	        	// The system property noobprotect.updates points the check at another address.
	        	link = new URL(System.getProperty("noobprotect.updates", "https://api.curseforge.com/servermods/files?projectids=828876"));
	        }
	        catch (Exception e) {
	        	s.sendMessage(CfgVars.ERR_UPDATES_INCORRECT_LINK);
				return;
	        }
	        
	        URLConnection connect;
	        try {
	        	connect = link.openConnection();
	        }
	        catch (Exception e) {
	        	s.sendMessage(CfgVars.ERR_UPDATES_NO_CONNECT);
	        	return;
	        }
	        connect.setReadTimeout(5000);
	        connect.setDoOutput(true);
	        
	        BufferedReader br;
	        try {
	        	br = new BufferedReader(new InputStreamReader(connect.getInputStream()));
	        }
	        catch (Exception e) {
	        	s.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR);
	        	return;
	        }
	        
	        String response;
			try (BufferedReader in = br) {
				response = in.readLine();
			} catch (IOException e) {
				s.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR);
				return;
			}
			// Only the first line of the response is parsed, and it is expected to be a JSON array
			// of file objects.
			JSONArray array = (JSONArray) JSONValue.parse(response);
			
			if (array.size() == 0) {
				s.sendMessage(CfgVars.ERR_UPDATES_NOTFOUND);
				return;
			}
			
			float thisVer = 0, getVer = 0, val = 0;
			String name = "", printGetVer = "";
			String[] args;
			
			args = plug.getDescription().getVersion().split("\\.");
			String printThisVer = args[0] + "." + args[1];
			// A one-digit minor part is zero-padded so versions compare as floats. For example,
			// 1.5 becomes 1.05, which is below 1.12.
			thisVer = Float.parseFloat(args[0] + "." + (args[1].length() == 1 ? ("0" + args[1]) : args[1]) );
			
			for (int i = 0; i < array.size(); i++) {
				name = (String)((JSONObject)array.get(i)).get("name");
				if (name == null) continue;
				if (name.contains("src")) continue;
				
				args = name.split("-");
				// A name like Name-1.3.jar yields 1 and 3 after removing .jar and spaces, which
				// parse as 1.03.
				args = args[1].replace(".jar", "").replace(" ", "").split("\\.");
				
				try { val = Float.parseFloat(args[0] + "." + (args[1].length() == 1 ? ("0" + args[1]) : args[1])); }
				catch (NumberFormatException e) {
					s.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR);
				}
				// getVer and printGetVer keep the highest version parsed so far.
				if (getVer < val) { getVer = val; printGetVer = args[0] + "." + args[1]; }
			}
			
			if (thisVer < getVer) s.sendMessage(CfgVars.INF_UPDATES_FOUNDED.replace("{GET}", printGetVer).replace("{THIS}", printThisVer));
			else s.sendMessage(CfgVars.ERR_UPDATES_NOTFOUND);
		});
	}
	
	public static void pluginDisable() {
		sendConsole(CfgVars.INF_PLUGIN_DISABLED);
		// Clears the flag that MainCmd.action checks before running any subcommand.
		CfgVars.ISENABLE = false;
	}
}
