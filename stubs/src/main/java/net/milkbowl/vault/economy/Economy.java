/* Stand-in of the Vault API, not the real one: only what NoobProtect and the stand-in server call. */
package net.milkbowl.vault.economy;

public interface Economy {
}
