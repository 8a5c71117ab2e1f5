// Stand-in for the Bukkit server API (not part of the plugins): slots of item stacks; getItem gives the stack in the slot, setItem and addItem store copies.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.function.Supplier;

public class Inventory {
	private final ItemStack[] slots;
	private final Supplier<InventoryHolder> holder;

	public Inventory(int size, Supplier<InventoryHolder> holder) {
		slots = new ItemStack[size];
		this.holder = holder;
	}

	public ItemStack getItem(int slot) { return slots[slot]; }

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null ? null : new ItemStack(item.getType(), item.getAmount());
	}

	public ItemStack[] getContents() { return slots.clone(); }

	/** Adds up the amounts of every stack of the item's type. */
	public boolean containsAtLeast(ItemStack item, int amount) {
		int total = 0;
		for (ItemStack stack : slots) {
			if (stack != null && stack.getType() == item.getType()) { total += stack.getAmount(); }
		}
		return total >= amount;
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) { return i; }
		}
		return -1;
	}

	public InventoryHolder getHolder() { return holder.get(); }

	/** Joins the first stack of the same type, else takes the first empty slot; returns what did not fit (index 0). */
	public HashMap<Integer, ItemStack> addItem(ItemStack item) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (ItemStack stack : slots) {
			if (stack != null && stack.getType() == item.getType()) {
				stack.setAmount(stack.getAmount() + item.getAmount());
				return left;
			}
		}
		int empty = firstEmpty();
		if (empty >= 0) { setItem(empty, item); } else { left.put(0, item); }
		return left;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) { text.append(" ").append(i).append("=").append(slots[i]); }
		}
		return text.toString();
	}
}
