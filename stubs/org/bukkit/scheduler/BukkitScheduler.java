// Stand-in for the Bukkit server API: runs repeating tasks on the ticks that the host calls.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler{

	private final Map<Integer,Task> tasks = new LinkedHashMap<Integer,Task>();
	private int lastId = 0;
	private long ticks = 0;

	/**
	 * Runs task on the first tick after delay ticks, then every period ticks. Returns the task id.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		tasks.put(++lastId, new Task(task, ticks + delay, period));
		return lastId;
	}
	public void cancelTask(int id){
		tasks.remove(id);
	}
	/**
	 * One server tick, a twentieth of a second: runs each task that is due.
	 */
	public void tick(){
		ticks++;
		for(Task task : tasks.values()){
			if(task.next <= ticks){
				task.next = ticks + task.period;
				task.runnable.run();
			}
		}
	}

	private static class Task{
		Runnable runnable;
		long next;
		long period;

		Task(Runnable runnable, long next, long period){
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
