/*
 * Keeps every player's stored accessory items in one shared static cache, keyed by player UUID and
 * then by GUI slot number. On enable it reads each per-player JSON file in the data folder into
 * that cache, wires up the command and listener, and reads the slot templates from the config's
 * Settings section. YmlInit.save writes the cache back once a minute and again on disable. The
 * settings map, from slot number to parsed text, names the placeholder pane in that slot and is
 * also the text an item's lore must contain to go into the slot.
 */
package me.misalia.accessory;

import com.alibaba.fastjson.JSONObject;

import de.tr7zw.nbtapi.NBTContainer;
import de.tr7zw.nbtapi.NBTItem;

import github.saukiya.sxattribute.SXAttribute;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.misalia.accessory.command.AccessoryCommand;
import me.misalia.accessory.listener.PlayerListener;
import me.misalia.accessory.util.ColorParser;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AccessorySystem extends JavaPlugin {

    /**
     * Set in onEnable, and log and getInstance read it, so neither may be called before the plugin
     * is enabled.
     */
    public static AccessorySystem instance;
    /**
     * Slot number to text after ColorParser.parse. Cleared and rebuilt on each reload.
     */
    public static Map<Integer, String> settings = new HashMap<>();
    /**
     * UUID to (slot to item). The GUI edits these inner maps directly, load replaces the whole
     * map, and YmlInit.save reads it.
     */
    public static Map<UUID, Map<Integer, ItemStack>> playerDataCache = new HashMap<>();

    @Override
    public void onEnable() {
        instance = this;
        // Fills the cache from disk before the command and listener are registered. Loading player
        // data does not read the config.
        load();
        // Registers two separate AccessoryCommand objects, one as executor and one as tab
        // completer. The class has no fields, so they behave the same.
        registerCommand("AccessorySystem", new AccessoryCommand(), new AccessoryCommand());
        regListener(new PlayerListener());
        // Writes the bundled config only when none exists, so the reload that follows has a file
        // to read.
        saveDefaultConfig();
        reload();
        // Autosaves on the main thread every 1200 ticks (20 ticks per second × 60, so once a
        // minute). The first run is delayed by the same amount.
        new BukkitRunnable(){
            @Override
            public void run() {
                YmlInit.save();
            }
        }.runTaskTimer(this, 20 * 60, 20 * 60);
    }

    @Override
    public void onDisable() {
        YmlInit.save();
    }

    /**
     * Re-reads the config and rebuilds settings from the direct keys of Settings. Any key that
     * fails Integer.parseInt is skipped without a message. For example, key "20" maps slot 20 to
     * its parsed text, while a key "ring" is dropped. The config must contain a Settings section,
     * because cs is used without a null check.
     */
    public void reload(){
        reloadConfig();
        settings.clear();
        ConfigurationSection cs = getConfig().getConfigurationSection("Settings");
        for (String key : cs.getKeys(false)){
            try {
                settings.put(Integer.parseInt(key), ColorParser.parse(cs.getString(key)));
            } catch (Exception ignored){}
        }
    }

    /**
     * Loads in two passes. First, each file named <uuid>.json is parsed into a JSONObject, and a
     * bad name or bad JSON logs the file and skips it. Second, each slot's NBT string is turned
     * back into an ItemStack, and any failing entry drops that whole player from the cache. The
     * finished map then replaces the cache.
     */
    public void load(){
        File dataFolder = new File(getDataFolder(), "data");
        if (!dataFolder.exists()) dataFolder.mkdir();
        File[] files = dataFolder.listFiles();
        HashMap<UUID, JSONObject> dataSources = new HashMap<>();
        if (files != null && files.length > 0){
            for (File f : files) {
                if (!f.getName().endsWith(".json")) continue;
                try{
                    // Strips ".json" from the name to get the UUID text, and UUID.fromString
                    // throws on anything else, which lands in the catch.
                    UUID userUUID = UUID.fromString(f.getName().replace(".json", ""));
                    String content = FileUtils.readFileToString(f, StandardCharsets.UTF_8);
                    dataSources.put(userUUID, JSONObject.parseObject(content));
                }catch (Exception e){
                    log("&c"+f.getName()+"加载错误，请人工检查！");
                }
            }
        }
        log("&a发现"+dataSources.size()+"个数据");
        Map<UUID, Map<Integer, ItemStack>> cache = new HashMap<>();
        for (Map.Entry<UUID, JSONObject> entry : dataSources.entrySet()){
            try{
                Map<Integer, ItemStack> items = new HashMap<>();
                for (Map.Entry<String, Object> inner : entry.getValue().getInnerMap().entrySet()){
                    // Keys are decimal slot numbers, the same form YmlInit.save writes with
                    // Integer.toString.
                    int slot = Integer.parseInt(inner.getKey());
                    NBTContainer container = new NBTContainer(inner.getValue().toString());
                    items.put(slot, NBTItem.convertNBTtoItem(container));
                }
                cache.put(entry.getKey(), items);
            }catch (Exception e){
                log("&c数据"+entry.getKey() + ".json出错");
            }
        }
        log("&a成功加载"+cache.size()+"个数据");
        // Assigning a new map means cached players with no readable file are dropped.
        playerDataCache = cache;
    }

    public static void log(String message){
        // Prefixes the plugin name in brackets, then parses colours on the whole line.
        Bukkit.getConsoleSender().sendMessage(ColorParser.parse("["+getInstance().getName() + "] "+message));
    }

    public static AccessorySystem getInstance() {
        return instance;
    }

    public static void registerCommand(String commandName, CommandExecutor executor){
        registerCommand(commandName, executor, null);
    }

    public static void registerCommand(String commandName, CommandExecutor executor, TabCompleter tabCompleter){
        PluginCommand command = Bukkit.getPluginCommand(commandName);
        // A command that is not declared for the plugin gives null, and registration is then
        // skipped silently.
        if (command == null) return;
        command.setExecutor(executor);
        if (tabCompleter != null) command.setTabCompleter(tabCompleter);
    }

    public static void regListener(Listener listener){
        Bukkit.getPluginManager().registerEvents(listener, getInstance());
    }

    /**
     * Does nothing for players with no cached data. For an online player with data, it asks
     * SX-Attribute to recompute their stats.
     */
    public static void applyData(UUID playerUUID){
        if (!playerDataCache.containsKey(playerUUID)) return;
        if (Bukkit.getPlayer(playerUUID) != null) SXAttribute.getApi().updateStats(Bukkit.getPlayer(playerUUID));
    }

    public static void removeData(UUID playerUUID){
        // Removes the SX-Attribute entity data filed under this class for that UUID.
        SXAttribute.getApi().removeEntityAPIData(AccessorySystem.class, playerUUID);
    }

}
