package cis.bbrains.noobprotect;

import cis.bbrains.noobprotect.commands.MainCmd;
import cis.bbrains.noobprotect.configs.CfgUtils;
import cis.bbrains.noobprotect.configs.CfgVars;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * These initializers run after the JavaPlugin constructor, so the description is already
	 * available.
	 */
	private PluginDescriptionFile desc = this.getDescription();
	private String ver = desc.getVersion();
	private String authors = String.join(", ", desc.getAuthors());
	private String site = desc.getWebsite();

	@Override
	public void onEnable() {
		ConsoleCommandSender s = Bukkit.getConsoleSender();
		// Config must load before registration because handlers and Vault read CfgVars. Either
		// failure marks the plugin disabled instead of unloading it.
		// Without its config only the command is registered, and it answers with the "plugin disabled" text.
		if (!new CfgUtils(this).main(s)) { getCommand("noobprotect").setExecutor(new MainCmd(this)); Func.pluginDisable(); return; }
		if (!new Register().main(this)) { Func.pluginDisable(); return; }

		Func.sendConsole(CfgVars.INF_VERSION + ver);
		Func.sendConsole(CfgVars.INF_AUTHORS + authors);
		Func.sendConsole(CfgVars.INF_URL + site);
		
	    if (CfgVars.CHECK_UPDATES) Func.checkUpdates(this, s);
	}
}
