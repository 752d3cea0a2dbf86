// Stand-in for the Bukkit API (no registry serves it): an amount of one block id.
package org.bukkit.inventory;

public class ItemStack {
    final int id, amount;

    public ItemStack(int id, int amount) {
        this.id = id;
        this.amount = amount;
    }
}
