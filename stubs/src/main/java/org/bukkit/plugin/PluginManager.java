// Stand-in for the Bukkit API's PluginManager.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

}
