/*
 * Plays shop scripts through the stub server and compares each whole printed transcript with the
 * expected text, so every message, every "cancelled" line and every look or inv dump must appear
 * in order. Each test builds on SHOP, where the expected sign text (+16 cobblest..., -2 diamond)
 * shows slot 8 holding the goods and slot 0 the price.
 */
package com.tornelin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.Test;

/** Plays scripts on the stand-in server, which loads the plugin through its plugin.yml. */
public class ShopTest {
	/** alice's shop: a chest at 0 64 0 selling 16 cobblestone for 2 diamonds, its sign hanging east of it. */
	private static final String SHOP = """
			join alice 0 64 0
			join bob 5 64 5
			join carol 6 64 6
			join dave 7 64 7
			perm alice simpleshop.runshop
			perm bob simpleshop.runshop
			perm carol simpleshop.buy
			op dave
			place alice CHEST 0 64 0
			put 0 64 0 0 DIAMOND 2
			put 0 64 0 8 COBBLESTONE 16
			sign alice 1 64 0 WEST /shop/
			""";
	/**
	 * The SHOP script's sign line prints this: alice's message, then "cancelled" for the sign
	 * change event, so the stub wrote none of the typed lines; the /Shop/ text that look prints
	 * later does not come from the stub's write.
	 */
	private static final String OPENED = "[alice] [Simple Shop] Updated alice's shop.\ncancelled\n";

	/** The printed lines, without colour codes. */
	private static String play(String script) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Server.run(new StringReader(script), new PrintStream(printed, true, UTF_8), "target/classes");
		// The pattern removes each section sign together with the one code character after it, so
		// "§c" from ChatColor.RED vanishes whole.
		return printed.toString(UTF_8).replaceAll("\u00a7.", "");
	}

	@Test
	public void opensShopWithWallSignOrSignPost() throws Exception {
		assertEquals(OPENED + "WALL_SIGN /Shop/|[+16 cobblest...]|[-2 diamond]|alice\n" + OPENED + "SIGN_POST /Shop/|[+1 stone]|[-3 gold_ingot]|alice\n", play(SHOP + """
				look 1 64 0
				place alice CHEST 5 64 0
				put 5 64 0 0 GOLD_INGOT 3
				put 5 64 0 8 STONE 1
				sign alice 5 65 0 DOWN /shop/
				look 5 65 0
				"""));
	}

	@Test
	public void refusesShopWithoutPermissionOrFormattingOrOnDoubleChest() throws Exception {
		// There are three refusals: bob has no permission in this script, the chest at 5 64 0 has
		// a price but no goods in slot 8, and the chests at 10 and 11 stand side by side. Each
		// sign survives as SIGN_POST /Error/, so the sign change was cancelled, not the placement.
		// The \s keeps a trailing space that a text block would strip.
		assertEquals("""
				[bob] [Simple Shop] you have no permission to run a shop.
				cancelled
				SIGN_POST /Error/|||
				[alice] [Simple Shop] Chest formatting incorrect.
				cancelled
				SIGN_POST /Error/| | |\s
				[alice] [Simple Shop] You can't turn a double chest into a shop.
				cancelled
				SIGN_POST /Error/|||
				""", play("""
				join alice 0 64 0
				join bob 0 64 0
				perm alice simpleshop.runshop
				place alice CHEST 0 64 0
				put 0 64 0 0 DIAMOND 2
				put 0 64 0 8 STONE 1
				sign bob 0 65 0 DOWN /shop/
				look 0 65 0
				place alice CHEST 5 64 0
				put 5 64 0 0 DIAMOND 2
				sign alice 5 65 0 DOWN /shop/
				look 5 65 0
				place alice CHEST 10 64 0
				place alice CHEST 11 64 0
				put 10 64 0 0 DIAMOND 2
				put 10 64 0 8 STONE 1
				sign alice 10 65 0 DOWN /shop/
				look 10 65 0
				"""));
	}

	@Test
	public void buysForMoreOrExactlyThePriceDroppingWhatDoesNotFit() throws Exception {
		StringBuilder fill = new StringBuilder();
		// Slots 0 to 35 each get one stone, which replaces the 32 cobblestone in slot 0, so the
		// third purchase finds no room and its goods are dropped.
		for (int slot = 0; slot < 36; slot++) { fill.append("give carol " + slot + " STONE 1\n"); }
		// Stock is 4 cobblestone in slot 1 plus 46 in slot 2. The first sale takes 4 plus 12 (46
		// to 34) and the 2 diamonds go into the freed slot 1. The second sale takes 16 (34 to 18)
		// and pays into slot 3, the first empty one. Slots 0 and 8 stay as they were. The dropped
		// goods lie at 6 64 6, where carol joined.
		assertEquals(OPENED + """
				[carol] [Simple Shop] Bought 16 COBBLESTONE from alice's shop.
				carol hand=DIAMOND*1 0=COBBLESTONE*16
				[carol] [Simple Shop] Bought 16 COBBLESTONE from alice's shop.
				carol hand=AIR*0 0=COBBLESTONE*32
				CHEST 0=DIAMOND*2 1=DIAMOND*2 2=COBBLESTONE*18 3=DIAMOND*2 8=COBBLESTONE*16
				[carol] [Simple Shop] Bought 16 COBBLESTONE from alice's shop.
				AIR dropped=COBBLESTONE*16
				""", play(SHOP + """
				put 0 64 0 1 COBBLESTONE 4
				put 0 64 0 2 COBBLESTONE 46
				hold carol DIAMOND 3
				click carol 1 64 0
				inv carol
				hold carol DIAMOND 2
				click carol 1 64 0
				inv carol
				look 0 64 0
				""" + fill + """
				hold carol DIAMOND 3
				click carol 1 64 0
				look 6 64 6
				"""));
	}

	@Test
	public void refusesSaleWithoutPermissionItemPriceStockOrRoom() throws Exception {
		StringBuilder fill = new StringBuilder();
		// Slots 2 to 26 except 8 get one cobblestone each, 24 in all, so stock rises from 15 to 39
		// and all 27 chest slots are full.
		for (int slot = 2; slot < 27; slot++) {
			if (slot != 8) { fill.append("put 0 64 0 " + slot + " COBBLESTONE 1\n"); }
		}
		// Slot 8 is not stock: with 15 cobblestone in slot 1 the shop is sold out even though slot
		// 8 holds 16. A full chest gets the same sold-out message, and the final inv shows carol
		// still holding all 5 diamonds.
		assertEquals(OPENED + """
				[erin] [Simple Shop] You dont have permission to buy from this shop.
				[carol] [Simple Shop] You dont have the right item selected.
				[carol] [Simple Shop] You don't have enough DIAMOND.
				[carol] [Simple Shop] This shop is sold out.
				[carol] [Simple Shop] This shop is sold out.
				carol hand=DIAMOND*5
				""", play(SHOP + """
				join erin 0 64 0
				hold erin DIAMOND 2
				click erin 1 64 0
				put 0 64 0 1 COBBLESTONE 16
				hold carol GOLD_INGOT 2
				click carol 1 64 0
				hold carol DIAMOND 1
				click carol 1 64 0
				put 0 64 0 1 COBBLESTONE 15
				hold carol DIAMOND 5
				click carol 1 64 0
				""" + fill + """
				click carol 1 64 0
				inv carol
				"""));
	}

	@Test
	public void opensShopChestOnlyForOwnerEditorOrOp() throws Exception {
		assertEquals(OPENED + "[bob] [Simple Shop] You have no permission to inspect this shop.\ncancelled\n", play(SHOP + """
				click alice 0 64 0
				click bob 0 64 0
				click dave 0 64 0
				"""));
	}

	@Test
	public void refreshesSignOnCloseKeepingOwner() throws Exception {
		// The put lines change the price and goods without any event; only dave's close makes the
		// sign show 3 stone for 5 gold_ingot. Both the sign and the message still name alice.
		assertEquals(OPENED + "[dave] [Simple Shop] Updated alice's shop.\nWALL_SIGN /Shop/|[+3 stone]|[-5 gold_ingot]|alice\n", play(SHOP + """
				put 0 64 0 0 GOLD_INGOT 5
				put 0 64 0 8 STONE 3
				close dave 0 64 0
				look 1 64 0
				"""));
	}

	@Test
	public void refusesSecondSignAndDoubleChest() throws Exception {
		// Both refusals end as AIR because the stub undoes a cancelled placement. No sign change
		// followed the cancelled sign placement, unlike the /Error/ signs in the refusal test.
		assertEquals(OPENED + """
				[bob] [Simple Shop] This chest is already a shop.
				cancelled
				[bob] [Simple Shop] You can't turn a shop into a double chest.
				cancelled
				AIR
				AIR
				""", play(SHOP + """
				sign bob 0 65 0 DOWN /shop/
				place bob CHEST 0 64 1
				look 0 65 0
				look 0 64 1
				"""));
	}

	@Test
	public void breaksShopOnlyForOwner() throws Exception {
		// alice's break goes uncancelled, so the stub turns the chest into AIR.
		assertEquals(OPENED + """
				[bob] [Simple Shop] You have no permission to break this shop.
				cancelled
				[bob] [Simple Shop] You have no permission to break this shop.
				cancelled
				[alice] [Simple Shop] Broke alice's shop.
				AIR
				""", play(SHOP + """
				break bob 0 64 0
				break bob 1 64 0
				break alice 0 64 0
				look 0 64 0
				"""));
	}
}
