// Stand-in for the Bukkit server API (not part of the plugins): one block of a world, with a sign's lines and a chest's inventory.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	final String[] lines = {"", "", "", ""};
	BlockFace attachedFace;
	Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() { return type; }

	/** Sets the type anew: a sign hangs on attachedFace (null for other blocks), a chest gets an empty inventory. */
	public void setType(Material type, BlockFace attachedFace) {
		this.type = type;
		this.attachedFace = attachedFace;
		Arrays.fill(lines, "");
		inventory = type == Material.CHEST ? new Inventory(27, this::holder) : null;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y + face.y, z + face.z);
	}

	public BlockState getState() {
		switch (type) {
		case SIGN_POST: case WALL_SIGN: return new Sign(this);
		case CHEST: return new Chest(this);
		default: return new BlockState(this);
		}
	}

	public Location getLocation() {
		return new Location(x, y, z);
	}

	private InventoryHolder holder() {
		for (BlockFace face : BlockFace.values()) {
			if (face.y == 0 && getRelative(face).getType() == Material.CHEST) { return new DoubleChest(inventory); }
		}
		return new Chest(this);
	}
}
