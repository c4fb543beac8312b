// Stand-in for the Bukkit server API: the command that a sender typed; the label names it.
package org.bukkit.command;

public class Command{
}
