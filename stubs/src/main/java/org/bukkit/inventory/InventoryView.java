// Stand-in for the Bukkit API's InventoryView: raw slots run through the top inventory, then the player's.
package org.bukkit.inventory;

import org.bukkit.entity.*;

public class InventoryView {

    public static final int OUTSIDE = -999;

    private final Inventory top;
    private final HumanEntity player;
    private ItemStack cursor;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack item) {
        cursor = item;
    }

    /**
     * Any negative raw slot gives null here, but no upper bound is checked, so a slot past the
     * player's inventory is not refused.
     */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0) return null;
        return rawSlot < top.getSize() ? top : player.getInventory();
    }

    public int convertSlot(int rawSlot) {
        // Player slots are a plain offset here, unlike Bukkit, which reorders them so the hotbar
        // follows the storage rows.
        return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
    }

}
