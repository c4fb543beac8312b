/*
 * Lets players choose a glow colour or an animated glow effect by command, shown through GlowAPI
 * only to online players whose per-player data file has viewing switched on. On enable the
 * permission groups are read from config, then each online player is passed to the join handler,
 * which merges the colours of every group whose permission they hold into one sorted option list.
 * Commands check a requested option against that list. Animated effects are repeating scheduler
 * tasks whose ids are stored per player, so a later glow change or quitting cancels them.
 */
package me.TorsaTec.glower;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.TorsaTec.glower.Utils.EnableShit;
import me.TorsaTec.glower.Utils.PluginFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.inventivetalent.glow.GlowAPI;

public class Glower extends JavaPlugin implements Listener{

	/**
	 * Rebuilt from config by reloadGroups; onJoin walks it in config order to build each player's
	 * options.
	 */
	List<Group> groups = new ArrayList<Group>();
	/**
	 * Each online player's allowed option names, upper case and sorted, filled by onJoin and
	 * dropped by onQuit; commands look up requested names here.
	 */
	Map<Player,List<String>> colorData = new HashMap<Player,List<String>>();
	/**
	 * Scheduler task id of the player's running animated effect; every start path calls glowPlayer
	 * with stopSpecial true before storing a new id, so only one id is kept per player.
	 */
	Map<Player,Integer> specialData = new HashMap<Player,Integer>();
	
	@Override
	public void onEnable(){
		EnableShit.handleOnEnable(this, this, "50958");
		// Groups must be loaded before the loop below, because onJoin builds option lists from
		// them.
		reloadGroups();
		for(Player p : Bukkit.getOnlinePlayers()){
			// Players already online when the plugin enables get no join event, so the handler is
			// called directly with a built event to create their data file and option list.
			onJoin(new PlayerJoinEvent(p, null));
		}
	}
	@Override
	public void onDisable(){
		getLogger().info("Glower from ExampleDev shutting down. Bshzzzzzz");
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, final String[] args){
		// Reload (/reload or /glow reload) reads config.yml again, rebuilds the groups and ends the command.
		if((label.equalsIgnoreCase("reload") || args.length == 1 && args[0].equalsIgnoreCase("reload")) && sender.hasPermission("glower.reload")){
			reloadConfig();
			reloadGroups();
			return true;
		}
		if(sender instanceof Player){
			final Player p = (Player) sender;
			boolean explain = false;
			// No arguments shows the help lines at the end; two or more arguments match no branch
			// and the command ends silently.
			if(args.length == 0){
				explain = true;
			}
			else if(args.length == 1){
				if(args[0].equalsIgnoreCase("toggleview")){
					// The toggle flag means this player sees glows, and glowPlayer reads it from
					// the file on every call; the message follows the old value, so true becomes
					// false and they can no longer see.
					PluginFile pf = new PluginFile(this,"playerdata/" + p.getUniqueId().toString() + ".data");
					boolean toggle = pf.getBoolean("toggle");
					pf.set("toggle", !toggle);
					pf.save();
					if(toggle){
						p.sendMessage("You can no longer see player glows!");
					}
					else{
						p.sendMessage("You can again see player glows!");
					}
				}
				else if(args[0].equalsIgnoreCase("list")){
					p.sendMessage("Your colors options are: ");
					// Prints the sorted list built by onJoin, one option per line.
					for(String s : colorData.get(p)){
						p.sendMessage("- " + s);
					}
				}
				else if(args[0].equalsIgnoreCase("christmas")){

					// Options are stored in upper case, so 'christmas' must appear as CHRISTMAS in
					// the player's list.
					String color = args[0].toUpperCase();
					if(colorData.get(p).contains(color)){
						// A one-element list holds the flag because the anonymous Runnable can
						// only capture final locals.
						final List<Boolean> greenNext = new ArrayList<Boolean>();
						greenNext.add(true);
						// Setting red with stopSpecial true cancels any effect already running
						// before the new task id is stored.
						glowPlayer(p,"RED",true);
						// Delay 0 and period 20 ticks: the first run switches to green right away,
						// then red and green alternate every 20 ticks; runs pass false so they
						// never cancel their own task.
						specialData.put(p, Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){

							@Override
							public void run() {
								if(greenNext.get(0)){
									glowPlayer(p,"GREEN",false);
									greenNext.clear();
									greenNext.add(false);
								}
								else{
									glowPlayer(p,"RED",false);
									greenNext.clear();
									greenNext.add(true);
								}
							}
							
						}, 0L, 20L));
						p.sendMessage("Merry Christmas!");
					}
					else{
						p.sendMessage("You don't have access to that color. Type /glow list for your options.");
					}
				}
				else if(args[0].equalsIgnoreCase("rainbow")){
					String color = args[0].toUpperCase();
					if(colorData.get(p).contains(color)){
						final List<Integer> step = new ArrayList<Integer>();
						// Starts at -1 so the first run shows AQUA; the initial NONE clears the
						// glow and cancels any running effect.
						step.add(-1);
						glowPlayer(p,"NONE",true);
						// With the same 20-tick period, a full cycle through the 16 colours takes
						// 320 ticks.
						specialData.put(p, Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){

							@Override
							public void run() {
								// Each run shows the next of the 16 colours, AQUA (case -1) through
								// YELLOW (case 14), then AQUA again.
								switch(step.get(0)){
								case -1:
									glowPlayer(p,"AQUA",false);
									step.clear();
									step.add(0);
									break;
								case 0:
									glowPlayer(p,"BLACK",false);
									step.clear();
									step.add(1);
									break;
								case 1:
									glowPlayer(p,"BLUE",false);
									step.clear();
									step.add(2);
									break;
								case 2:
									glowPlayer(p,"DARK_AQUA",false);
									step.clear();
									step.add(3);
									break;
								case 3:
									glowPlayer(p,"DARK_BLUE",false);
									step.clear();
									step.add(4);
									break;
								case 4:
									glowPlayer(p,"DARK_GRAY",false);
									step.clear();
									step.add(5);
									break;
								case 5:
									glowPlayer(p,"DARK_GREEN",false);
									step.clear();
									step.add(6);
									break;
								case 6:
									glowPlayer(p,"DARK_PURPLE",false);
									step.clear();
									step.add(7);
									break;
								case 7:
									glowPlayer(p,"DARK_RED",false);
									step.clear();
									step.add(8);
									break;
								case 8:
									glowPlayer(p,"GOLD",false);
									step.clear();
									step.add(9);
									break;
								case 9:
									glowPlayer(p,"GRAY",false);
									step.clear();
									step.add(10);
									break;
								case 10:
									glowPlayer(p,"GREEN",false);
									step.clear();
									step.add(11);
									break;
								case 11:
									glowPlayer(p,"PURPLE",false);
									step.clear();
									step.add(12);
									break;
								case 12:
									glowPlayer(p,"RED",false);
									step.clear();
									step.add(13);
									break;
								case 13:
									glowPlayer(p,"WHITE",false);
									step.clear();
									step.add(14);
									break;
								case 14:
									glowPlayer(p,"YELLOW",false);
									step.clear();
									step.add(-1);
									break;
								}
							}
							
						}, 0L, 20L));
						p.sendMessage("Taste the rainbow!");
					}
					else{
						p.sendMessage("You don't have access to that color. Type /glow list for your options.");
					}
				}
				else if(args[0].toUpperCase().startsWith("BLINK_")){
					String color = args[0].toUpperCase();
					if(colorData.get(p).contains(color)){
						// Strips the prefix to get the GlowAPI colour name, e.g. BLINK_GOLD gives
						// GOLD.
						final String COLOR = color.replace("BLINK_", "");
						// True means the next run turns the glow off, so after the initial NONE
						// the first run sends NONE again and the colour first appears on the
						// second run, 20 ticks later.
						final List<Boolean> offNext = new ArrayList<Boolean>();
						offNext.add(true);
						glowPlayer(p,"NONE",true);
						specialData.put(p, Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){

							@Override
							public void run() {
								if(offNext.get(0)){
									glowPlayer(p,"NONE",false);
									offNext.clear();
									offNext.add(false);
								}
								else{
									glowPlayer(p,COLOR,false);
									offNext.clear();
									offNext.add(true);
								}
							}
							
						}, 0L, 20L));
						p.sendMessage("Lightshow Enabled!");
					}
					else{
						p.sendMessage("You don't have access to that color. Type /glow list for your options.");
					}
				}
				else{
					// Any other single argument is a plain option; a player without glower.reload
					// who types reload also lands here and is checked against the list like a
					// colour.
					String color = args[0].toUpperCase();
					// Names that pass are handed to GlowAPI.Color.valueOf, which accepts only an
					// exact constant name, so a colour named in config must match one.
					if(colorData.get(p).contains(color)){
						if(color.equalsIgnoreCase("none")){
							glowPlayer(p,color,true);
							p.sendMessage("You are no longer glowing.");
						}
						else{
							glowPlayer(p,color,true);
							p.sendMessage("You are now glowing " + color.toLowerCase() + ".");
						}
					}
					else{
						p.sendMessage("You don't have access to that color. Type /glow list for your options.");
					}
				}
			}
			if(explain){
				p.sendMessage("/glow toggleview - Toggles your view of other players' glows.");
				p.sendMessage("/glow list - Lists all available colors.");
				p.sendMessage("/glow <color> - Sets your glow color. 'none' is off.");
			}
		}
		
		return true;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		
		// New players get toggle true, so glows are visible by default; an existing value is never
		// overwritten here.
		PluginFile pf = new PluginFile(this,"playerdata/" + p.getUniqueId().toString() + ".data");
		if(!pf.contains("toggle")){
			pf.set("toggle", true);
			pf.save();
		}
		
		// Colours merge, without duplicates, across every group whose permission the player holds,
		// in config order.
		for(Group g : groups){
			if(p.hasPermission(g.permission)){
				// The first matching group starts a new list; later groups add to the list already
				// stored.
				List<String> playerColors = colorData.containsKey(p) ? colorData.get(p) : new ArrayList<String>();
				for(String color : g.colors){
					// Names are upper-cased to match the upper-case lookup in onCommand; 'all' in
					// any case expands to the full built-in list.
					if(!color.equalsIgnoreCase("all")){
						if(!playerColors.contains(color.toUpperCase())){
							playerColors.add(color.toUpperCase());
						}
					}
					else if(color.equalsIgnoreCase("all")){
						// Each of the 16 colours plus NONE, a BLINK_ variant of each of those 17,
						// then CHRISTMAS and RAINBOW: 36 names.
						List<String> allColors = new ArrayList<String>();
						allColors.add("AQUA");
						allColors.add("BLACK");
						allColors.add("BLUE");
						allColors.add("DARK_AQUA");
						allColors.add("DARK_BLUE");
						allColors.add("DARK_GRAY");
						allColors.add("DARK_GREEN");
						allColors.add("DARK_PURPLE");
						allColors.add("DARK_RED");
						allColors.add("GOLD");
						allColors.add("GRAY");
						allColors.add("GREEN");
						allColors.add("NONE");
						allColors.add("PURPLE");
						allColors.add("RED");
						allColors.add("WHITE");
						allColors.add("YELLOW");
						allColors.add("BLINK_AQUA");
						allColors.add("BLINK_BLACK");
						allColors.add("BLINK_BLUE");
						allColors.add("BLINK_DARK_AQUA");
						allColors.add("BLINK_DARK_BLUE");
						allColors.add("BLINK_DARK_GRAY");
						allColors.add("BLINK_DARK_GREEN");
						allColors.add("BLINK_DARK_PURPLE");
						allColors.add("BLINK_DARK_RED");
						allColors.add("BLINK_GOLD");
						allColors.add("BLINK_GRAY");
						allColors.add("BLINK_GREEN");
						allColors.add("BLINK_NONE");
						allColors.add("BLINK_PURPLE");
						allColors.add("BLINK_RED");
						allColors.add("BLINK_WHITE");
						allColors.add("BLINK_YELLOW");
						allColors.add("CHRISTMAS");
						allColors.add("RAINBOW");
						for(String col : allColors){
							if(!playerColors.contains(col)){
								playerColors.add(col);
							}
						}
					}
				}
				colorData.put(p, playerColors);
			}
		}
		// A player with no matching group still gets an empty list here, so /glow list prints only
		// the header.
		List<String> playerColors = colorData.containsKey(p) ? colorData.get(p) : new ArrayList<String>();
		String[] sorted = playerColors.toArray(new String[playerColors.size()]);
		Arrays.sort(sorted);
		// Sorted alphabetically for /glow list; Arrays.asList gives a fixed-size list backed by
		// the sorted array.
		playerColors = Arrays.asList(sorted);
		colorData.put(p, playerColors);
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		if(specialData.containsKey(p)){
			// Cancels the running effect's task and drops its id in one step, since remove returns
			// the stored id.
			Bukkit.getScheduler().cancelTask(specialData.remove(p));
		}
		// Keys are Player objects, so the options are rebuilt on the next join; the data file with
		// the toggle stays.
		colorData.remove(p);
	}
	public void glowPlayer(Player p, String color, boolean stopSpecial){
		// Commands pass true to end any running effect before setting a new glow; effect tasks
		// pass false so they keep running.
		if(specialData.containsKey(p) && stopSpecial){
			Bukkit.getScheduler().cancelTask(specialData.get(p));
			specialData.remove(p);
		}
		List<Player> players = new ArrayList<Player>();
		// Viewers are re-read from each online player's data file on every call, including each
		// effect tick.
		for(Player player : Bukkit.getOnlinePlayers()){
			PluginFile pf = new PluginFile(this,"playerdata/" + player.getUniqueId().toString() + ".data");
			if(pf.getBoolean("toggle")){
				players.add(player);
			}
		}
		// 'none' in any case turns the glow off for those viewers; any other value must be a
		// GlowAPI colour name.
		if(color.equalsIgnoreCase("none")){
			GlowAPI.setGlowing(p, false, players);
		}
		else{
			GlowAPI.setGlowing(p, GlowAPI.Color.valueOf(color), players);
		}
	}
	private void reloadGroups() {
		// Clearing first makes a reload replace the groups rather than append to them.
		groups.clear();
		// Expects Permission_Groups.<name>.permission and Permission_Groups.<name>.colors; only
		// direct child keys are read, and a group without colors gets an empty list from
		// getStringList.
		ConfigurationSection sec = this.getConfig().getConfigurationSection("Permission_Groups");
		for(String groupName : sec.getKeys(false)){
			String permission = sec.getString(groupName + ".permission");
			List<String> colors = sec.getStringList(groupName + ".colors");
			groups.add(new Group(permission,colors));
		}
		
	}
	
	
	/**
	 * Makes colors work in a string.
	 * Use backslash '\' to make a space.
	 * 
	 *  @param s The String to make into colors.
	 * @return The colored String.
	 */
	public static String makeColors(String s){
		// replaceAll takes regular expressions; the last pattern, four backslashes in source,
		// matches one literal backslash. For example, &aHi\there becomes green text reading Hi
		// there. Only lowercase code letters are replaced.
		return s.replaceAll("&0", "" + ChatColor.BLACK)
                .replaceAll("&1", "" + ChatColor.DARK_BLUE)
                .replaceAll("&2", "" + ChatColor.DARK_GREEN)
                .replaceAll("&3", "" + ChatColor.DARK_AQUA)
                .replaceAll("&4", "" + ChatColor.DARK_RED)
                .replaceAll("&5", "" + ChatColor.DARK_PURPLE)
                .replaceAll("&6", "" + ChatColor.GOLD)
                .replaceAll("&7", "" + ChatColor.GRAY)
                .replaceAll("&8", "" + ChatColor.DARK_GRAY)
                .replaceAll("&9", "" + ChatColor.BLUE)
                .replaceAll("&a", "" + ChatColor.GREEN)
                .replaceAll("&b", "" + ChatColor.AQUA)
                .replaceAll("&c", "" + ChatColor.RED)
                .replaceAll("&d", "" + ChatColor.LIGHT_PURPLE)
                .replaceAll("&e", "" + ChatColor.YELLOW)
                .replaceAll("&f", "" + ChatColor.WHITE)
                .replaceAll("&r", "" + ChatColor.RESET)
                .replaceAll("&l", "" + ChatColor.BOLD)
                .replaceAll("&o", "" + ChatColor.ITALIC)
                .replaceAll("&k", "" + ChatColor.MAGIC)
                .replaceAll("&m", "" + ChatColor.STRIKETHROUGH)
                .replaceAll("&n", "" + ChatColor.UNDERLINE)
                .replaceAll("\\\\", " ");
	}
	
	/**
	 * Just a simple object to make it easy to use a class for the permission groups in the config.
	 */
	public static class Group{
		/**
		 * Permission node checked with hasPermission in onJoin; colors holds the raw config names,
		 * possibly including all, upper-cased only when merged.
		 */
		String permission = "";
		List<String> colors = null;
		
		
		public Group(String p, List<String> c){
			permission = p;
			colors = c;
		}
	}
	
}
