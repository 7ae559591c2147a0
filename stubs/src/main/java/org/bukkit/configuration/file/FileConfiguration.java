// Stand-in for the Bukkit API's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.*;

import org.bukkit.configuration.*;

public class FileConfiguration implements ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(Map<?, ?> values) {
        if (values != null) values.forEach((key, value) -> this.values.put(String.valueOf(key), value));
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = values.get(path);
        return value instanceof Map ? new FileConfiguration((Map<?, ?>) value) : null;
    }

    /**
     * Ignores deep; Bukkit's deep listing also returns nested paths.
     */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

}
