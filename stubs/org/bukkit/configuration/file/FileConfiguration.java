// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;

public class FileConfiguration extends LinkedHashMap<String, Object> {
    /**
     * No dotted paths here, and a non-string throws where Bukkit converts it.
     */
    public String getString(String path, String def) { return (String) getOrDefault(path, def); }
}
