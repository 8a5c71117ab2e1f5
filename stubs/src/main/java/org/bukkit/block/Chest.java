// Stand-in for the Bukkit server API (not part of the plugins): a chest's state; its inventory is the live one.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
	Chest(Block block) {
		super(block);
	}

	@Override
	public Inventory getInventory() { return block.inventory; }

	public Block getBlock() { return block; }
}
