// Stand-in for the Bukkit server API (not part of the plugins): a player's 36 slots and the stack in hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private ItemStack hand;

	public PlayerInventory() {
		super(36, () -> null);
	}

	/** The stack in hand itself, or an AIR stack of 0 for an empty hand. */
	public ItemStack getItemInHand() {
		return hand == null ? new ItemStack(Material.AIR, 0) : hand;
	}

	public void setItemInHand(ItemStack item) { hand = item; }

	@Override
	public String toString() {
		return " hand=" + getItemInHand() + super.toString();
	}
}
