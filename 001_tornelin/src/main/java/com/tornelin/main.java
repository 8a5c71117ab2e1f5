/*
 * Plugin entry point that registers the shop event listener on enable.
 */
package com.tornelin;

import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
	
	
	@Override
	public void onDisable() {
		
		
	}
	public void onEnable() {
		new playerListener(this);
		
	}
}
