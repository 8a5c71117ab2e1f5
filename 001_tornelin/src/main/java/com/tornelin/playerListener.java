package com.tornelin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class playerListener implements Listener {

	/**
	 * Registering here means constructing the object is enough to wire up every handler below,
	 * which main does in onEnable.
	 */
	public playerListener(main plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Air clicks carry no block, so returning here keeps the getType calls below from running
		// on null.
		if (e.getClickedBlock() == null) { return; }
		if (e.getClickedBlock().getType() == Material.CHEST && e.getAction() == Action.RIGHT_CLICK_BLOCK && getSignAround(e.getClickedBlock()) != null) {
			boolean canOpen = false; 
			if (e.getPlayer().hasPermission("simpleshop.editshops") || e.getPlayer().isOp()) { canOpen = true; } 
			else if (e.getPlayer().hasPermission("simpleshop.runshop")) {
				if (e.getPlayer().getName().equalsIgnoreCase(getShopOwner(e.getClickedBlock()))) {
					canOpen = true;
				}
			}
			if (!canOpen) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "You have no permission to inspect this shop.");
			}
		}
		if (e.getClickedBlock().getType() == Material.SIGN_POST || e.getClickedBlock().getType() == Material.WALL_SIGN) {
			Sign sign = (Sign) e.getClickedBlock().getState();
			if (sign.getLine(0).equalsIgnoreCase("/shop/") && e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// The legacy sign data gives the face the sign is attached by, so this is the
				// block it hangs on.
				Block attachedBlock = e.getClickedBlock().getRelative(((org.bukkit.material.Sign) e.getClickedBlock().getState().getData()).getAttachedFace());
				if (attachedBlock.getType() == Material.CHEST) {
					BlockState chestState = attachedBlock.getState();
					if (chestState instanceof Chest) {
						Chest chest = (Chest) chestState;
						if (e.getPlayer().isOp() || e.getPlayer().hasPermission("simpleshop.editshops") || e.getPlayer().hasPermission("simpleshop.buy")) {
							// Only the material type of the held item is compared with the price
							// in slot 0, not its amount or other item data.
							if (e.getPlayer().getInventory().getItemInHand().getType() == chest.getInventory().getItem(0).getType()) {
								ItemStack product = chest.getInventory().getItem(8);
								ItemStack cost = chest.getInventory().getItem(0);
								boolean canPay = false;
								boolean available = false;
								// A sale first needs at least one empty slot, which later takes
								// the payment.
								for (ItemStack is : chest.getInventory().getContents()) { if (is == null) { available = true; } }
								// The chest must also hold twice the product amount in total, slot
								// 8 included. For example, an offer of 16 stone needs 32 stone, so
								// after a sale slot 8 can still show the offer.
								if (!chest.getInventory().containsAtLeast(product, product.getAmount() * 2)) { available = false; }
								if (available) {
									// Holding more than the price shrinks the stack by the price,
									// so 10 diamonds against a price of 3 leaves 7. Holding
									// exactly the price empties the hand. Holding less leaves
									// canPay false.
									if (e.getPlayer().getInventory().getItemInHand().getAmount() > cost.getAmount()) {
										e.getPlayer().getInventory().getItemInHand().setAmount(e.getPlayer().getInventory().getItemInHand().getAmount() - chest.getInventory().getItem(0).getAmount());
										canPay = true;
									} else if (e.getPlayer().getInventory().getItemInHand().getAmount() == cost.getAmount()) {
										e.getPlayer().setItemInHand(null);
										canPay = true;
									}
									if (canPay) {
										// The slot-0 price stack is put into the first empty slot,
										// which the availability check required to exist.
										chest.getInventory().setItem(chest.getInventory().firstEmpty(), cost);
										int removedProduct = 0;
										// The loop removes exactly the product amount from slots 1
										// to 26, skipping slot 8 so the display stack stays. For
										// example, with an offer of 16, a slot of 10 is emptied
										// (removed = 10), then a slot of 20 exceeds the rest and
										// is cut by 6 to 14 (removed = 16). Any later matching
										// stacks are cut by 0.
										for (int i = 1; i < 27; i++) {
											if (i != 8 && chest.getInventory().getItem(i) != null) {
												if (chest.getInventory().getItem(i).getType() == product.getType()) {
													if (removedProduct + chest.getInventory().getItem(i).getAmount() > product.getAmount()) {
														chest.getInventory().getItem(i).setAmount(chest.getInventory().getItem(i).getAmount() - (product.getAmount() - removedProduct));
														removedProduct = product.getAmount();
													} else {
														removedProduct = removedProduct + chest.getInventory().getItem(i).getAmount();
														chest.getInventory().setItem(i, null);
													}
												}
											}
											
										}
										// What does not fit in the buyer's inventory is dropped at their feet.
										for (ItemStack left : e.getPlayer().getInventory().addItem(product).values()) { e.getPlayer().getWorld().dropItem(e.getPlayer().getLocation(), left); }
										e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.GREEN + "Bought " + product.getAmount() + " " + product.getType().toString() + " from " + sign.getLine(3) + "'s shop.");
									} else {
										e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "You don't have enough " + cost.getType().toString() + ".");
									}
								} else {
									e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "This shop is sold out.");
								}
							} else {
								e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "You dont have the right item selected.");
							}
						} else {
							e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "You dont have permission to buy from this shop.");
						}
					} else {
						sign.setLine(0, "/Error/");
						sign.update();
					}
				} else {
					e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "Shop signs have to be atached to a chest.");
					sign.setLine(0, "/Error/");
					sign.update();
				}
			}
		}
	}
	
	/**
	 * Writes the sign from the chest's slots. It needs both slot 0 and slot 8 filled. Otherwise it
	 * blanks the sign and marks it "/Error/", which takes away the chest's shop status.
	 */
	private void updateSign(Sign sign, Chest chest, String owner, Player editor) {
		// Slot 0 holds the price, slot 8 the product on offer.
		if (chest.getInventory().getItem(0) != null && chest.getInventory().getItem(8) != null) {
			String cost = chest.getInventory().getItem(0).getAmount() + " " + chest.getInventory().getItem(0).getType().toString();
			String product = chest.getInventory().getItem(8).getAmount() + " " + chest.getInventory().getItem(8).getType().toString();
			// "/Shop/" still matches the case-insensitive "/shop/" checks everywhere else.
			sign.setLine(0, "/Shop/");
			// shorten keeps 11 characters and adds "...". For example, "64 cobblestone" (14
			// characters) becomes "64 cobblest...".
			sign.setLine(1, "[" + ChatColor.GREEN + "+" + ChatColor.RESET + shorten(product.toLowerCase(), 12) + "]");
			sign.setLine(2, "[" + ChatColor.RED + "-" + ChatColor.RESET + shorten(cost.toLowerCase(), 12) + "]");
			sign.setLine(3, owner);
			sign.update();
			editor.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.GREEN + "Updated " + owner +"'s shop.");
		} else {
			editor.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "Chest formatting incorrect.");
			sign.setLine(0, "/Error/");
			sign.setLine(1, " ");
			sign.setLine(2, " ");
			sign.setLine(3, " ");
			sign.update();
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		// Only single chests are handled here, because the inventory of a double chest has a
		// DoubleChest holder.
		if (e.getInventory().getHolder() instanceof Chest) {
			Chest chest = (Chest) e.getInventory().getHolder();
			if (isShop(chest.getBlock())) { updateSign(getSignAround(chest.getBlock()), chest, getSignAround(chest.getBlock()).getLine(3), (Player) e.getPlayer()); }
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		// isShop also accepts a shop sign, so this refuses a sign placed against either a shop
		// chest or a shop sign.
		if (e.getBlock().getType() == Material.WALL_SIGN || e.getBlock().getType() ==  Material.SIGN_POST) {
			if (isShop(e.getBlockAgainst())) {
				e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "This chest is already a shop.");
				e.setCancelled(true);
			}
		}
		// Once the placed chest has joined a neighbour, its holder is a DoubleChest. Neighbours
		// are tried north, east, south, west, and only the first one that is a chest is checked
		// for being a shop.
		if (e.getBlock().getState() instanceof Chest) {
			Chest chest = (Chest) e.getBlock().getState();
			InventoryHolder ih = chest.getInventory().getHolder();
			if (ih instanceof DoubleChest) {
				if (e.getBlock().getRelative(BlockFace.NORTH).getType() == Material.CHEST) {
					if (isShop(e.getBlock().getRelative(BlockFace.NORTH))) { e.setCancelled(true); }
				} else if (e.getBlock().getRelative(BlockFace.EAST).getType() == Material.CHEST) {
					if (isShop(e.getBlock().getRelative(BlockFace.EAST))) { e.setCancelled(true); }
				} else if (e.getBlock().getRelative(BlockFace.SOUTH).getType() == Material.CHEST) {
					if (isShop(e.getBlock().getRelative(BlockFace.SOUTH))) { e.setCancelled(true); }
				} else if (e.getBlock().getRelative(BlockFace.WEST).getType() == Material.CHEST) {
					if (isShop(e.getBlock().getRelative(BlockFace.WEST))) { e.setCancelled(true); }
				}
				if (e.isCancelled()) {
					e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "You can't turn a shop into a double chest.");
				}
			}
		}
		
		
		
	}
	
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		// isShop holds for the chest and for its sign, so both blocks are guarded by the same
		// rule.
		if (isShop(e.getBlock())) {
			boolean canBreak = false; 
			if (e.getPlayer().hasPermission("simpleshop.editshops") || e.getPlayer().isOp()) { canBreak = true; } 
			else if (e.getPlayer().hasPermission("simpleshop.runshop")) {
				if (e.getPlayer().getName().equalsIgnoreCase(getShopOwner(e.getBlock()))) {
					canBreak = true;
				}
			}
			if (!canBreak) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "You have no permission to break this shop.");
			} else {
				// The block still exists during the event, so the owner can still be read from it.
				e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.GREEN + "Broke " + getShopOwner(e.getBlock()) + "'s shop.");
			}
		}
	}
	
	private Sign getSignAround(Block shop) {
		if (shop.getRelative(BlockFace.UP).getType() == Material.SIGN_POST) {
			Sign sign = (Sign) shop.getRelative(BlockFace.UP).getState();
			if (sign.getLine(0).equalsIgnoreCase("/shop/")) { return sign; }
		}
		if (shop.getRelative(BlockFace.NORTH).getType() == Material.WALL_SIGN) {
			Block attachedBlock = shop.getRelative(BlockFace.NORTH).getRelative(((org.bukkit.material.Sign) shop.getRelative(BlockFace.NORTH).getState().getData()).getAttachedFace());
			Sign sign = (Sign) shop.getRelative(BlockFace.NORTH).getState();
			if (sign.getLine(0).equalsIgnoreCase("/shop/") && compareLocations(attachedBlock.getLocation(), shop.getLocation())) { return sign; }
		}
		if (shop.getRelative(BlockFace.EAST).getType() == Material.WALL_SIGN) {
			Block attachedBlock = shop.getRelative(BlockFace.EAST).getRelative(((org.bukkit.material.Sign) shop.getRelative(BlockFace.EAST).getState().getData()).getAttachedFace());
			Sign sign = (Sign) shop.getRelative(BlockFace.EAST).getState();
			if (sign.getLine(0).equalsIgnoreCase("/shop/") && compareLocations(attachedBlock.getLocation(), shop.getLocation())) { return sign; }
		}
		if (shop.getRelative(BlockFace.SOUTH).getType() == Material.WALL_SIGN) {
			Block attachedBlock = shop.getRelative(BlockFace.SOUTH).getRelative(((org.bukkit.material.Sign) shop.getRelative(BlockFace.SOUTH).getState().getData()).getAttachedFace());
			Sign sign = (Sign) shop.getRelative(BlockFace.SOUTH).getState();
			if (sign.getLine(0).equalsIgnoreCase("/shop/") && compareLocations(attachedBlock.getLocation(), shop.getLocation())) { return sign; }
		}
		if (shop.getRelative(BlockFace.WEST).getType() == Material.WALL_SIGN) {
			Block attachedBlock = shop.getRelative(BlockFace.WEST).getRelative(((org.bukkit.material.Sign) shop.getRelative(BlockFace.WEST).getState().getData()).getAttachedFace());
			Sign sign = (Sign) shop.getRelative(BlockFace.WEST).getState();
			if (sign.getLine(0).equalsIgnoreCase("/shop/") && compareLocations(attachedBlock.getLocation(), shop.getLocation())) { return sign; }
		}
		return null;
	}
	
	@EventHandler
	public void onSign(SignChangeEvent e) {
		// Cancelling stops the typed lines from being applied. createShop then writes the sign
		// itself, or the branch below marks it as an error.
		if (e.getLine(0).equalsIgnoreCase("/shop/")) {
			e.setCancelled(true);
			if (e.getPlayer().hasPermission("simpleshop.runshop") || e.getPlayer().isOp() || e.getPlayer().hasPermission("simpleshop.editshops")) {
				createShop(e.getBlock(), e.getPlayer());
			} else {
				Sign sign = (Sign) e.getBlock().getState();
				sign.setLine(0, "/Error/");
				sign.update();
				e.getPlayer().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "you have no permission to run a shop.");
			}
		}
	}
	
	private String getShopOwner(Block shop) {
		if (shop.getType() == Material.CHEST) {
			return getSignAround(shop).getLine(3);
		} else if (shop.getType() == Material.WALL_SIGN || shop.getType() == Material.SIGN_POST) {
			Sign sign = (Sign) shop.getState();
			return sign.getLine(3);
		}
		return null;
	}
	
	/**
	 * A sign counts as a shop from its first line alone, whether or not a chest is behind it. A
	 * chest counts only if getSignAround finds its sign.
	 */
	private boolean isShop(Block block) {
		if (block.getType() == Material.CHEST && getSignAround(block) != null) { return true; } 
		else if (block.getType() == Material.WALL_SIGN || block.getType() ==  Material.SIGN_POST) {
			Sign sign = (Sign) block.getState();
			if (sign.getLine(0).equalsIgnoreCase("/shop/")) { return true; }
		}
		return false;
	}

	private void createShop(Block Bsign, Player player) {
		Sign sign = (Sign) Bsign.getState();
		Block attachedBlock = Bsign.getRelative(((org.bukkit.material.Sign) Bsign.getState().getData()).getAttachedFace());
		if (attachedBlock.getType() == Material.CHEST) {
			BlockState blockState = attachedBlock.getState();
			if (blockState instanceof Chest) {
				Chest chest = (Chest) blockState;
				InventoryHolder ih = chest.getInventory().getHolder();
				Sign existingSign = getSignAround(attachedBlock);
				// Finding a shop sign at a different position means the chest is already a shop. A
				// match at this sign's own position is let through.
				if (existingSign != null && !compareLocations(existingSign.getLocation(), Bsign.getLocation())) {
					sign.setLine(0, "/Error/");
					sign.update();
					player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "This chest is already a shop.");
				} else if (ih instanceof DoubleChest) { 
					sign.setLine(0, "/Error/");
					sign.update();
					player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[Simple Shop] " + ChatColor.RED + "You can't turn a double chest into a shop.");
				} else {
					updateSign(sign, chest, player.getName(), player); 
				}
			} else {
				sign.setLine(0, "/Error/");
				sign.update();
			}
		} else {
			sign.setLine(0, "/Error/");
			sign.update();
		}
	}
	
	/**
	 * Strings no longer than length come back unchanged, so "8 stone" stays as it is. Longer ones
	 * come back at length + 2 characters, which is 14 for a length of 12.
	 */
	private String shorten(String string, int length) {
		if (string.length() > length) { return string.substring(0, length - 1) + "..."; } 
		return string;
	}
	
	/**
	 * Only whole-block coordinates are compared, so positions inside the same block are equal and
	 * the world is not checked.
	 */
	private boolean compareLocations(Location location, Location location2) {
		if (location.getBlockX() == location2.getBlockX() && location.getBlockY() == location2.getBlockY() && location.getBlockZ() == location2.getBlockZ()) { return true; }
		return false;
	}
}
