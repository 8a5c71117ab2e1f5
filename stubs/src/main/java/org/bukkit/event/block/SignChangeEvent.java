// Stand-in for the Bukkit server API (not part of the plugins): a player writes a sign's lines.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class SignChangeEvent extends Event {
	private final Block block;
	private final Player player;
	private final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		this.block = block;
		this.player = player;
		this.lines = lines;
	}

	public String getLine(int index) { return lines[index]; }

	public Block getBlock() { return block; }

	public Player getPlayer() { return player; }
}
