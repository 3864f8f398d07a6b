// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private Server server;
    private File configFile;
    private FileConfiguration config;

    public void init(Server server, File configFile) {
        this.server = server;
        this.configFile = configFile;
    }

    public void onEnable() { }

    public void onDisable() { }

    public Server getServer() { return server; }

    public Command getCommand(String name) { return server.getPluginCommand(name); }

    public Logger getLogger() { return Logger.getLogger(getClass().getSimpleName()); }

    /**
     * Null until reloadConfig runs, whereas Bukkit's getConfig loads the file on first call.
     */
    public FileConfiguration getConfig() { return config; }

    public void saveDefaultConfig() {
        try {
            if (!configFile.exists()) {
                configFile.getParentFile().mkdirs();
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        try (FileReader reader = new FileReader(configFile)) {
            // A missing file throws here, and no bundled defaults are attached as Bukkit does.
            config = new Yaml().loadAs(reader, FileConfiguration.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
