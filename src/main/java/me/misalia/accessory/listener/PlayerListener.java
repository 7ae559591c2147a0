/*
 * Sends each player's inventory clicks, drags and closes to the GUI recorded as open for that
 * player, and passes the player's UUID to AccessorySystem on join and quit. Every inventory
 * handler first looks up that GUI and does nothing when the lookup gives null, so inventories the
 * plugin did not open are left alone.
 */
package me.misalia.accessory.listener;

import me.misalia.accessory.AccessorySystem;
import me.misalia.accessory.util.gui.GUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Hands inventory events to the player's open GUI, and join and quit to SX-Attribute.
 */
public class PlayerListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event){
        GUI gui = GUI.getOpenedGUI((Player) event.getWhoClicked());
        if (gui != null) gui.clickListener(event);
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event){
        GUI gui = GUI.getOpenedGUI((Player) event.getWhoClicked());
        if (gui != null) gui.onDrag(event);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event){
        GUI gui = GUI.getOpenedGUI((Player) event.getPlayer());
        // closeListener removes the player's map entry, so later clicks reach no GUI until openGUI
        // records one again.
        if (gui != null) gui.closeListener((Player) event.getPlayer());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event){
        AccessorySystem.applyData(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event){
        AccessorySystem.removeData(event.getPlayer().getUniqueId());
    }

}
