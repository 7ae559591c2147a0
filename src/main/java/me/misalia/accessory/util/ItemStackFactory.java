/*
 * Wraps one ItemStack that every setter changes in place before returning the same factory, so
 * calls can be chained. toItemStack returns the held stack itself, so a setter called after that
 * still changes the stack already handed out.
 */
package me.misalia.accessory.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an ItemStack; started from a stack, it works on a copy.
 */
public class ItemStackFactory {

    private final ItemStack itemStack;

    public ItemStackFactory(ItemStack itemStack) {
        // Cloned so the setters leave the caller's stack as it was.
        this.itemStack = itemStack.clone();
    }

    public ItemStackFactory(Material material) {
        this.itemStack = new ItemStack(material);
    }

    public ItemStackFactory setAmount(int amount){
        itemStack.setAmount(amount);
        return this;
    }

    public ItemStackFactory setDurability(int durability){
        // The cast keeps the low 16 bits: 40000 becomes 40000 - 65536 = -25536.
        itemStack.setDurability((short) durability);
        return this;
    }

    public ItemStackFactory setDisplayName(String name){
        // Bukkit's getItemMeta returns a copy, so the name only takes effect once setItemMeta
        // writes the changed meta back.
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(name);
        itemStack.setItemMeta(meta);
        return this;
    }

    public ItemStack toItemStack(){
        return itemStack;
    }

}
