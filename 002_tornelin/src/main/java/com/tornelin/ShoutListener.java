package com.tornelin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class ShoutListener implements Listener {
	
	Shout plugin;
	
	public ShoutListener(Shout plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onChat(PlayerChatEvent e) {
		if(plugin.getConfig().getBoolean("defaultMessageHasRange")) {
			// This stops the normal broadcast, so the loop below is the only delivery.
			e.setCancelled(true);
			// Players within half the range see the message in white, those farther out but still in range see it in gray
			for(Player player : plugin.getServer().getOnlinePlayers()) {
				// Integer division: a range of 25 gives 12, so white reaches 11 blocks per axis
				// and gray reaches 24.
				if(withinRangeOf(player, e.getPlayer(), plugin.getConfig().getInt("defaultMessageRange")/2)) {
					player.sendMessage(ChatColor.WHITE + e.getPlayer().getName() + ": " + e.getMessage());
				} else if (withinRangeOf(player, e.getPlayer(), plugin.getConfig().getInt("defaultMessageRange"))) {
					player.sendMessage(ChatColor.GRAY + e.getPlayer().getName() + ": " + e.getMessage());
				}
			}
		}
	}
	
	// Square check on the X/Z block coordinates, bounds exclusive, same world only
	private boolean withinRangeOf(Player player, Player sender, int range) {
		// A range of zero or less matches no one, not even the sender, so the cancelled message
		// goes nowhere.
		if(player.getLocation().getBlockX() < sender.getLocation().getBlockX() + range && 
			player.getLocation().getBlockX() > sender.getLocation().getBlockX() - range &&
			player.getLocation().getBlockZ() < sender.getLocation().getBlockZ() + range &&
			player.getLocation().getBlockZ() > sender.getLocation().getBlockZ() - range &&
			player.getWorld().getName().equalsIgnoreCase(sender.getWorld().getName())) {
			return true;
		} else {
			return false;
		}
	}

}
