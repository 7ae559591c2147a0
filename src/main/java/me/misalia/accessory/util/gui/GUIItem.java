/*
 * Holds one ItemStack for a GUI slot; GUI.updateView reads it for every slot the item was set on.
 */
package me.misalia.accessory.util.gui;

import org.bukkit.inventory.ItemStack;

public class GUIItem {

    private final ItemStack itemStack;

    public GUIItem(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

}
