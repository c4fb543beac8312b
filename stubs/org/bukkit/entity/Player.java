// Stand-in for the Bukkit server API: a player online, with a UUID that stays the same for a name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender{

	public Player(String name, String... permissions){
		super(name, permissions);
	}
	public UUID getUniqueId(){
		return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
	}
}
