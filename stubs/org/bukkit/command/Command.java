// Stand-in for the Bukkit API (no registry serves it): a command as the server hands it to the plugin.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
