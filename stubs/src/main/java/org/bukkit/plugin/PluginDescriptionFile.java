/* Stand-in of the Bukkit API, not the real one: only what NoobProtect and the stand-in server call. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plugin's plugin.yml says of it. */
public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	@SuppressWarnings("unchecked")
	public List<String> getAuthors() {
		return yml.containsKey("authors") ? (List<String>) yml.get("authors") : Collections.<String>emptyList();
	}

	public String getWebsite() {
		return (String) yml.get("website");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return yml.containsKey("commands") ? (Map<String, Object>) yml.get("commands") : Collections.<String, Object>emptyMap();
	}
}
