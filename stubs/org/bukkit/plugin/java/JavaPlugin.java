// Stand-in for the Bukkit server API: the base class of a plugin, with its data folder, config and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin{

	private File dataFolder;
	private YamlConfiguration config;

	public void onEnable(){
	}
	public void onDisable(){
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}
	public Logger getLogger(){
		return Logger.getLogger(getClass().getSimpleName());
	}
	public File getDataFolder(){
		return dataFolder;
	}
	/**
	 * Called by the host before onEnable.
	 */
	public void setDataFolder(File dataFolder){
		this.dataFolder = dataFolder;
	}
	/**
	 * Copies the jar's config.yml into the data folder unless one is there.
	 */
	public void saveDefaultConfig(){
		File file = new File(dataFolder, "config.yml");
		if(!file.exists()){
			dataFolder.mkdirs();
			try(InputStream in = getClass().getResourceAsStream("/config.yml")){
				Files.copy(in, file.toPath());
			}
			catch(IOException e){
				getLogger().severe("Could not save " + file + ": " + e);
			}
		}
	}
	/**
	 * Reads config.yml on the first call and keeps it after that.
	 */
	public YamlConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}
	public void reloadConfig(){
		// Unlike Bukkit, the jar's config.yml is not set as defaults, so unset keys read as null.
		config = new YamlConfiguration();
		try{
			config.load(new File(dataFolder, "config.yml"));
		}
		catch(IOException e){
			getLogger().severe("Could not load config.yml: " + e);
		}
	}
}
