// Stand-in for the Bukkit API's InventoryCloseEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.*;
import org.bukkit.inventory.*;

public class InventoryCloseEvent extends InventoryEvent {

    public InventoryCloseEvent(InventoryView view) {
        super(view);
    }

    public HumanEntity getPlayer() {
        return getView().getPlayer();
    }

}
