// Stand-in for the Bukkit server API: the server's players online, scheduler and plugin manager.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit{

	private static final List<Player> onlinePlayers = new ArrayList<Player>();
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	private static final PluginManager pluginManager = new PluginManager();

	/**
	 * The players online; the host adds each player who joins.
	 */
	public static List<Player> getOnlinePlayers(){
		// Changeable here; Bukkit's collection is read-only.
		return onlinePlayers;
	}
	public static BukkitScheduler getScheduler(){
		return scheduler;
	}
	public static PluginManager getPluginManager(){
		return pluginManager;
	}
}
