/*
 * Tests drive one Glower instance per test through the Bukkit and GlowAPI stubs, checking what
 * players are told, what is saved per player and which colour one player sees on another. Before
 * each test the static online and listener lists are emptied, log records and standard output are
 * captured, the data folder becomes a temporary folder, onEnable runs, and Alice (glower.all) and
 * Bob (glower.basic) join. Commands go in through type, which returns what was printed while the
 * command ran, and watch advances the scheduler to sample timed effects.
 */
package me.TorsaTec.glower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.TorsaTec.glower.Utils.PluginFile;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.inventivetalent.glow.GlowAPI;
import org.inventivetalent.glow.GlowAPI.Color;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GlowerTest{

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Glower plugin = new Glower();
	/**
	 * Loggers are shared by name, so this is the same Logger in every test; restore removes the
	 * handler so one test's records never land in another test's list.
	 */
	Logger logger = plugin.getLogger();
	List<String> logged = new ArrayList<String>();
	Handler handler = new Handler(){
		public void publish(LogRecord record){
			logged.add(record.getMessage());
		}
		public void flush(){
		}
		public void close(){
		}
	};
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;
	Player alice;
	Player bob;

	@Before
	public void enable(){
		// Bukkit's lists are static: without clearing, players and listeners of earlier tests'
		// Glower instances would still get this test's events.
		Bukkit.getOnlinePlayers().clear();
		Bukkit.getPluginManager().clearPlugins();
		logger.addHandler(handler);
		System.setOut(new PrintStream(out, true));
		// Set before onEnable, which writes config.yml into it.
		plugin.setDataFolder(folder.getRoot());
		plugin.onEnable();
		alice = join("Alice", "glower.all");
		bob = join("Bob", "glower.basic");
	}
	@After
	public void restore(){
		System.setOut(stdout);
		logger.removeHandler(handler);
	}
	Player join(String name, String... permissions){
		// Added to the online list before the join event, as ExampleServer does, so the plugin
		// finds the player online.
		Player player = new Player(name, permissions);
		Bukkit.getOnlinePlayers().add(player);
		Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player, null));
		return player;
	}
	String type(CommandSender sender, String label, String... args){
		// Reset so only this command's output comes back; line separators become \n so expected
		// strings match on any platform.
		out.reset();
		plugin.onCommand(sender, new Command(), label, args);
		return out.toString().replace(System.lineSeparator(), "\n");
	}
	/** The colour that Bob sees on Alice after each of seconds. */
	List<Color> watch(int seconds){
		List<Color> seen = new ArrayList<Color>();
		// Runs seconds * 20 ticks and samples on the first tick of each second: watch(3) runs 60
		// ticks and samples after ticks 1, 21 and 41.
		for(int i = 0; i < seconds * 20; i++){
			Bukkit.getScheduler().tick();
			if(i % 20 == 0){
				seen.add(GlowAPI.getGlowColor(alice, bob));
			}
		}
		return seen;
	}
	boolean toggle(Player player){
		// The stub UUID follows from the name, so a rejoin under the same name reads the same
		// file; a missing key reads as false.
		return new PluginFile(plugin, "playerdata/" + player.getUniqueId() + ".data").getBoolean("toggle");
	}

	@Test
	public void enableWritesConfigRegistersJoinAndReadsGroups(){
		assertTrue(new File(folder.getRoot(), "config.yml").isFile());
		assertEquals(2, plugin.groups.size());
		assertTrue(toggle(alice));
		assertTrue(logged.get(0).contains("enabled"));
	}
	@Test
	public void joinUnitesGroupsExpandsAllAndSorts(){
		assertEquals(Arrays.asList("BLUE", "GREEN", "NONE", "RED"), plugin.colorData.get(bob));
		Player carol = join("Carol", "glower.basic", "glower.all");
		List<String> colors = plugin.colorData.get(carol);
		// Carol holds both groups yet gets exactly Alice's list, so colours in both groups appear
		// once.
		assertEquals(plugin.colorData.get(alice), colors);
		assertEquals(36, colors.size());
		assertEquals("AQUA", colors.get(0));
		assertEquals("YELLOW", colors.get(35));
	}
	@Test
	public void joinKeepsAnExistingToggle(){
		type(bob, "glow", "toggleview");
		join("Bob", "glower.basic");
		assertFalse(toggle(bob));
	}
	@Test
	public void glowAloneShowsHelp(){
		assertEquals("[Alice] /glow toggleview - Toggles your view of other players' glows.\n"
				+ "[Alice] /glow list - Lists all available colors.\n"
				+ "[Alice] /glow <color> - Sets your glow color. 'none' is off.\n", type(alice, "glow"));
	}
	@Test
	public void listShowsTheColorsAlsoAfterAnEnableWithBobOnline(){
		String listed = "[Bob] Your colors options are: \n[Bob] - BLUE\n[Bob] - GREEN\n[Bob] - NONE\n[Bob] - RED\n";
		assertEquals(listed, type(bob, "glow", "list"));
		// onEnable runs again with Bob already online and must rebuild his colours.
		plugin.colorData.clear();
		plugin.onEnable();
		assertEquals(listed, type(bob, "glow", "list"));
	}
	@Test
	public void colorAndNoneSetTheGlowForEveryViewer(){
		// endsWith, because the GlowAPI stub first prints one sees-line per viewer.
		assertTrue(type(alice, "glow", "red").endsWith("[Alice] You are now glowing red.\n"));
		assertEquals(Color.RED, GlowAPI.getGlowColor(alice, bob));
		assertEquals(Color.RED, GlowAPI.getGlowColor(alice, alice));
		assertTrue(type(alice, "glow", "none").endsWith("[Alice] You are no longer glowing.\n"));
		assertEquals(Color.NONE, GlowAPI.getGlowColor(alice, bob));
	}
	@Test
	public void optionsThatThePlayerLacksAreRefused(){
		for(String option : new String[]{"gold", "christmas", "rainbow", "blink_red"}){
			assertEquals("[Bob] You don't have access to that color. Type /glow list for your options.\n",
					type(bob, "glow", option));
		}
		assertEquals(Color.NONE, GlowAPI.getGlowColor(bob, alice));
	}
	@Test
	public void toggleViewSkipsTheViewerUntilToggledBack(){
		type(alice, "glow", "red");
		assertEquals("[Bob] You can no longer see player glows!\n", type(bob, "glow", "toggleview"));
		assertFalse(toggle(bob));
		type(alice, "glow", "blue");
		// Bob keeps the red he saw before turning his view off; blue never reached him.
		assertEquals(Color.RED, GlowAPI.getGlowColor(alice, bob));
		assertEquals("[Bob] You can again see player glows!\n", type(bob, "glow", "toggleview"));
		type(alice, "glow", "green");
		assertEquals(Color.GREEN, GlowAPI.getGlowColor(alice, bob));
	}
	@Test
	public void christmasAlternatesGreenAndRedUntilANewColor(){
		assertTrue(type(alice, "glow", "christmas").endsWith("[Alice] Merry Christmas!\n"));
		assertEquals(Arrays.asList(Color.GREEN, Color.RED, Color.GREEN), watch(3));
		type(alice, "glow", "blue");
		assertEquals(Arrays.asList(Color.BLUE, Color.BLUE), watch(2));
	}
	@Test
	public void rainbowShowsTheSixteenColorsInOrderThenAgain(){
		assertTrue(type(alice, "glow", "rainbow").endsWith("[Alice] Taste the rainbow!\n"));
		// Color has 17 values with NONE last; after 17 seconds the 16 colours have run in enum
		// order and the cycle restarts at AQUA, so index 16 expects AQUA.
		List<Color> expected = new ArrayList<Color>(Arrays.asList(Color.values()));
		expected.set(16, Color.AQUA);
		assertEquals(expected, watch(17));
	}
	@Test
	public void blinkAlternatesOffAndTheColorUntilAnotherEffect(){
		assertTrue(type(alice, "glow", "blink_red").endsWith("[Alice] Lightshow Enabled!\n"));
		assertEquals(Arrays.asList(Color.NONE, Color.RED, Color.NONE), watch(3));
		type(alice, "glow", "christmas");
		assertEquals(Arrays.asList(Color.GREEN, Color.RED), watch(2));
		// Only the quit event fires and Alice stays in the online list, yet the effect stops and
		// Bob keeps seeing the last red.
		Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(alice, null));
		assertEquals(Arrays.asList(Color.RED, Color.RED), watch(2));
	}
	@Test
	public void reloadReadsTheConfigAgain() throws Exception{
		Files.write(new File(folder.getRoot(), "config.yml").toPath(),
				"Permission_Groups:\n  gold:\n    permission: glower.gold\n    colors: [Gold]\n".getBytes("UTF-8"));
		CommandSender console = new CommandSender("CONSOLE", "glower.reload");
		type(console, "reload");
		// The new config writes the colour as Gold; the joiner's list holds it upper-cased.
		assertEquals(Arrays.asList("GOLD"), plugin.colorData.get(join("Carol", "glower.gold")));
	}
	@Test
	public void playerReloadEndsTheCommand(){
		Player dave = join("Dave", "glower.all", "glower.reload");
		// From a player, reload as label or as argument prints nothing and sets no glow.
		assertEquals("", type(dave, "reload", "red"));
		assertEquals("", type(dave, "glow", "reload"));
		assertEquals(Color.NONE, GlowAPI.getGlowColor(dave, alice));
	}
	@Test
	public void disableLogsTheShutdown(){
		plugin.onDisable();
		assertEquals("Glower from ExampleDev shutting down. Bshzzzzzz", logged.get(1));
	}
	@Test
	public void makeColorsTurnsCodesAndBackslashes(){
		// &a becomes the section-sign code and the backslash a space.
		assertEquals("\u00a7aHi there", Glower.makeColors("&aHi\\there"));
	}
}
