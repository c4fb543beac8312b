// Stand-in for the Bukkit server API: a configuration loaded from and saved to a YAML file by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection{

	public YamlConfiguration(){
		super(new LinkedHashMap<String,Object>());
	}
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException{
		try(Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)){
			Object loaded = new Yaml().load(reader);
			values.clear();
			// A non-map document leaves this empty; Bukkit throws.
			if(loaded instanceof Map){
				values.putAll((Map<String,Object>) loaded);
			}
		}
	}
	/**
	 * Writes the values to file in block style, making its folders as needed.
	 */
	public void save(File file) throws IOException{
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)){
			new Yaml(options).dump(values, writer);
		}
	}
}
