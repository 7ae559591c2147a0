/*
 * Plays one session on the stub server, with the working directory as its root, so plugin files
 * are written under it. Steve joins holding a ring in slot 9, opens the GUI, takes the ring onto
 * the cursor, puts it into slot 19, closes and quits. The server then stops, which saves his data,
 * and the JSON file is printed. The ring's lore has only the line that slot 19's setting needs.
 */
package me.misalia.accessory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.server.ServerPlayer;

/**
 * The README's start command.
 */
public class ExampleServer {

    public static void main(String[] args) throws Exception {
        Bukkit.start(new File("."));
        ServerPlayer steve = new ServerPlayer("Steve").join();
        ItemStack ring = new ItemStack(Material.DIAMOND);
        ItemMeta meta = ring.getItemMeta();
        meta.setLore(Collections.singletonList("§6戒指"));
        ring.setItemMeta(meta);
        steve.getInventory().setItem(9, ring);
        System.out.println("Steve: /AccessorySystem open, takes the ring from his inventory and clicks slot 19");
        Bukkit.dispatchCommand(steve, "AccessorySystem open");
        // The chest has 54 slots, so raw slot 63 is slot 9 of Steve's own inventory.
        steve.click(54 + 9, ClickType.LEFT);
        steve.click(19, ClickType.LEFT);
        steve.closeInventory();
        steve.quit();
        Bukkit.stop();
        // Read only after stop, because the data file is written on disable.
        File data = new File(AccessorySystem.getInstance().getDataFolder(), "data/" + steve.getUniqueId() + ".json");
        System.out.println(data + ": " + new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
    }

}
