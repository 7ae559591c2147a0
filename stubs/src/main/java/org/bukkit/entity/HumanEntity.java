// Stand-in for the Bukkit API's HumanEntity, with LivingEntity's getEquipment.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.inventory.*;

public interface HumanEntity extends CommandSender {

    String getName();

    UUID getUniqueId();

    PlayerInventory getInventory();

    EntityEquipment getEquipment();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

}
