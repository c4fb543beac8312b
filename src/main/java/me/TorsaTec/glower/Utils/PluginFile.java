package me.TorsaTec.glower.Utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file under the plugin's data folder, loaded when it exists.
 */
public class PluginFile extends YamlConfiguration{

	JavaPlugin plugin;
	File file;

	/**
	 * fileName may include folders, as "playerdata/<uuid>.data"; save makes them.
	 */
	public PluginFile(JavaPlugin plugin, String fileName){
		this.plugin = plugin;
		file = new File(plugin.getDataFolder(), fileName);
		// A missing or unreadable file leaves this empty, so getBoolean gives false.
		if(file.exists()){
			try{
				load(file);
			}
			catch(IOException e){
				plugin.getLogger().warning("Could not load " + file + ": " + e);
			}
		}
	}
	/**
	 * Writes the file, making its folders as needed; a failure is logged.
	 */
	public void save(){
		try{
			save(file);
		}
		catch(IOException e){
			plugin.getLogger().warning("Could not save " + file + ": " + e);
		}
	}
}
