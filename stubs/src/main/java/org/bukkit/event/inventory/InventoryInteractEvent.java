// Stand-in for the Bukkit API's InventoryInteractEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.*;
import org.bukkit.inventory.*;

public abstract class InventoryInteractEvent extends InventoryEvent {

    /**
     * A plain flag in this stub, while Bukkit stores cancellation as Event.Result DENY or DEFAULT.
     */
    private boolean cancelled;

    protected InventoryInteractEvent(InventoryView view) {
        super(view);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

}
