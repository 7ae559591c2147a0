/*
 * Drives the plugin end to end on the stub server. Each test starts a fresh server on a temporary
 * folder, joins fake players, dispatches AccessorySystem commands and clicks, and then checks
 * chat, the open top inventory, the static caches and the saved files. SXAttribute.requests is
 * static, so it is cleared before each start to keep one test's requests out of the next. Raw
 * slots 0 to 53 are the 54-slot GUI, so raw slot 54 + n is slot n of the player's own inventory.
 */
package me.misalia.accessory;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;

import de.tr7zw.nbtapi.NBTItem;

import github.saukiya.sxattribute.SXAttribute;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.misalia.accessory.ui.AccessoryGUI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.server.ServerPlayer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class AccessorySystemTest {

    /**
     * The reply the tests expect whenever a permission check fails.
     */
    private static final String NO_PERMISSION = "您没有使用该指令的权限。";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        SXAttribute.requests.clear();
        // Starting runs onEnable, so every test begins with the default config written and the
        // settings read.
        Bukkit.start(folder.getRoot());
    }

    @After
    public void stop() {
        // Stopping runs onDisable and shuts the scheduler down. A test that stops the server
        // itself must start it again so that this step still finds a running plugin.
        Bukkit.stop();
    }

    private static ServerPlayer join(String name, boolean admin) {
        ServerPlayer player = new ServerPlayer(name);
        // op makes the player pass the admin checks for see, reload and the full-hands rule.
        player.op = admin;
        return player.join();
    }

    private static String said(ServerPlayer player) {
        String said = String.join("\n", player.messages);
        // Clearing means the next call returns only the messages sent since this one.
        player.messages.clear();
        return said;
    }

    private static String run(ServerPlayer player, String args) {
        // With empty args the line is "AccessorySystem ", and split drops the trailing empty
        // string, so the command receives no arguments.
        Bukkit.dispatchCommand(player, "AccessorySystem " + args);
        return said(player);
    }

    // Fits slot 19, whose setting is "&6戒指".
    private static ItemStack ring(int amount) {
        ItemStack ring = new ItemStack(Material.DIAMOND, amount);
        ItemMeta meta = ring.getItemMeta();
        meta.setLore(asList("§7饰品", "§6戒指"));
        ring.setItemMeta(meta);
        return ring;
    }

    private static Map<Integer, ItemStack> store(UUID player, int slot) {
        // A mutable copy, because taking the accessory off removes it from this same map; a
        // singletonMap would throw on that removal.
        Map<Integer, ItemStack> data = new HashMap<>(Collections.singletonMap(slot, ring(1)));
        // Writes straight into the static cache, so no data file is involved.
        AccessorySystem.playerDataCache.put(player, data);
        return data;
    }

    // Alex opens his GUI and takes the item from his inventory slot 9 onto the cursor.
    private static ServerPlayer openHolding(ItemStack item) {
        ServerPlayer alex = join("Alex", false);
        alex.getInventory().setItem(9, item);
        run(alex, "open");
        alex.click(54 + 9, ClickType.LEFT);
        return alex;
    }

    private static List<String> tab(ServerPlayer player, String... args) {
        return Bukkit.getPluginCommand("AccessorySystem").tabComplete(player, "AccessorySystem", args);
    }

    private static ItemStack shown(ServerPlayer player, int slot) {
        // Throws NullPointerException if the player has no open view.
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    private File file(String name) {
        return new File(folder.getRoot(), "plugins/AccessorySystem/" + name);
    }

    private void write(String name, String content) throws Exception {
        Files.write(file(name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void enableWritesTheDefaultConfigReadsSettingsAndStartsTheAutosave() {
        assertTrue(file("config.yml").isFile());
        assertEquals("§6戒指", AccessorySystem.settings.get(19));
        // The head of the queue is the first scheduled task; its delay must be 60 seconds within
        // 1, and the delta form compares the values as doubles.
        assertEquals(60, ((ScheduledFuture<?>) Bukkit.scheduler.getQueue().peek()).getDelay(TimeUnit.SECONDS), 1);
    }

    @Test
    public void helpShowsAdminLinesOnlyToAdminsAndEveryCommandNeedsUse() {
        ServerPlayer alex = join("Alex", false);
        // With no arguments a non-admin gets a three-line help.
        assertEquals(3, run(alex, "").split("\n").length);
        // An unknown subcommand also shows help, and for an admin that help ends with the reload
        // line.
        assertTrue(run(join("Admin", true), "unknown").endsWith("§8#§f reload \n§8-§7 重载插件数据"));
        // Turning dogsp.use off blocks even open, the command that needs the least.
        alex.permissions.put("dogsp.use", false);
        assertEquals(NO_PERMISSION, run(alex, "open"));
    }

    @Test
    public void openShowsEquipmentPanesAndAccessoriesButNotToFullHandsOrTheConsole() {
        ServerPlayer alex = join("Alex", false);
        // Slot 39 is the helmet slot of a PlayerInventory; the GUI shows it in slot 0.
        alex.getInventory().setItem(39, new ItemStack(Material.IRON_HELMET));
        store(alex.getUniqueId(), 20);
        run(alex, "open");
        assertEquals(Material.IRON_HELMET, shown(alex, 0).getType());
        // Slot 20 holds the stored ring, so slot 19, which is still empty, shows a pane named by
        // its setting.
        assertEquals("§6戒指", shown(alex, 19).getItemMeta().getDisplayName());
        assertEquals(Material.DIAMOND, shown(alex, 20).getType());
        alex.closeInventory();

        // Slot 40 is the off hand. Holding anything there makes open refuse a non-admin and leaves
        // no view open.
        alex.getInventory().setItem(40, ring(1));
        assertEquals("§f打开饰品GUI时两只手上请勿手持任何物品，包括副手。", run(alex, "open"));
        assertNull(alex.getOpenInventory());
        // As op the same full hand no longer blocks open.
        alex.op = true;
        run(alex, "open");
        assertNotNull(alex.getOpenInventory());

        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "AccessorySystem open");
        // The console's reply is logged rather than sent to a player, so the test reads the last
        // log line.
        assertEquals("该指令仅允许玩家输入。", Bukkit.log.get(Bukkit.log.size() - 1));
    }

    @Test
    public void seeOpensAnOfflinePlayersAccessoriesEditableForAdminsOnly() {
        Map<Integer, ItemStack> steve = store(Bukkit.getOfflinePlayer("Steve").getUniqueId(), 19);
        ServerPlayer admin = join("Admin", true);
        // see without a name gives a seven-line reply.
        assertEquals(7, run(admin, "see").split("\n").length);
        run(admin, "see Steve");
        // The admin's cursor is empty, so the click takes Steve's ring into the admin's slot 0.
        admin.click(19, ClickType.LEFT);
        assertEquals(Material.DIAMOND, admin.getInventory().getItem(0).getType());
        // The map returned by store is the cached object itself, so finding it empty shows the
        // removal happened on the cache.
        assertTrue(steve.isEmpty());
        assertEquals(NO_PERMISSION, run(join("Alex", false), "see Steve"));
    }

    @Test
    public void reloadRereadsSettingsForAdminsOnly() throws Exception {
        // The key note is not a number and must be skipped, and &c must turn into the § code.
        write("config.yml", "Settings:\n  21: '&c头饰'\n  note: x\n");
        assertEquals(NO_PERMISSION, run(join("Alex", false), "reload"));
        assertEquals("插件数据已完成重载。", run(join("Admin", true), "reload"));
        assertEquals(Collections.singletonMap(21, "§c头饰"), AccessorySystem.settings);
    }

    @Test
    public void tabCompletionFollowsPermissions() {
        ServerPlayer alex = join("Alex", false);
        ServerPlayer admin = join("Admin", true);
        assertEquals(asList("open"), tab(alex, ""));
        // Matching ignores case, so S completes to see.
        assertEquals(asList("see"), tab(admin, "S"));
        // Names come from online players, matched by prefix with case ignored: ad gives Admin.
        assertEquals(asList("Admin"), tab(admin, "see", "ad"));
        // A non-admin gets no names for see.
        assertEquals(asList(), tab(alex, "see", ""));
        // Turning dogsp.command off hides even open.
        alex.permissions.put("dogsp.command", false);
        assertEquals(asList(), tab(alex, ""));
    }

    @Test
    public void leftClickPutsAFittingAccessoryOnAndClosingWritesItIntoTheCache() {
        ServerPlayer alex = openHolding(ring(1));
        alex.click(19, ClickType.LEFT);
        // The cursor is emptied because the ring moved into the slot.
        assertNull(alex.getOpenInventory().getCursor());
        assertEquals(Material.DIAMOND, shown(alex, 19).getType());
        alex.closeInventory();
        // Closing the GUI writes the cache, with an amount of exactly 1.
        assertEquals(1, AccessorySystem.playerDataCache.get(alex.getUniqueId()).get(19).getAmount());
    }

    @Test
    public void putRefusesStacksLoreThatDoesNotFitAndOccupiedSlots() {
        ServerPlayer alex = openHolding(ring(2));
        // Two stacked rings are refused, because a slot holds a single accessory.
        alex.click(19, ClickType.LEFT);
        assertEquals("一个槽位只允许放入一个饰品，请拿取单个饰品放入。", said(alex));
        // A single ring is put back on the cursor, since the refusal left the cursor as it was.
        alex.getOpenInventory().setCursor(ring(1));
        // Slot 18's setting does not match the ring's lore.
        alex.click(18, ClickType.LEFT);
        assertEquals("此饰品无法放入该格。", said(alex));
        // This click places the ring in 19; the next one holds a second ring over the now occupied
        // slot.
        alex.click(19, ClickType.LEFT);
        alex.getOpenInventory().setCursor(ring(1));
        alex.click(19, ClickType.LEFT);
        assertEquals("请先把鼠标上的物品放入背包，再取下对应饰品。", said(alex));
    }

    @Test
    public void unsetSlotsTopRowsDragsShortcutsAndReadOnlyViewsChangeNothing() {
        ServerPlayer alex = openHolding(ring(1));
        // 21 has no setting in the default config, and 0 and 9 lie in the top rows, so none of
        // them takes the ring.
        for (int slot : new int[]{21, 0, 9}) alex.click(slot, ClickType.LEFT);
        alex.drag(19);
        alex.click(19, ClickType.SHIFT_LEFT);
        // After the clicks, the drag and the shift-click, the ring is still on the cursor, showing
        // all of them were refused.
        assertEquals(Material.DIAMOND, alex.getOpenInventory().getCursor().getType());
        // false opens a view in which slot 19 does not take the ring.
        AccessoryGUI.open(alex, alex.getUniqueId(), false);
        alex.getOpenInventory().setCursor(ring(1));
        alex.click(19, ClickType.LEFT);
        alex.closeInventory();
        // The refusals and the read-only view send no message at all.
        assertEquals("", said(alex));
        assertTrue(AccessorySystem.playerDataCache.get(alex.getUniqueId()).isEmpty());
    }

    @Test
    public void emptyCursorTakesAnAccessoryOffUnlessTheInventoryIsFull() {
        ServerPlayer alex = join("Alex", true);
        store(alex.getUniqueId(), 19);
        // Fills slots 0 to 35, the whole main inventory, so the ring has nowhere to go.
        for (int slot = 0; slot < 36; slot++) alex.getInventory().setItem(slot, new ItemStack(Material.IRON_HELMET));
        run(alex, "open");
        alex.click(19, ClickType.LEFT);
        assertEquals("您的背包内无剩余空位。", said(alex));
        // Freeing slot 35 leaves it as the only empty slot, so the ring has to land there.
        alex.getInventory().setItem(35, null);
        alex.click(19, ClickType.LEFT);
        assertEquals("已取下饰品。", said(alex));
        assertEquals(Material.DIAMOND, alex.getInventory().getItem(35).getType());
        // The emptied GUI slot shows the pane again.
        assertEquals(Material.STAINED_GLASS_PANE, shown(alex, 19).getType());
    }

    @Test
    public void stopSavesEachCachedPlayerAsSlotToNbt() throws Exception {
        UUID player = UUID.randomUUID();
        store(player, 19);
        // Stopping saves the cache: one JSON file per UUID, keyed by slot number.
        Bukkit.stop();
        String saved = new String(Files.readAllBytes(file("data/" + player + ".json").toPath()), StandardCharsets.UTF_8);
        // The value under "19" must equal the SNBT text of the same ring.
        assertEquals(NBTItem.convertItemtoNBT(ring(1)).toString(), JSONObject.parseObject(saved).getString("19"));
        // Started again so that the @After stop has a running plugin.
        Bukkit.start(folder.getRoot());
    }

    @Test
    public void enableLoadsSavedDataAndSkipsOtherFilesBadNamesAndBadContent() throws Exception {
        UUID player = UUID.randomUUID();
        Bukkit.stop();
        file("data").mkdirs();
        // The value is SNBT in a JSON string: id DIAMOND, Count 1, and Damage 0s, where the s
        // marks a short.
        write("data/" + player + ".json", "{\"19\":\"{id:\\\"DIAMOND\\\",Count:1,Damage:0s}\"}");
        // NOPE is no Material, so this file fails to load and its UUID stays out of the cache.
        write("data/" + UUID.randomUUID() + ".json", "{\"19\":\"{id:\\\"NOPE\\\"}\"}");
        // Steve.json is not named after a UUID; the error line names this file.
        write("data/Steve.json", "");
        write("data/notes.txt", "");
        Bukkit.start(folder.getRoot());
        // Only the valid file's UUID ends up in the cache.
        assertEquals(Collections.singleton(player), AccessorySystem.playerDataCache.keySet());
        assertEquals(Material.DIAMOND, AccessorySystem.playerDataCache.get(player).get(19).getType());
        assertTrue(Bukkit.log.containsAll(asList("[AccessorySystem] §cSteve.json加载错误，请人工检查！", "[AccessorySystem] §a发现2个数据")));
    }

    @Test
    public void joinRefreshesAttributesOfPlayersWithAccessoriesAndQuitDropsThem() {
        UUID alex = Bukkit.getOfflinePlayer("Alex").getUniqueId();
        // An empty map is enough to count as a player with accessories on join.
        AccessorySystem.playerDataCache.put(alex, new HashMap<>());
        join("Alex", false).quit();
        join("Steve", false);
        // Steve has no cache entry, so his join sends nothing; Alex's join updates him and his
        // quit removes his data.
        assertEquals(asList("updateStats Alex", "removeEntityAPIData AccessorySystem " + alex), SXAttribute.requests);
    }

}
