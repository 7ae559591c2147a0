// Stand-in for the Bukkit API's InventoryClickEvent; raw slot -999 is outside the window.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public Inventory getClickedInventory() {
        return getView().getInventory(rawSlot);
    }

    public int getSlot() {
        return getView().convertSlot(rawSlot);
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryAction getAction() {
        // Set by the click alone; Bukkit's action also depends on cursor and slot contents.
        return click == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.SWAP_WITH_CURSOR;
    }

    public ItemStack getCursor() {
        return getView().getCursor();
    }

}
