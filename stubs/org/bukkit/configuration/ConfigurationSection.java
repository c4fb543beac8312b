// Stand-in for the Bukkit server API: a part of a YAML document, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection{

	protected final Map<String,Object> values;

	public ConfigurationSection(Map<String,Object> values){
		this.values = values;
	}
	/**
	 * The keys of this section itself, in their order; deep is not followed.
	 */
	public Set<String> getKeys(boolean deep){
		return values.keySet();
	}
	public boolean contains(String path){
		return get(path) != null;
	}
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}
	/**
	 * Every item becomes text via String.valueOf, nested maps and nulls too; Bukkit keeps only
	 * strings and primitive wrappers.
	 */
	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if(value instanceof List){
			for(Object item : (List<?>) value){
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path){
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String,Object>) value) : null;
	}
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		Map<String,Object> section = values;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map)){
				section.put(keys[i], new LinkedHashMap<String,Object>());
			}
			section = (Map<String,Object>) section.get(keys[i]);
		}
		// A null value is stored and its key kept; Bukkit removes the entry instead.
		section.put(keys[keys.length - 1], value);
	}
	private Object get(String path){
		Object value = values;
		for(String key : path.split("\\.")){
			if(!(value instanceof Map)){
				return null;
			}
			value = ((Map<?,?>) value).get(key);
		}
		return value;
	}
}
