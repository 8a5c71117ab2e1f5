/*
 * Plays chat and command scripts through the stub server and compares the raw output, colour codes
 * included. The config file lives in target/Shout, and it is deleted before each test so every run
 * starts from the plugin's defaults unless a test writes its own file.
 */
package com.tornelin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/** Plays scripts on the stand-in server, which loads the plugin through its plugin.yml; its data folder is target/Shout. */
public class ShoutTest {
	/**
	 * Server.load names the data folder after plugin.yml's name and puts it beside target/classes,
	 * which gives target/Shout.
	 */
	private static final Path CONFIG = Path.of("target/Shout/config.yml");
	/** alice may shout and broadcast; bob stands beside her, carol in another world. */
	private static final String PLAYERS = """
			join alice 0 64 0
			join bob 1 64 1
			join carol 0 64 0 nether
			perm alice shout.shout
			perm alice shout.broadcast
			""";

	private static String play(String script) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Server.run(new StringReader(script), new PrintStream(printed, true, UTF_8), "target/classes");
		return printed.toString(UTF_8);
	}

	private static void writeConfig(String text) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, text);
	}

	@Before
	public void startWithoutConfig() throws Exception {
		Files.deleteIfExists(CONFIG);
	}

	@Test
	public void writesDefaultsOnceAndActsOnEditedConfig() throws Exception {
		play("");
		assertEquals("""
				version: Shout v1.4
				by: Sample Maker
				initializedPlugin: true
				defaultMessageHasRange: true
				defaultMessageRange: 200
				allowShouts: true
				allowBroadcasts: true
				""", Files.readString(CONFIG));
		String edited = "initializedPlugin: true\ndefaultMessageHasRange: true\ndefaultMessageRange: 20\nallowShouts: false\n";
		writeConfig("# edited\n" + edited);
		// With shouts off, alice is refused. With range 20, bob at 15 64 0 still gets the chat in
		// grey, and the "cancelled" line shows the plugin took the chat event over.
		assertEquals("[alice] \u00a7cyou are not allowed to shout\n[alice] \u00a7falice: hi\n[bob] \u00a77alice: hi\ncancelled\n", play("""
				join alice 0 64 0
				join bob 15 64 0
				perm alice shout.shout
				alice /shout hi
				chat alice hi
				"""));
		// The file is saved back without its comment line, and the default keys it lacked are not
		// added back.
		assertEquals(edited, Files.readString(CONFIG));
	}

	@Test
	public void limitsChatToRangeInSameWorldUnlessTurnedOff() throws Exception {
		String script = """
				join alice 0 64 0
				join bob 99 64 -99
				join carol 100 64 0
				join dave 200 64 0
				join erin 0 64 0 nether
				chat alice hello
				""";
		// Within range 200, bob at 99 64 -99 gets white text and carol at 100 64 0 gets grey. dave
		// at 200 and erin in the nether get nothing.
		assertEquals("[alice] \u00a7falice: hello\n[bob] \u00a7falice: hello\n[carol] \u00a77alice: hello\ncancelled\n", play(script));
		writeConfig("initializedPlugin: true\ndefaultMessageHasRange: false\n");
		// With range off the event is not cancelled, so the stub's own "<alice> hello" reaches
		// every player, including the one in the nether.
		assertEquals("[alice] <alice> hello\n[bob] <alice> hello\n[carol] <alice> hello\n[dave] <alice> hello\n[erin] <alice> hello\n", play(script));
	}

	@Test
	public void shoutsToSameWorld() throws Exception {
		assertEquals("""
				[alice] \u00a76alice shouted: \u00a7fhi all\s
				[bob] \u00a76alice shouted: \u00a7fhi all\s
				[alice] \u00a76alice shouted: \u00a7fagain\s
				[bob] \u00a76alice shouted: \u00a7fagain\s
				""", play(PLAYERS + "alice /shout hi all\nalice /s again\n"));
	}

	@Test
	public void refusesShoutWithoutWordsPermissionOrPlayer() throws Exception {
		// The console is refused even though its stub hasPermission always returns true.
		assertEquals("[alice] \u00a7cusage: /shout <message>\n[bob] \u00a7cyou are not allowed to shout\n[console] \u00a7cyou are not allowed to shout\n",
				play(PLAYERS + "alice /shout\nbob /s hi\n/shout hi\n"));
	}

	@Test
	public void broadcastsToEveryWorldFromPlayerOrConsole() throws Exception {
		// carol in the nether receives broadcasts, and the console's broadcast is named Server.
		assertEquals("""
				[alice] \u00a7calice broadcasts: \u00a7fnews\s
				[bob] \u00a7calice broadcasts: \u00a7fnews\s
				[carol] \u00a7calice broadcasts: \u00a7fnews\s
				[alice] \u00a7cServer broadcasts: \u00a7fup\s
				[bob] \u00a7cServer broadcasts: \u00a7fup\s
				[carol] \u00a7cServer broadcasts: \u00a7fup\s
				""", play(PLAYERS + "alice /broadcast news\n/br up\n"));
	}

	@Test
	public void refusesBroadcastWithoutWordsOrPermission() throws Exception {
		assertEquals("[alice] \u00a7cusage: /broadcast <message>\n[bob] \u00a7cyou are not allowed to broadcast\n",
				play(PLAYERS + "alice /br\nbob /broadcast hi\n"));
	}
}
