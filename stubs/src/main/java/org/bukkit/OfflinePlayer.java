// Stand-in for the Bukkit API's OfflinePlayer.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.*;

public interface OfflinePlayer {

    UUID getUniqueId();

    Player getPlayer();

}
