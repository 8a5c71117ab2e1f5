// Stand-in for the Bukkit server API (not part of the plugins): the block and item types the plugins and scripts use.
package org.bukkit;

public enum Material {
	AIR, CHEST, SIGN_POST, WALL_SIGN, STONE, COBBLESTONE, DIAMOND, GOLD_INGOT
}
