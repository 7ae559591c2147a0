// Stand-in for the Bukkit API's InventoryEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

public abstract class InventoryEvent {

    private final InventoryView view;

    protected InventoryEvent(InventoryView view) {
        this.view = view;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

}
