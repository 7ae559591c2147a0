/*
 * Shows one player's accessories in a six-row inventory, opened by that player or by an admin.
 * Equipment sits in the top row, and only slots 18 and above can be edited. Slots named in
 * settings show a placeholder pane or a stored item. dataMap is the cached map for that UUID, so
 * each edit reaches the cache and the autosave at once. Clicks on this inventory are cancelled and
 * then done by hand: a left click with a single item whose lore contains the slot's text stores
 * it, and an empty-handed left click returns a stored item.
 */
package me.misalia.accessory.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import me.misalia.accessory.AccessorySystem;
import me.misalia.accessory.util.ColorParser;
import me.misalia.accessory.util.ItemStackFactory;
import me.misalia.accessory.util.gui.GUI;
import me.misalia.accessory.util.gui.GUIItem;
import me.misalia.accessory.util.gui.GUIType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class AccessoryGUI extends GUI {

    /**
     * Only clicks and drags by this player are handled.
     */
    final Player viewer;
    /**
     * The player whose accessories and equipment are shown.
     */
    final UUID playerUUID;
    /**
     * When false, every click on the GUI is cancelled and nothing changes.
     */
    boolean editable;
    /**
     * The same map object as in the cache, not a copy, so all open views of one player share their
     * edits.
     */
    Map<Integer, ItemStack> dataMap;

    public AccessoryGUI(Player viewer, UUID playerUUID, boolean editable) {
        super(GUIType.SIX_BY_NINE, "&6&l饰品背包");
        this.viewer = viewer;
        this.playerUUID = playerUUID;
        this.editable = editable;
        // A player with no data gets a fresh map in the cache, so every view of them shares it.
        dataMap = AccessorySystem.playerDataCache.computeIfAbsent(getPlayerUUID(), uuid -> new HashMap<>());

        setCancelledIfClickOnOuter(true);
        setCancelledIfClickOnSelf(false);
        setCancelledIfClickOnTarget(false);

        // The order matters, because each step overwrites the last: filler panes first, then the
        // player's equipment, then slot templates, then stored accessories.
        initItems();
        loadPlayerEquipment();
        loadSettingsItems();
        loadDataItems();
    }

    /**
     * Panes are drawn with the data values passed here; later steps overwrite slots they fill.
     */
    public void initItems(){
        setItem(new GUIItem(getGlass("§a上面是您的装备，下面是您的饰品", 1)), 9, 17);
        // 分割线
        setItem(new GUIItem(getGlass("§a ", 8)), 0, 8);
        setItem(new GUIItem(getGlass("§a ", 8)), 18, 53);
    }

    public void loadPlayerEquipment(){
        // When the target is offline, the equipment row keeps its filler panes.
        if (getPlayer() == null) return;
        EntityEquipment eq = getPlayer().getEquipment();
        if (isItem(eq.getHelmet())) setItem(0, new GUIItem(eq.getHelmet()));
        if (isItem(eq.getChestplate())) setItem(1, new GUIItem(eq.getChestplate()));
        if (isItem(eq.getLeggings())) setItem(2, new GUIItem(eq.getLeggings()));
        if (isItem(eq.getBoots())) setItem(3, new GUIItem(eq.getBoots()));
        if (isItem(eq.getItemInMainHand())) setItem(5, new GUIItem(eq.getItemInMainHand()));
        if (isItem(eq.getItemInOffHand())) setItem(6, new GUIItem(eq.getItemInOffHand()));
    }

    // 填充槽位模板
    public void loadSettingsItems(){
        // Each configured slot gets a pane named with its settings text, using getGlass's default
        // data value.
        AccessorySystem.settings.forEach((slot, name) -> setItem(slot, new GUIItem(getGlass(name))));
    }

    // 填充玩家槽位物品
    public void loadDataItems(){
        // Stored items replace the placeholder panes in the same slots.
        dataMap.forEach((key, value) -> setItem(key, new GUIItem(value)));
    }

    @Override
    public void rawClickListener(InventoryClickEvent event) {
        // Guards in turn against: already cancelled events, non-players, other clickers, clicks
        // outside the window, a stale GUI, clicks in another inventory, and slots with no GUI
        // item. Only a click that passes all of them is cancelled, so clicks in the viewer's own
        // inventory run normally.
        if (event.isCancelled()) return;
        if (!(event.getWhoClicked() instanceof Player)) return;
        if (!event.getWhoClicked().getUniqueId().equals(getViewer().getUniqueId())) return;
        if (event.getSlot() == InventoryView.OUTSIDE) return;
        if (GUI.getOpenedGUI((Player) event.getWhoClicked()) != this) return;
        if (event.getClickedInventory() == null || !event.getClickedInventory().equals(inv)) return;
        if (items.length < event.getSlot() || items[event.getSlot()] == null) return;

        // 点击了该GUI，取消事件

        event.setCancelled(true);

        // A read-only view stops here, with the click already cancelled.
        if (!editable) return;

        // 不允许任何快捷操作，单击左键放置/取下物品
        switch (event.getAction()){
            // These shortcut actions stay cancelled and do nothing.
            case DROP_ALL_CURSOR:
            case DROP_ALL_SLOT:
            case DROP_ONE_CURSOR:
            case DROP_ONE_SLOT:
            case HOTBAR_SWAP:
            case MOVE_TO_OTHER_INVENTORY:
            case CLONE_STACK:
            case HOTBAR_MOVE_AND_READD:{
                return;
            }
        }

        // 点击装备栏，不允许操作

        if (event.getSlot() < 18) return;

        // 点击下面的空位

        if (event.getClick() == ClickType.LEFT){
            // Reached only for a plain left click on slot 18 or above.
            Player player = (Player) event.getWhoClicked();
            int slot = event.getSlot();
            ItemStack cursorItem = event.getCursor();
            // With an item on the cursor, try to place it. With an empty cursor, try to take the
            // stored item out.
            if (isItem(cursorItem)){
                // 拿着物品
                if (dataMap.containsKey(slot)){
                    // 格子已有物品
                    event.getWhoClicked().sendMessage("请先把鼠标上的物品放入背包，再取下对应饰品。");
                } else {
                    // 判定槽位种类
                    String needLore = AccessorySystem.settings.get(slot);
                    // A slot with no settings entry is a filler pane and accepts nothing.
                    if (needLore == null) return;
                    // Stacks are refused, so each slot holds exactly one item.
                    if (cursorItem.getAmount() > 1){
                        event.getWhoClicked().sendMessage("一个槽位只允许放入一个饰品，请拿取单个饰品放入。");
                        return;
                    }
                    // Some lore line must contain the slot's settings text as a substring. For
                    // example, the text "Ring" accepts a lore line "Slot: Ring".
                    if (!cursorItem.hasItemMeta() || !cursorItem.getItemMeta().hasLore() || cursorItem.getItemMeta().getLore().stream().noneMatch(line -> line.contains(needLore))){
                        event.getWhoClicked().sendMessage("此饰品无法放入该格。");
                        return;
                    }

                    // 放入符合物
                    ItemStack finalItem = new ItemStackFactory(cursorItem).setAmount(1).toItemStack();
                    // Stores a copy with amount 1, then clears the cursor. The event is cancelled,
                    // so the item moves only by this code.
                    dataMap.put(slot, finalItem);
                    event.getView().setCursor(null);
                    // Shows the cursor item, whose amount the check above limits to 1.
                    setItem(slot, new GUIItem(cursorItem));
                    updateView();
                }
            } else {
                // 空手
                if (dataMap.containsKey(slot)){
                    // 格子已有物品

                    // 判断背包是否有空位
                    if (!hasEmptySlot(player)){
                        // Refuses when slots 0–35 are all full, so the item handed back is not
                        // lost.
                        player.sendMessage("您的背包内无剩余空位。");
                        return;
                    }
                    ItemStack dataItem = dataMap.get(slot);
                    // Removes the entry from the shared map before the item is given, then puts
                    // the slot's placeholder pane back.
                    dataMap.remove(slot);
                    setItem(slot, new GUIItem(getGlass(AccessorySystem.settings.get(slot))));
                    updateView();
                    // The item goes into the clicker's inventory, which may not belong to the
                    // player whose data is open.
                    player.getInventory().addItem(dataItem);
                    event.getWhoClicked().sendMessage("已取下饰品。");
                }
            }
        }

    }

    @Override
    public void onDrag(InventoryDragEvent event) {
        if (event.isCancelled()) return;
        if (!(event.getWhoClicked() instanceof Player)) return;
        if (!event.getWhoClicked().getUniqueId().equals(getViewer().getUniqueId())) return;
        if (GUI.getOpenedGUI((Player) event.getWhoClicked()) != this) return;
        if (event.getInventory() == null || !event.getInventory().equals(inv)) return;

        event.setCancelled(true);

    }

    @Override
    public void onClose() {
        // Puts dataMap back under the UUID. If load replaced the cache while the GUI was open, the
        // edited map is added to the new one here.
        AccessorySystem.playerDataCache.put(getPlayerUUID(), dataMap);
    }

    public Player getPlayer(){
        // Null while the target player is offline.
        return Bukkit.getPlayer(getPlayerUUID());
    }

    public UUID getPlayerUUID(){
        return playerUUID;
    }

    public Player getViewer(){
        return viewer;
    }

    private ItemStack getGlass(String name) {
        return getGlass(name, 12);
    }

    /**
     * Builds a stained glass pane with the given durability data value and display name.
     */
    private ItemStack getGlass(String name, int data){
        return new ItemStackFactory(Material.STAINED_GLASS_PANE)
                .setDurability(data)
                .setDisplayName(name)
                .toItemStack();
    }

    private boolean hasEmptySlot(Player player){
        // Checks slots 0–35, the main storage and hotbar, for an empty or air stack.
        return IntStream.range(0, 36).mapToObj(i -> player.getInventory().getItem(i)).anyMatch(i -> i == null || i.getType() == Material.AIR);
    }

    private boolean isItem(ItemStack item){
        return item != null && item.getType() != Material.AIR;
    }

    public static void open(Player player){
        open(player, player.getUniqueId(), true);
    }

    public static void open(Player viewer, UUID playerUUID, boolean editable){
        // Non-admins must have both hands empty to open any view. Holders of dogsp.admin skip this
        // check.
        if (!viewer.hasPermission("dogsp.admin")){ // 管理员无需检查主副手
            if (hasItem(viewer.getInventory().getItemInMainHand()) || hasItem(viewer.getInventory().getItemInOffHand())){
                // 主副手有物品，无法打开
                viewer.sendMessage(ColorParser.parse("&f打开饰品GUI时两只手上请勿手持任何物品，包括副手。"));
                return;
            }
        }
        // Each open builds a new GUI, re-reading equipment, settings and cached data.
        AccessoryGUI gui = new AccessoryGUI(viewer, playerUUID, editable);
        gui.openGUI(viewer);
    }

    private static boolean hasItem(ItemStack item){
        return item != null && item.getType() != Material.AIR;
    }

}
