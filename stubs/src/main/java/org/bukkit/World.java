// Stand-in for the Bukkit server API (not part of the plugins): a named world that keeps its blocks and dropped items in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final Map<List<Integer>, List<ItemStack>> dropped = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), position -> new Block(this, x, y, z));
	}

	/** Leaves a copy of the item lying on the location's block. */
	public void dropItem(Location location, ItemStack item) {
		droppedAt(location).add(new ItemStack(item.getType(), item.getAmount()));
	}

	List<ItemStack> droppedAt(Location location) {
		return dropped.computeIfAbsent(List.of(location.getBlockX(), location.getBlockY(), location.getBlockZ()), position -> new ArrayList<>());
	}
}
