// Stand-in for the server's player: keeps its chat and turns its clicks, drags and closes into events.
package org.bukkit.server;

import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;

public class ServerPlayer implements Player {

    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final Map<String, Boolean> permissions = new HashMap<>();
    public boolean op;
    private final String name;
    private final UUID uniqueId;
    private final ServerInventory inventory = new ServerInventory(41);
    private InventoryView view;

    public ServerPlayer(String name) {
        this.name = name;
        // Offline-mode servers make the UUID from the name.
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public ServerPlayer join() {
        Bukkit.players.put(uniqueId, this);
        System.out.println(name + " joined the game");
        Bukkit.callEvent(new PlayerJoinEvent(this));
        return this;
    }

    public void quit() {
        closeInventory();
        Bukkit.callEvent(new PlayerQuitEvent(this));
        Bukkit.players.remove(uniqueId);
        System.out.println(name + " left the game");
    }

    public void click(int rawSlot, ClickType click) {
        // Every click type only swaps cursor and slot here, where the server would, for example,
        // move a stack on shift-click.
        if (!Bukkit.callEvent(new InventoryClickEvent(view, rawSlot, click)).isCancelled()) swapCursor(rawSlot);
    }

    public void drag(int rawSlot) {
        if (!Bukkit.callEvent(new InventoryDragEvent(view)).isCancelled()) swapCursor(rawSlot);
    }

    private void swapCursor(int rawSlot) {
        Inventory clicked = view.getInventory(rawSlot);
        if (clicked == null) return;
        int slot = view.convertSlot(rawSlot);
        ItemStack item = clicked.getItem(slot);
        clicked.setItem(slot, view.getCursor());
        view.setCursor(item);
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message.replaceAll("§.", ""));
    }

    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        if (set != null) return set;
        Map<?, ?> declared = (Map<?, ?>) ((Map<?, ?>) Bukkit.description.get("permissions")).get(permission);
        Object byDefault = declared == null ? null : declared.get("default");
        // Only YAML booleans count here, so a declared default of not op grants to ops alone,
        // where Bukkit grants it to non-ops.
        return Boolean.TRUE.equals(byDefault) || op && !Boolean.FALSE.equals(byDefault);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public EntityEquipment getEquipment() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new InventoryView(top, this);
        return view;
    }

    public void closeInventory() {
        if (view == null) return;
        Bukkit.callEvent(new InventoryCloseEvent(view));
        view = null;
    }

}
