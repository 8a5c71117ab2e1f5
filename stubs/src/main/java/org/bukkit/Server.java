// Stand-in for the Bukkit server and its API (not part of the plugins): loads plugin jars or class folders
// through their plugin.yml, then plays a script from standard input, one action a line (the README lists them).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	/** Each declared name and alias, with the plugin and the declared name. */
	private final Map<String, Map.Entry<JavaPlugin, String>> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		// Every permission is granted to the console here; in Bukkit the console only holds
		// permissions whose default allows operators or everyone.
		@Override
		public boolean hasPermission(String permission) { return true; }

		@Override
		public void sendMessage(String message) { out.println("[console] " + message); }
	};

	private Server(PrintStream out) {
		this.out = out;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public Collection<Player> getOnlinePlayers() { return players.values(); }

	public static void main(String[] args) throws Exception {
		run(new InputStreamReader(System.in, StandardCharsets.UTF_8), new PrintStream(System.out, true, StandardCharsets.UTF_8), args);
	}

	/** Enables the plugins, plays the script and disables the plugins at its end. */
	public static void run(Reader script, PrintStream out, String... plugins) throws Exception {
		Server server = new Server(out);
		for (String plugin : plugins) { server.load(new File(plugin).getAbsoluteFile()); }
		BufferedReader lines = new BufferedReader(script);
		for (String line = lines.readLine(); line != null; line = lines.readLine()) {
			line = line.strip();
			if (!line.isEmpty() && !line.startsWith("#")) { server.play(line); }
		}
		for (JavaPlugin plugin : server.plugins) { plugin.onDisable(); }
	}

	/** Its data folder is named after it and stands beside the jar. */
	@SuppressWarnings("unchecked")
	private void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) { description = new Yaml().load(in); }
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(file.getParentFile(), (String) description.get("name")));
		((Map<String, Map<String, List<String>>>) description.getOrDefault("commands", Map.of())).forEach((name, options) -> {
			commands.put(name, Map.entry(plugin, name));
			for (String alias : options == null ? List.<String>of() : options.getOrDefault("aliases", List.of())) { commands.put(alias, Map.entry(plugin, name)); }
		});
		plugins.add(plugin);
		plugin.onEnable();
	}

	private void play(String line) {
		String[] word = line.split(" ");
		if (line.startsWith("/")) {
			command(console, line.substring(1));
			return;
		}
		if (word.length > 1 && word[1].startsWith("/")) {
			command(players.get(word[0]), line.substring(line.indexOf('/') + 1));
			return;
		}
		Player player = word.length > 1 ? players.get(word[1]) : null;
		switch (word[0]) {
		case "join" -> {
			World world = world(word.length > 5 ? word[5] : "world");
			players.put(word[1], new Player(word[1], world, block(world, word, 2).getLocation(), out));
		}
		case "op" -> player.setOp(true);
		case "perm" -> player.grant(word[2]);
		case "hold" -> player.setItemInHand(new ItemStack(Material.valueOf(word[2]), Integer.parseInt(word[3])));
		case "give" -> player.getInventory().setItem(Integer.parseInt(word[2]), new ItemStack(Material.valueOf(word[3]), Integer.parseInt(word[4])));
		case "place" -> place(player, block(player.getWorld(), word, 3), Material.valueOf(word[2]), null);
		case "sign" -> sign(player, block(player.getWorld(), word, 2), BlockFace.valueOf(word[5]), line.split(" ", 7)[6]);
		case "put" -> {
			int amount = Integer.parseInt(word[6]);
			((Chest) block(world("world"), word, 1).getState()).getInventory().setItem(Integer.parseInt(word[4]), amount == 0 ? null : new ItemStack(Material.valueOf(word[5]), amount));
		}
		case "click" -> report(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(player.getWorld(), word, 2)));
		case "close" -> report(new InventoryCloseEvent(((Chest) block(player.getWorld(), word, 2).getState()).getInventory(), player));
		case "break" -> {
			Block block = block(player.getWorld(), word, 2);
			// A broken block just turns to air in this stub; in Bukkit, breaking a chest also
			// drops its contents into the world.
			if (!report(new BlockBreakEvent(block, player))) { block.setType(Material.AIR, null); }
		}
		case "chat" -> {
			String message = line.split(" ", 3)[2];
			if (!report(new PlayerChatEvent(player, message))) {
				for (Player other : players.values()) { other.sendMessage("<" + player.getName() + "> " + message); }
			}
		}
		case "look" -> look(block(world("world"), word, 1));
		case "inv" -> out.println(player.getName() + player.getInventory());
		default -> out.println("unknown action: " + line);
		}
	}

	private void command(CommandSender sender, String typed) {
		String[] word = typed.split(" ");
		Map.Entry<JavaPlugin, String> target = commands.get(word[0].toLowerCase());
		if (target == null) {
			sender.sendMessage("Unknown command: /" + word[0]);
		} else {
			// The onCommand result is ignored here; in Bukkit a false return makes the server send
			// the command's usage text from plugin.yml.
			target.getKey().onCommand(sender, new Command(target.getValue()), word[0], Arrays.copyOfRange(word, 1, word.length));
		}
	}

	/** Sets the block, placed against the block a sign hangs on or else the one below; a cancelled place is undone. */
	private boolean place(Player player, Block block, Material type, BlockFace attachedFace) {
		Material old = block.getType();
		block.setType(type, attachedFace);
		if (!report(new BlockPlaceEvent(block, block.getRelative(attachedFace == null ? BlockFace.DOWN : attachedFace), player))) { return true; }
		block.setType(old, null);
		return false;
	}

	/** A sign hanging on the face (DOWN: a sign post), then its text written unless a plugin cancels. */
	private void sign(Player player, Block block, BlockFace face, String text) {
		if (!place(player, block, face == BlockFace.DOWN ? Material.SIGN_POST : Material.WALL_SIGN, face)) { return; }
		String[] lines = {"", "", "", ""};
		String[] typed = text.split("\\|");
		System.arraycopy(typed, 0, lines, 0, Math.min(typed.length, lines.length));
		if (!report(new SignChangeEvent(block, player, lines))) {
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < lines.length; i++) { sign.setLine(i, lines[i]); }
			sign.update();
		}
	}

	private void look(Block block) {
		StringBuilder text = new StringBuilder(block.getType().toString());
		BlockState state = block.getState();
		if (state instanceof Sign sign) {
			for (int i = 0; i < 4; i++) { text.append(i == 0 ? " " : "|").append(sign.getLine(i)); }
		} else if (state instanceof Chest chest) {
			text.append(chest.getInventory());
		}
		for (ItemStack item : world("world").droppedAt(block.getLocation())) { text.append(" dropped=").append(item); }
		out.println(text);
	}

	/** Hands the event to the plugins and prints "cancelled" when one cancelled it. */
	private boolean report(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) { out.println("cancelled"); }
		return event.isCancelled();
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	private static Block block(World world, String[] word, int first) {
		return world.getBlockAt(Integer.parseInt(word[first]), Integer.parseInt(word[first + 1]), Integer.parseInt(word[first + 2]));
	}
}
