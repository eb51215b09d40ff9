// Stand-in for Bukkit's scheduler: runs a background task at once, so that runs repeat.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        task.run();
    }
}
