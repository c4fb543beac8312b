// Stand-in for the GlowAPI plugin: keeps and prints the glow colour that each viewer sees on each player.
package org.inventivetalent.glow;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class GlowAPI{

	public enum Color{
		AQUA, BLACK, BLUE, DARK_AQUA, DARK_BLUE, DARK_GRAY, DARK_GREEN, DARK_PURPLE, DARK_RED, GOLD, GRAY, GREEN,
		PURPLE, RED, WHITE, YELLOW, NONE
	}

	private static final Map<List<Player>,Color> seen = new HashMap<List<Player>,Color>();

	/**
	 * Makes player glow color for each of viewers, printing "VIEWER sees PLAYER glow COLOR".
	 */
	public static void setGlowing(Player player, Color color, Collection<Player> viewers){
		for(Player viewer : viewers){
			seen.put(Arrays.asList(viewer, player), color);
			System.out.println(viewer.getName() + " sees " + player.getName() + " glow " + color);
		}
	}
	/**
	 * false turns player's glow off for viewers; true makes it plain white.
	 */
	public static void setGlowing(Player player, boolean glowing, Collection<Player> viewers){
		setGlowing(player, glowing ? Color.WHITE : Color.NONE, viewers);
	}
	/**
	 * The colour that viewer sees on player, NONE where none was sent.
	 */
	public static Color getGlowColor(Player player, Player viewer){
		Color color = seen.get(Arrays.asList(viewer, player));
		return color == null ? Color.NONE : color;
	}
}
