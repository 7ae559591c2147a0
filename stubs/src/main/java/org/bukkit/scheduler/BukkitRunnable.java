// Stand-in for the Bukkit API's BukkitRunnable; 20 ticks a second.
package org.bukkit.scheduler;

import java.util.concurrent.*;

import org.bukkit.*;
import org.bukkit.plugin.*;

public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.scheduler.scheduleAtFixedRate(this, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        // This task can't cancel the run, unlike Bukkit's.
        return new BukkitTask() {
        };
    }

}
