/*
 * Base for chest menus. A subclass fills the items array slot by slot, openGUI copies that array
 * into the inventory and records the GUI in a static map under the player's UUID, and
 * PlayerListener looks the player up there to pass in clicks, drags and closes. clickListener
 * applies the cancel flag for where the click landed and then calls the subclass. closeListener
 * drops the map entry before the subclass's onClose runs. Changes to items appear only after
 * updateView is called.
 */
package me.misalia.accessory.util.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.misalia.accessory.util.ColorParser;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

/**
 * A chest window with one GUIItem per slot, fed its events by PlayerListener.
 */
public abstract class GUI {

    /**
     * Static and keyed by UUID, so every GUI shares it and it holds at most one GUI per player.
     */
    private static final Map<UUID, GUI> openedGUIs = new HashMap<>();

    protected final Inventory inv;
    protected final GUIItem[] items;
    /**
     * All three flags start false, so no click is cancelled until a setter turns a flag on.
     */
    private boolean cancelledIfClickOnOuter;
    private boolean cancelledIfClickOnSelf;
    private boolean cancelledIfClickOnTarget;

    public GUI(GUIType type, String title) {
        // The row count is the GUIType's ordinal plus one: the first constant gives 9 slots and
        // the sixth gives 54.
        inv = Bukkit.createInventory(null, (type.ordinal() + 1) * 9, ColorParser.parse(title));
        // One entry per inventory slot; a slot outside 0 to size - 1 makes the setters throw
        // ArrayIndexOutOfBoundsException.
        items = new GUIItem[inv.getSize()];
    }

    // Both ends are included.
    public void setItem(GUIItem item, int from, int to){
        // setItem(x, 10, 12) fills 10, 11 and 12 with the same GUIItem; a from above to sets
        // nothing.
        for (int slot = from; slot <= to; slot++) items[slot] = item;
    }

    public void setItem(int slot, GUIItem item){
        items[slot] = item;
    }

    public void setCancelledIfClickOnOuter(boolean cancelled){
        cancelledIfClickOnOuter = cancelled;
    }

    public void setCancelledIfClickOnSelf(boolean cancelled){
        cancelledIfClickOnSelf = cancelled;
    }

    public void setCancelledIfClickOnTarget(boolean cancelled){
        cancelledIfClickOnTarget = cancelled;
    }

    public void updateView(){
        // Null entries clear their slot. The setters change only the array, so this call is what
        // makes their changes appear.
        for (int slot = 0; slot < items.length; slot++) inv.setItem(slot, items[slot] == null ? null : items[slot].getItemStack());
    }

    public void openGUI(Player player){
        updateView();
        // Opening closes the last window first, so that GUI is forgotten before this one is kept.
        player.openInventory(inv);
        openedGUIs.put(player.getUniqueId(), this);
    }

    public static GUI getOpenedGUI(Player player){
        return openedGUIs.get(player.getUniqueId());
    }

    // Cancels as the flag for where the click landed says: outside, in this GUI or in the player's.
    public void clickListener(InventoryClickEvent event){
        Inventory clicked = event.getClickedInventory();
        if (clicked == null ? cancelledIfClickOnOuter : clicked.equals(inv) ? cancelledIfClickOnSelf : cancelledIfClickOnTarget) event.setCancelled(true);
        // Runs even after a cancel, so the subclass sees every click and can read isCancelled.
        rawClickListener(event);
    }

    public void closeListener(Player player){
        // Removed before onClose runs, so inside onClose getOpenedGUI already returns null for
        // this player.
        openedGUIs.remove(player.getUniqueId());
        onClose();
    }

    public abstract void rawClickListener(InventoryClickEvent event);

    public abstract void onDrag(InventoryDragEvent event);

    public abstract void onClose();

}
