// Stand-in for the Bukkit API (no registry serves it): a player, whose messages go where the server says.
package org.bukkit.entity;

import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private final Consumer<String> chat;

    public Player(Consumer<String> chat) {
        this.chat = chat;
    }

    public void sendMessage(String message) {
        chat.accept(message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
