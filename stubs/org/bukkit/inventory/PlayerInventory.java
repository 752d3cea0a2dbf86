// Stand-in for the Bukkit API (no registry serves it): what a player holds, as an amount for each block id.
package org.bukkit.inventory;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final Map<Integer, Integer> held = new TreeMap<Integer, Integer>();

    // Holds at least amount of that id in all
    public boolean contains(int id, int amount) {
        return held.getOrDefault(id, 0) >= amount;
    }

    // Takes that many of each id away, or all there is
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            held.put(item.id, Math.max(0, held.getOrDefault(item.id, 0) - item.amount));
            held.remove(item.id, 0);
        }
    }

    /**
     * No stack or slot limit, unlike Bukkit.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) held.merge(item.id, item.amount, Integer::sum);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Inventory:");
        for (Map.Entry<Integer, Integer> e : held.entrySet()) {
            sb.append(" ").append(Material.getMaterial(e.getKey())).append("*").append(e.getValue()).append(" (").append(e.getKey()).append(")");
        }
        return sb.toString();
    }
}
