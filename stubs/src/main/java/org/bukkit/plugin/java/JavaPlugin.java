// Stand-in for the Bukkit server API (not part of the plugins): the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() { return server; }

	/** config.yml of the data folder, loaded the first time. */
	public FileConfiguration getConfig() {
		if (config == null) { config = new FileConfiguration(new File(dataFolder, "config.yml")); }
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}
}
