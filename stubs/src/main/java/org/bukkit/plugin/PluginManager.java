// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        // Registration alone counts here; Bukkit also asks the plugin whether it is enabled.
        return plugins.containsKey(name);
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
        plugin.getDescription().getCommands().forEach((label, values) -> commands.put(label, new Command(label, (String) values.get("permission"))));
        if (plugin instanceof JavaPlugin javaPlugin) {
            javaPlugin.onEnable();
        }
    }

    public void disablePlugin(Plugin plugin) {
        commands.keySet().removeAll(plugin.getDescription().getCommands().keySet());
        if (plugins.remove(plugin.getDescription().getName()) != null && plugin instanceof JavaPlugin javaPlugin) {
            javaPlugin.onDisable();
        }
    }

    public Command getCommand(String label) {
        return commands.get(label.toLowerCase());
    }

    /**
     * The plugin argument is ignored here.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    // A handler's exception leaves here wrapped in InvocationTargetException;
                    // Bukkit logs it and goes on.
                    method.invoke(listener, event);
                }
            }
        }
    }
}
