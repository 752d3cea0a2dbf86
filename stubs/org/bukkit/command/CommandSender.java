// Stand-in for the Bukkit API (no registry serves it): whoever types a command. Every sender is an operator here.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    /**
     * Always true, unlike Bukkit.
     */
    default boolean hasPermission(String name) {
        return true;
    }
}
