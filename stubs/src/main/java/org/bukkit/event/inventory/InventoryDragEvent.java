// Stand-in for the Bukkit API's InventoryDragEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

/**
 * Carries no slots.
 */
public class InventoryDragEvent extends InventoryInteractEvent {

    public InventoryDragEvent(InventoryView view) {
        super(view);
    }

}
