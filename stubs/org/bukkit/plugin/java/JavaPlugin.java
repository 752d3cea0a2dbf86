// Stand-in for the Bukkit API (no registry serves it): the base of a plugin. Its name comes from its
// plugin.yml and its folder is plugins/<name>/ under the folder that the server runs in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final String name;
    private final File configFile;
    private FileConfiguration config;

    public JavaPlugin() {
        Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        name = (String) description.get("name");
        configFile = new File(new File("plugins", name), "config.yml");
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    // Copies the jar's config.yml into the plugin's folder unless one is there
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        try {
            FileUtils.copyURLToFile(getClass().getResource("/config.yml"), configFile);
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }

    public FileConfiguration getConfig() {
        // Unlike Bukkit, no defaults from the jar's config.yml back missing keys.
        if (config == null) {
            config = new FileConfiguration();
            try {
                config.load(configFile);
            } catch (IOException | InvalidConfigurationException e) {
                getLogger().severe("Could not load config.yml: " + e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
