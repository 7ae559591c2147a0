// Stand-in for the Bukkit API's JavaPlugin; its data folder is plugins/<name>.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;

import org.bukkit.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.*;

public abstract class JavaPlugin implements Plugin {

    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return (String) Bukkit.description.get("name");
    }

    public File getDataFolder() {
        return new File(Bukkit.root, "plugins/" + getName());
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Unlike Bukkit, no defaults from the jar's config.yml are attached, so keys missing from the
     * file get no fallback.
     */
    public void reloadConfig() {
        try (Reader reader = Files.newBufferedReader(new File(getDataFolder(), "config.yml").toPath(), StandardCharsets.UTF_8)) {
            config = new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            config = new FileConfiguration(null);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(Bukkit.plugin);
    }

}
