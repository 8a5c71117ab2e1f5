// Stand-in for the Bukkit server API (not part of the plugins): chat colour codes.
package org.bukkit;

public enum ChatColor {
	WHITE('f'), GRAY('7'), GOLD('6'), RED('c'), GREEN('a'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
