/* Stand-in of the Vault API, not the real one: only what NoobProtect and the stand-in server call. */
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {
	public abstract String getPrimaryGroup(Player player);
}
