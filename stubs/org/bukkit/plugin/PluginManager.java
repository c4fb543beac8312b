// Stand-in for the Bukkit server API: registers listeners and hands them the events that the host fires.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager{

	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.add(listener);
	}
	/**
	 * Calls each registered @EventHandler method that takes the event's type.
	 */
	public void callEvent(Object event){
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(event)){
					try{
						method.invoke(listener, event);
					}
					catch(Exception e){
						// Thrown here; Bukkit logs a handler's failure and carries on.
						throw new IllegalStateException("Could not pass " + event + " to " + listener, e);
					}
				}
			}
		}
	}
	/**
	 * Forgets every listener, as when the server's plugins are all removed.
	 */
	public void clearPlugins(){
		listeners.clear();
	}
}
