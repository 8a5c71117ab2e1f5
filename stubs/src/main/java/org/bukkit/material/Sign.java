// Stand-in for the Bukkit server API (not part of the plugins): a sign's material data.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Sign {
	private final BlockFace attachedFace;

	public Sign(BlockFace attachedFace) {
		this.attachedFace = attachedFace;
	}

	public BlockFace getAttachedFace() { return attachedFace; }
}
