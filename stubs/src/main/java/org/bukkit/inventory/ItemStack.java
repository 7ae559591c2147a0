// Stand-in for the Bukkit API's ItemStack.
package org.bukkit.inventory;

import org.bukkit.*;
import org.bukkit.inventory.meta.*;
import org.bukkit.server.*;

public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * Any type gets a fresh meta here, air included, where Bukkit returns null for air.
     */
    public ItemMeta getItemMeta() {
        return meta == null ? new ServerItemMeta() : meta.clone();
    }

    /**
     * This always reports success, unlike Bukkit, which returns false when the meta does not suit
     * the item type.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
