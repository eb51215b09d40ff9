// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {

    final Map<String, Object> values = new LinkedHashMap<>();

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    // A missing key gives an empty list.
    public List<String> getStringList(String path) {
        Object value = get(path);
        // Every element becomes text here, maps and nulls included; Bukkit keeps only strings and
        // primitive wrappers.
        return value instanceof List<?> list ? list.stream().map(String::valueOf).toList() : new ArrayList<>();
    }
}
