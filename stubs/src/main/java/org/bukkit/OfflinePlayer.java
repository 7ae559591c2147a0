// Stand-in for the Bukkit API's OfflinePlayer.
package org.bukkit;

import java.util.*;

public interface OfflinePlayer {

    UUID getUniqueId();

}
