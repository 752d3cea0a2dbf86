// Stand-in for the Bukkit API (no registry serves it): the block ids that the plugin names, with their names.
package org.bukkit;

/**
 * Only some blocks, unlike Bukkit's full list.
 */
public enum Material {
    STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), SAND(12), GRAVEL(13), GOLD_ORE(14),
    IRON_ORE(15), COAL_ORE(16), LOG(17), LAPIS_ORE(21), OBSIDIAN(49), DIAMOND_ORE(56), REDSTONE_ORE(73),
    ICE(79), CLAY(82), NETHERRACK(87), SOUL_SAND(88), GLOWSTONE(89), EMERALD_ORE(129);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    // null for an id that is not listed
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) return m;
        }
        return null;
    }
}
