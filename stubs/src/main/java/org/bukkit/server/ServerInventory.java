// Stand-in for the server's inventories: a chest, or a player's 41 slots (0-35 storage, 0 held, 36-39 boots to helmet, 40 off hand).
package org.bukkit.server;

import java.util.*;

import org.bukkit.*;
import org.bukkit.inventory.*;

public class ServerInventory implements PlayerInventory, EntityEquipment {

    private final ItemStack[] items;

    public ServerInventory(int size) {
        items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * Unlike Bukkit, stacks never merge or split by max size; each fills the first empty storage
     * slot whole or stays in the map.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            left.put(i, added[i]);
            for (int slot = 0; slot < 36 && left.containsKey(i); slot++) {
                if (items[slot] == null || items[slot].getType() == Material.AIR) items[slot] = left.remove(i);
            }
        }
        return left;
    }

    public ItemStack getHelmet() {
        return items[39];
    }

    public ItemStack getChestplate() {
        return items[38];
    }

    public ItemStack getLeggings() {
        return items[37];
    }

    public ItemStack getBoots() {
        return items[36];
    }

    public ItemStack getItemInMainHand() {
        return items[0];
    }

    public ItemStack getItemInOffHand() {
        return items[40];
    }

}
