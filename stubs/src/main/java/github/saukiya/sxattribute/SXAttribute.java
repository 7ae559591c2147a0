// Stand-in for the SX-Attribute plug-in: logs and keeps what it is asked.
package github.saukiya.sxattribute;

import java.util.*;
import java.util.concurrent.*;

import org.bukkit.*;
import org.bukkit.entity.*;

public class SXAttribute {

    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final SXAttribute api = new SXAttribute();

    public static SXAttribute getApi() {
        return api;
    }

    /**
     * Only records the request; SX-Attribute itself recomputes the player's attributes.
     */
    public void updateStats(Player player) {
        request("updateStats " + player.getName());
    }

    public void removeEntityAPIData(Class<?> source, UUID uuid) {
        request("removeEntityAPIData " + source.getSimpleName() + " " + uuid);
    }

    private void request(String request) {
        requests.add(request);
        Bukkit.getConsoleSender().sendMessage("[SX-Attribute] " + request);
    }

}
