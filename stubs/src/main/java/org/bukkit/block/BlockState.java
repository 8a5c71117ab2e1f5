// Stand-in for the Bukkit server API (not part of the plugins): a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
	final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	/** A sign's data is an org.bukkit.material.Sign; other blocks have none. */
	public Object getData() {
		return block.attachedFace == null ? null : new org.bukkit.material.Sign(block.attachedFace);
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public void update() {
	}
}
