// Stand-in for a Bukkit server, playing the host's part for the example: it loads the plugin named in
// plugin.yml, then reads lines from standard input (see README): join, quit, commands typed, ticks passing.
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ExampleServer{

	public static void main(String[] args) throws Exception{
		// Log lines print as [logger name] LEVEL: message; JavaPlugin names the plugin's logger
		// after its class.
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
		Map<?,?> description = new Yaml().load(ExampleServer.class.getResourceAsStream("/plugin.yml"));
		Map<?,?> commands = (Map<?,?>) description.get("commands");
		// The class named under main needs a public no-argument constructor, and its data folder
		// is set before onEnable because onEnable writes config.yml there.
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.setDataFolder(new File("plugins", (String) description.get("name")));
		plugin.onEnable();

		CommandSender console = new CommandSender("CONSOLE"){
			@Override
			public boolean hasPermission(String permission){
				// The console passes every permission check.
				return true;
			}
		};
		Map<String,Player> players = new HashMap<String,Player>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null){
			// words[0] is join, quit, wait, console or a player's name; words[1] is a name, tick
			// count or command label; rest holds a joiner's permissions or the command's
			// arguments, so "Bob glow red" gives sender Bob, label glow, args [red].
			String[] words = line.trim().split("\\s+");
			if(words.length < 2){
				continue;
			}
			String[] rest = Arrays.copyOfRange(words, 2, words.length);
			if(words[0].equals("join")){
				Player player = new Player(words[1], rest);
				// A rejoin under a known name replaces the earlier Player in the online list, so
				// each name is listed once.
				Bukkit.getOnlinePlayers().remove(players.put(words[1], player));
				Bukkit.getOnlinePlayers().add(player);
				Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player, null));
			}
			else if(words[0].equals("quit")){
				Player player = players.remove(words[1]);
				Bukkit.getOnlinePlayers().remove(player);
				Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player, null));
			}
			else if(words[0].equals("wait")){
				// A count that is not a number throws NumberFormatException out of main.
				for(int i = Integer.parseInt(words[1]); i > 0; i--){
					Bukkit.getScheduler().tick();
				}
			}
			else{
				CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
				if(sender == null){
					System.out.println(words[0] + " is not online.");
				}
				else if(commands.containsKey(words[1])){
					plugin.onCommand(sender, new Command(), words[1], rest);
				}
				else{
					sender.sendMessage("Unknown command");
				}
			}
		}
		plugin.onDisable();
	}
}
