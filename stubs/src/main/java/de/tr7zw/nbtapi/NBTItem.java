// Stand-in for item-nbt-api's NBTItem.
package de.tr7zw.nbtapi;

import java.util.*;
import java.util.stream.*;

import net.kyori.adventure.nbt.*;
import org.bukkit.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.*;

public class NBTItem {

    /**
     * Keeps only type, amount, damage, name and lore, with Count as an int; the library saves the
     * item's full NBT, where Count is a byte.
     */
    public static NBTContainer convertItemtoNBT(ItemStack item) {
        CompoundBinaryTag.Builder nbt = CompoundBinaryTag.builder()
                .putString("id", item.getType().name())
                .putInt("Count", item.getAmount())
                .putShort("Damage", item.getDurability());
        ItemMeta meta = item.getItemMeta();
        if (meta.getDisplayName() != null) nbt.putString("Name", meta.getDisplayName());
        if (meta.hasLore()) nbt.put("Lore", ListBinaryTag.from(meta.getLore().stream().map(StringBinaryTag::of).collect(Collectors.toList())));
        return new NBTContainer(nbt.build());
    }

    public static ItemStack convertNBTtoItem(NBTContainer container) {
        CompoundBinaryTag nbt = container.tag;
        ItemStack item = new ItemStack(Material.valueOf(nbt.getString("id")), nbt.getInt("Count"));
        item.setDurability(nbt.getShort("Damage"));
        ItemMeta meta = item.getItemMeta();
        if (nbt.keySet().contains("Name")) meta.setDisplayName(nbt.getString("Name"));
        List<String> lore = nbt.getList("Lore").stream().map(tag -> ((StringBinaryTag) tag).value()).collect(Collectors.toList());
        if (!lore.isEmpty()) meta.setLore(lore);
        if (meta.getDisplayName() != null || meta.hasLore()) item.setItemMeta(meta);
        return item;
    }

}
