// Stand-in for the Bukkit server API (not part of the plugins): what holds an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
