// Stand-in for the Bukkit server API (not part of the plugins): the holder of a chest that stands beside another.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {
	private final Inventory inventory;

	DoubleChest(Inventory inventory) {
		this.inventory = inventory;
	}

	@Override
	public Inventory getInventory() { return inventory; }
}
