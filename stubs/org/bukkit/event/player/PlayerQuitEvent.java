// Stand-in for the Bukkit server API: fired when a player goes offline.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent{

	private final Player player;

	public PlayerQuitEvent(Player player, String quitMessage){
		// quitMessage is ignored here.
		this.player = player;
	}
	public Player getPlayer(){
		return player;
	}
}
