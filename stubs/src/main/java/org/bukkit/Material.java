// Stand-in for the Bukkit API's Material.
package org.bukkit;

public enum Material {
    /**
     * Only four constants.
     */
    AIR, STAINED_GLASS_PANE, DIAMOND, IRON_HELMET
}
