// Stand-in for the Bukkit server API (not part of the plugins): a player who stands on a block; its messages are printed as [NAME] text.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final World world;
	private final Location location;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean op;

	public Player(String name, World world, Location location, PrintStream out) {
		this.name = name;
		this.world = world;
		this.location = location;
		this.out = out;
	}

	public String getName() { return name; }

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	/** True for an op or a granted permission. */
	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public void grant(String permission) { permissions.add(permission); }

	public boolean isOp() { return op; }

	public void setOp(boolean op) { this.op = op; }

	public PlayerInventory getInventory() { return inventory; }

	public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

	public Location getLocation() { return location; }

	public World getWorld() { return world; }
}
