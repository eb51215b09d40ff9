/*
 * Reads the bStats settings file that sits beside the plugin's data folder, creating it with
 * enabled: true and a random server UUID when absent. If enabled, it starts a timer that posts the
 * server UUID, online player count, server version and this plugin's name and version as one JSON
 * object, at once and then every 30 minutes.
 */
package net.zalvafen.rankedhelp.util;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// Sends anonymous data to bStats while bStats/config.yml, which all plug-ins share, has it enabled.
public class MetricsLite {

    public MetricsLite(JavaPlugin plugin) {
        File file = new File(plugin.getDataFolder().getParentFile(), "bStats/config.yml");
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                Files.writeString(file.toPath(), "enabled: true\nserverUuid: " + UUID.randomUUID() + "\n");
            }
        } catch (IOException e) {
            // Without the file nothing is sent.
        }
        // The file is read only here, so a later change to enabled or serverUuid applies only to a
        // MetricsLite made afterwards.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        if (config.getBoolean("enabled")) {
            // A daemon timer thread does not keep the JVM alive; 1000*60*30 ms is 1,800,000 ms, or
            // 30 minutes.
            new Timer(true).scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    submitData(plugin, config.getString("serverUuid"));
                }
            }, 0, 1000 * 60 * 30);
        }
    }

    private static void submitData(JavaPlugin plugin, String serverUuid) {
        String data = String.format("{\"serverUUID\":\"%s\",\"playerAmount\":%d,\"bukkitVersion\":\"%s\",\"plugins\":[{\"pluginName\":\"%s\","
                + "\"pluginVersion\":\"%s\"}]}", serverUuid, plugin.getServer().getOnlinePlayers().size(), plugin.getServer().getVersion(),
                plugin.getDescription().getName(), plugin.getDescription().getVersion());
        try {
            URL url = new URL(System.getProperty("rankedhelp.metrics-url", "https://bStats.org") + "/submitData/bukkit");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.getOutputStream().write(data.getBytes());
            // Reading the reply is what sends the buffered POST body; the reply itself is
            // discarded.
            connection.getInputStream().close();
        } catch (IOException e) {
            // Dropped quietly.
        }
    }
}
