// Stand-in for the Bukkit API's EntityEquipment.
package org.bukkit.inventory;

public interface EntityEquipment {

    ItemStack getHelmet();

    ItemStack getChestplate();

    ItemStack getLeggings();

    ItemStack getBoots();

    ItemStack getItemInMainHand();

    ItemStack getItemInOffHand();

}
