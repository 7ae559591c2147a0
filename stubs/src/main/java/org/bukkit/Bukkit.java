// Stand-in for the Bukkit server: runs the plug-in that plugin.yml names and delivers its events.
package org.bukkit;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.server.*;
import org.yaml.snakeyaml.*;

public final class Bukkit {

    public static final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
    public static final List<String> log = new CopyOnWriteArrayList<>();
    public static File root;
    public static Map<String, Object> description;
    public static JavaPlugin plugin;
    public static ScheduledThreadPoolExecutor scheduler;
    private static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();
    private static final PluginManager pluginManager = (listener, plugin) -> listeners.add(listener);
    private static final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            log.add(message);
            System.out.println(message.replaceAll("§.", ""));
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    public static void start(File root) throws ReflectiveOperationException {
        Bukkit.root = root;
        players.clear();
        log.clear();
        commands.clear();
        listeners.clear();
        description = new Yaml().load(Bukkit.class.getClassLoader().getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString().toLowerCase(), new PluginCommand());
        }
        scheduler = new ScheduledThreadPoolExecutor(1, task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void stop() {
        plugin.onDisable();
        scheduler.shutdownNow();
    }

    public static <T> T callEvent(T event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Matches handlers by exact parameter class, in getMethods order; Bukkit orders
                // them by EventPriority.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return event;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Player getPlayer(UUID id) {
        return players.get(id);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        ServerPlayer player = new ServerPlayer(name);
        return players.getOrDefault(player.getUniqueId(), player);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Owner and title are ignored here; Bukkit keeps both on the inventory.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new ServerInventory(size);
    }

}
