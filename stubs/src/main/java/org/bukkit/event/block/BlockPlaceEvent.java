// Stand-in for the Bukkit server API (not part of the plugins): a player places a block against another.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
	private final Block block;
	private final Block against;
	private final Player player;

	public BlockPlaceEvent(Block block, Block against, Player player) {
		this.block = block;
		this.against = against;
		this.player = player;
	}

	public Block getBlock() { return block; }

	public Block getBlockAgainst() { return against; }

	public Player getPlayer() { return player; }
}
