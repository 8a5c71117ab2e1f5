// Stand-in for the Bukkit server API (not part of the plugins): a sign's state; its lines are a copy that update() writes back.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) { return lines[index]; }

	public void setLine(int index, String line) { lines[index] = line; }

	@Override
	public void update() {
		System.arraycopy(lines, 0, block.lines, 0, lines.length);
	}
}
