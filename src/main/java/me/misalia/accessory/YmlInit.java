/*
 * Writes the accessory cache to data/<uuid>.json, one file per player. Each file is a JSON object
 * from slot-number strings to the item's NBT string, the format AccessorySystem.load reads back.
 * The saving flag makes overlapping calls return at once, and the finally block clears it even if
 * an item fails to convert. A failed write for one player is printed and the loop goes on; a
 * player with an empty map gets an empty JSON object.
 */
package me.misalia.accessory;

import com.alibaba.fastjson.JSONObject;

import de.tr7zw.nbtapi.NBTItem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.bukkit.inventory.ItemStack;

public class YmlInit {

    public static boolean saving = false;

    public static void save(){
        // Re-entry guard: a call made while a save is running returns without writing.
        if (saving) return;
        saving = true;
        try{
            for (Map.Entry<UUID, Map<Integer, ItemStack>> entry : AccessorySystem.playerDataCache.entrySet()){
                JSONObject json = new JSONObject();
                for (Integer i : entry.getValue().keySet()){
                    json.put(i.toString(), NBTItem.convertItemtoNBT(entry.getValue().get(i)).toString());
                }
                try{
                    File file = new File(AccessorySystem.getInstance().getDataFolder(), "data"+ File.separator+entry.getKey()+".json");
                    // Overwrites the player's whole file every time, so slots removed from the map
                    // vanish from disk too.
                    FileUtils.writeStringToFile(file, json.toJSONString(), StandardCharsets.UTF_8);
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            AccessorySystem.log("&a保存玩家饰品数据成功！");
        }finally{
            saving = false;
        }
    }

}
