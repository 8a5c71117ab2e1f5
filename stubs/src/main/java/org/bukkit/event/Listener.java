// Stand-in for the Bukkit server API (not part of the plugins): a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
