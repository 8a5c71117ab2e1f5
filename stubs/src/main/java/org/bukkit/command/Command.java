// Stand-in for the Bukkit server API (not part of the plugins): a command by its declared name.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
