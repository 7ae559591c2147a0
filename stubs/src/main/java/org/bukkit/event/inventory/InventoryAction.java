// Stand-in for the Bukkit API's InventoryAction.
package org.bukkit.event.inventory;

public enum InventoryAction {
    SWAP_WITH_CURSOR, DROP_ALL_CURSOR, DROP_ALL_SLOT, DROP_ONE_CURSOR, DROP_ONE_SLOT, HOTBAR_SWAP, MOVE_TO_OTHER_INVENTORY, CLONE_STACK, HOTBAR_MOVE_AND_READD
}
