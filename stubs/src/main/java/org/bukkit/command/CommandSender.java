// Stand-in for the Bukkit server API (not part of the plugins): who types a command: a player or the console.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String permission);

	void sendMessage(String message);
}
