/*
 * A Bukkit plugin that replaces normal chat with distance-limited chat and adds shout and
 * broadcast commands. On enable it writes default settings once, then registers a chat listener.
 * The listener and both commands read the plugin config on every use, so changes to those keys
 * apply without re-registering. Chat sent within half the configured range arrives white, and
 * within the full range gray. Shouts reach the sender's world, broadcasts reach every online
 * player, and the config is saved on disable.
 */
package com.tornelin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Shout extends JavaPlugin{


	public void onDisable() {
		this.saveConfig();
	}

	public void onEnable() {
		// The marker key guards the defaults so that values edited later are not overwritten on
		// each start.
		if(!getConfig().contains("initializedPlugin")) {
			getConfig().set("version", "Shout v1.4");
			getConfig().set("by", "Sample Maker");
			getConfig().set("initializedPlugin", true);
			getConfig().set("defaultMessageHasRange", true); //if this is true, plugin will override normal chat to have a range like below
			getConfig().set("defaultMessageRange", 200);
			getConfig().set("allowShouts", true);
			getConfig().set("allowBroadcasts", true);
			this.saveConfig();
		}
		getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onChat(PlayerChatEvent e) {
				if(getConfig().getBoolean("defaultMessageHasRange") == true) {
					// Cancelling stops the normal delivery; the loop below resends the message
					// only to players in range, and the sender counts as in range of itself
					// whenever the half range is positive.
					e.setCancelled(true);
					for(Player pl : getServer().getOnlinePlayers()) {
						// Example with range 200: a player 80 blocks away on X and Z gets white
						// text; at 150 the player fails the 100 check but passes 200 and gets
						// gray; at 200 or more the player gets nothing.
						if(withinRangeOf(pl, e.getPlayer(), (getConfig().getInt("defaultMessageRange")/2))) {
							pl.sendMessage(ChatColor.WHITE + e.getPlayer().getName() + ": " + e.getMessage());
						} else if(withinRangeOf(pl, e.getPlayer(), (getConfig().getInt("defaultMessageRange")))) {
							pl.sendMessage(ChatColor.GRAY + e.getPlayer().getName() + ": " + e.getMessage());
						}
					}
				}
			}

			// Tests a square, not a circle: both the X and Z block offsets must be strictly under
			// range. A player 150 blocks away on each axis, about 212 diagonally, still counts at
			// range 200. Worlds are matched by name, ignoring case.
			private boolean withinRangeOf(Player pl, Player plReference, int range) {
				if(pl.getLocation().getBlockX() < plReference.getLocation().getBlockX() + range) {
					if(pl.getLocation().getBlockX() > plReference.getLocation().getBlockX() - range) {
						if(pl.getLocation().getBlockZ() < plReference.getLocation().getBlockZ() + range) {
							if(pl.getLocation().getBlockZ() > plReference.getLocation().getBlockZ() - range) {
								if(pl.getWorld().getName().equalsIgnoreCase(plReference.getWorld().getName())) {
									return true;
								}
							}
						}
					}
				}
				return false;
			}
		}, this);
	}

	public boolean onCommand(CommandSender cs, Command cmd, String commandLabel, String[] args){
		if((cmd.getName().equalsIgnoreCase("shout") || cmd.getName().equalsIgnoreCase("s"))) {
			// Console senders fail the player check and get the refusal message rather than the
			// usage line.
			if(cs.hasPermission("shout.shout") && (getConfig().getBoolean("allowShouts") == true) && cs instanceof Player) {
				if(args.length > 0) {
					String message = "";
					// Arguments are joined with single spaces, leaving one trailing space.
					for(int i = 0; i < args.length; i++){
						message += args[i] + " ";
					}
					//sends out shout to all players in the same world as the shouting player
					Player plSender = (Player)cs;
					for(Player pl : getServer().getOnlinePlayers()) {
						if(plSender.getWorld().getName().equalsIgnoreCase(pl.getWorld().getName())) {
							pl.sendMessage(ChatColor.GOLD + plSender.getName() + " shouted: " + ChatColor.WHITE + message);
						}
					}
					return true;
				} else {
					cs.sendMessage(ChatColor.RED + "usage: /shout <message>");
				}
			} else {
				cs.sendMessage(ChatColor.RED + "you are not allowed to shout");
			}
			// Returning true after a refusal or usage message keeps Bukkit from also printing the
			// command's registered usage text.
			return true;
		} else if((cmd.getName().equalsIgnoreCase("broadcast") || cmd.getName().equalsIgnoreCase("br"))) {
			if(cs.hasPermission("shout.broadcast") && (getConfig().getBoolean("allowBroadcasts") == true)) {
				if(args.length > 0) {
					String message = "";
					for(int i = 0; i < args.length; i++){
						message += args[i] + " ";
					}
					//send out message to all players, no matter what world
					if(cs instanceof Player) {
						Player plSender = (Player)cs;
						for(Player pl : getServer().getOnlinePlayers()) {
							pl.sendMessage(ChatColor.RED + plSender.getName() + " broadcasts: " + ChatColor.WHITE + message);
						}
					} else {
						for(Player pl : getServer().getOnlinePlayers()) {
							pl.sendMessage(ChatColor.RED + "Server broadcasts: " + ChatColor.WHITE + message);
						}
					}
					return true;
				} else {
					cs.sendMessage(ChatColor.RED + "usage: /broadcast <message>");
				}
			} else {
				cs.sendMessage(ChatColor.RED + "you are not allowed to broadcast");
			}
			return true;
		}
		// False for any other command, so Bukkit handles it as unrecognized by this plugin.
		return false;
	}
}
