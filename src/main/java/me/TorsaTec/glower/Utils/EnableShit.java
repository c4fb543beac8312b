package me.TorsaTec.glower.Utils;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class EnableShit{

	/**
	 * Saves the default config.yml unless one is there, registers the listener and logs that the
	 * plugin is on.
	 * 
	 * @param resourceId The plugin's resource id, named in the log line.
	 */
	public static void handleOnEnable(JavaPlugin plugin, Listener listener, String resourceId){
		plugin.saveDefaultConfig();
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		// For Glower with id 42 this logs "Glower (resource 42) is enabled."
		plugin.getLogger().info(plugin.getClass().getSimpleName() + " (resource " + resourceId + ") is enabled.");
	}
}
