/*
 * Bukkit plugin that exchanges configured materials for items. onEnable parses the Declaration ID
 * list, validates it with Error, falls back to the bundled config when that fails, and builds
 * parallel tables indexed by sorted position: x for IDs, materials for required id/amount pairs
 * and itemcount for the yield. onCommand answers listing, lookup and exchange from those tables,
 * while saconfig and saremove edit the live config, which reaches the tables only at the next
 * onEnable. The fields i, j, k and count are shared across methods: i keeps the page count from
 * onEnable, and getInfo overwrites j and k.
 */
package io.github.MelveTor.skyblockalchemist;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Skyblockalchemist extends JavaPlugin{
    private int i, j, k, count, length, tempo;
    /**
     * After onEnable, temps keeps the loaded-item line that salist prints as its header.
     */
    private String temps;
    private char c = '*';
    /**
     * Stays true only while cfg holds the bundled default contents; onDisable then skips
     * saveConfig so those contents never overwrite config.yml.
     */
    private boolean defaultLoaded = false;
    private FileConfiguration cfg;
    /**
     * materials[k][0][0] is the entry count for the k-th sorted ID, and materials[k][n] for n from
     * 1 is {material id, amount}.
     */
    private int[][][] materials;
    private int[][] temp;
    /**
     * x holds the IDs in ascending order with the sentinel after them; itemcount[k] is how many of
     * item x[k] an exchange gives.
     */
    private int[] x, itemcount;
    private boolean exchange;
    @Override
    public void onEnable() {
        getLogger().info("Skyblock Alchemist is now loading!");
        saveDefaultConfig();
        x = new DeclareParaser(getConfig().getString("Declaration")).getDeclare();
        cfg = getConfig();
        Error er = new Error(x, cfg);
        if (er.getStatus()) {
            getLogger().info(er.getError());
            getLogger().info("Config seems to be broken, Default Config is now loading...");
            // Copies the bundled config.yml beside the user's file and loads it into cfg in place
            // of the broken contents, then reparses x from it.
            try {
                URL url = getClass().getResource("/config.yml");
                File dest = new File("./plugins/SkyblockAlchemist/config_default.yml");
                FileUtils.copyURLToFile(url, dest);
                cfg.load(new File("./plugins/SkyblockAlchemist/config_default.yml"));
                x = new DeclareParaser(cfg.getString("Declaration")).getDeclare();
                defaultLoaded = true;
            } catch (InvalidConfigurationException | IOException e) {
                getLogger().info(e.toString());
                getLogger().info("Default Config Load Failed! Plugin may pump errors!");
            }
        }
        else getLogger().info("The config file is good to use!");

        length = x[0];
        itemcount = new int[length];
        // Replace the count slot with a large value so sorting moves it to the end
        x[0] = 9999999;
        // With every ID below the sentinel, sorting leaves the IDs in x[0..length-1] and the
        // sentinel at x[length]; materials and itemcount are then filled in that order, and the
        // commands locate IDs with binarySearch.
        Arrays.sort(x);
        materials = new int[length][][];
        for (i = 0; i < length; i++) {
            count = cfg.getStringList(Integer.toString(x[i]) + ".Material").size();
            temp = new int[count+1][2];
            temp[0][0] = count;
            for(j = 1; j <= count; j++) {
                temps = cfg.getStringList(Integer.toString(x[i]) + ".Material").get(j-1);
                // Each entry "id*amount" is split at its first '*', so "4*10" becomes {4, 10}.
                for(k = 0; k < temps.length(); k++) if (c == temps.charAt(k)) break;
                temp[j][0] = Integer.parseInt(temps.substring(0,k));
                temp[j][1] = Integer.parseInt(temps.substring(k + 1));
            }
            materials[i] = temp;
            itemcount[i] = cfg.getInt(Integer.toString(x[i]) + ".ItemGet");
        }
        temps = "A total of " + length + " makable item is loaded!";
        getLogger().info(temps);
        // Number of list pages, three items per page
        i = (int)(Math.floor(length / 3.0 - 0.01)) + 1;
        
        if (defaultLoaded) {
            try {
                // cfg is the object getConfig returns, so reloading the user's config.yml into it
                // lets the check below and the edit commands see that file, while the tables above
                // stay built from the default.
                cfg.load(new File("./plugins/SkyblockAlchemist/config.yml"));
                if (new DeclareParaser(getConfig().getString("Declaration")).getDeclare() != null) {
                    getLogger().info("Default Config is loaded successfully!");
                    getLogger().info("Plugin is loaded as default for you to test whether exchange caused the problem.");
                    getLogger().info("All edit through command will still be editing your config.yml");
                    // Clearing the flag makes onDisable save edits back to config.yml.
                    defaultLoaded = false;
                }
                else {
                    // The user's Declaration does not parse, so cfg returns to the default
                    // contents and the flag stays set, keeping onDisable from saving them.
                    URL url = getClass().getResource("/config.yml");
                    File dest = new File("./plugins/SkyblockAlchemist/config_default.yml");
                    FileUtils.copyURLToFile(url, dest);
                    cfg.load(new File("./plugins/SkyblockAlchemist/config_default.yml"));
                    getLogger().info("Default Config is loaded successfully!");
                    getLogger().info("Plugin is loaded as default for you to test whether exchange caused the problem.");
                    getLogger().info("However your config consist of fatal error, please check you wrongly typed character in position where there should only be numbers!");
                    getLogger().info("All edit related command will not work!");
                }
            }
            catch (IOException | InvalidConfigurationException e) {
                getLogger().info("Config file can not be load! Command related to altering may not work!");
            }
        }
        getLogger().info("Skyblock Alchemist is now loaded!");
    }
    @Override
    public void onDisable() {
        if (!defaultLoaded) saveConfig();
        getLogger().info("Skyblock Alchemist is now disabled.");
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        try{
            // Each permission block is tried in turn; a command that none of them handles, or a
            // sender lacking the permission, reaches the final return false.
            if (sender.hasPermission("skyblockalchemist.query")) {
                if (cmd.getName().equalsIgnoreCase("salist")) {
                    // With no argument the first page is shown; i still holds the page count from
                    // onEnable.
                    if (args.length == 0) count = 1;
                    else count = Integer.parseInt(args[0]);
                    if (count > i || count <= 0) sender.sendMessage("The Page you entered does not exist!");
                    else {
                        StringBuilder sb = new StringBuilder(temps);
                        sb.append("\n");
                        sb.append("Showing Page ").append(count).append(" of ").append(i).append("\n");
                        sb.append("------------------------------\n");
                        // Page p shows registered positions 3p-2 to 3p, trimmed on the last page:
                        // with 7 items, page 3 has 3*3-2 == 7 and shows one entry.
                        if (count * 3 - 2 == length) sb.append(this.getInfo((count * 3) - 2));
                        else if (count * 3 - 1 == length) {
                            sb.append(this.getInfo((count * 3) - 2));
                            sb.append(this.getInfo((count * 3) - 1));
                        }
                        else {
                            sb.append(this.getInfo((count * 3) - 2));
                            sb.append(this.getInfo((count * 3) - 1));
                            sb.append(this.getInfo(count * 3));
                        }
                        sender.sendMessage(sb.toString());
                        return true;
                    }
                }
                else if (cmd.getName().equalsIgnoreCase("sacheck")) {
                    if (args.length == 0) sender.sendMessage("Please specify the ID");
                    else {
                        count = Integer.parseInt(args[0]);
                        // binarySearch yields the index in sorted x, or a negative value when the
                        // ID is absent; adding 1 turns a hit into getInfo's 1-based position and a
                        // miss into 0 or less. With x {3, 17, 42, ...}, ID 17 gives 2.
                        count = Arrays.binarySearch(x, count) + 1;
                        if (count > 0) {
                            String temp2 = this.getInfo(count);
                            if (temp2 == null) {
                                sender.sendMessage("Block ID " + args[0] + " is currently not makable!");
                                return true;
                            }
                            else {
                                sender.sendMessage(temp2);
                                return true;
                            }
                        }
                        else sender.sendMessage("Block ID " + args[0] + " is currently not makable!");
                    }
                }
            }
            if (sender.hasPermission("skyblockalchemist.exchange")) {
                if (cmd.getName().equalsIgnoreCase("saexchange")) {
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        if (args.length == 0) {
                            player.sendMessage("Missing Block ID!");
                            return false;
                        }
                        // The same index k selects the ID's row in materials and itemcount,
                        // because all three were filled in sorted order.
                        k = Arrays.binarySearch(x, Integer.parseInt(args[0]));
                        if (k >= 0) {
                            exchange = true;
                            // Every material is checked before any is removed, so a short
                            // inventory is left unchanged.
                            for (j = 0; j < materials[k][0][0]; j++) {
                                if (!player.getInventory().contains(materials[k][j+1][0],materials[k][j+1][1])) exchange = false;
                            }
                            if (exchange) {
                                for (j = 0; j < materials[k][0][0]; j++) {
                                    tempo = materials[k][j+1][1];
                                    // Removal goes in stacks of at most 64: an amount of 150
                                    // removes 64, 64, then 22.
                                    while (tempo > 64) {
                                        player.getInventory().removeItem(new ItemStack(materials[k][j+1][0], 64));
                                        tempo = tempo - 64;
                                    }
                                    player.getInventory().removeItem(new ItemStack(materials[k][j+1][0], tempo));
                                }
                                player.getInventory().addItem(new ItemStack(x[k], itemcount[k]));
                                player.sendMessage("Exchange is completed!");
                                return true;
                            }
                            else {
                                player.sendMessage("You does not have enough material yet!");
                                return true;
                            }
                        }
                        else {
                            player.sendMessage("Block ID " + args[0] + " can not be make yet!");
                            return true;
                        }
                    }
                    else {
                        sender.sendMessage("This command can only be casted by player!");
                        return true;
                    }
                }
            }
            if (sender.hasPermission("skyblockalchemist.alter")){
                if (cmd.getName().equalsIgnoreCase("saconfig")) {
                    if (args.length == 3) {
                        // Parsing args[0] here sends a non-numeric ID to the NumberFormatException
                        // handler before the config is changed.
                        k = Arrays.binarySearch(x, Integer.parseInt(args[0]));
                        if (new AddParaser(args[1]).getAdd() == null) {
                            sender.sendMessage("Wrong argument is given. Please double check!");
                            return false;
                        }
                        // The ID is appended to Declaration only when it is not already a whole
                        // entry, so repeated saconfig calls keep one entry per ID.
                        if (new Finder(getConfig().getString("Declaration"), args[0]).getIndex()[0] == -1) {
                            StringBuilder sb = new StringBuilder(getConfig().getString("Declaration"));
                            sb.append(",").append(args[0]);
                            getConfig().set("Declaration", sb.toString());
                        }
                        getConfig().set(args[0] + ".Material", new AddParaser(args[1]).getAdd());
                        getConfig().set(args[0] + ".ItemGet", Integer.parseInt(args[2]));
                        // The tables are built only in onEnable, so the running plugin keeps the
                        // old recipe.
                        sender.sendMessage("Config change will take effect at next enable.");
                        return true;
                    }
                    else {
                        sender.sendMessage("Wrong Argument Numbers is given!");
                        return false;
                    }
                }
                else if (cmd.getName().equalsIgnoreCase("saremove")) {
                    if (args.length != 1) {
                        sender.sendMessage("Wrong Arguments is given!");
                        return false;
                    }
                    // pos[0] is the entry's start and pos[1] the index just past it, where its
                    // trailing comma sits.
                    int[] pos = new Finder(getConfig().getString("Declaration"), args[0]).getIndex();
                    if (pos[0] == -1) {
                        sender.sendMessage("The Block ID you typed in can't be make in this plugin!");
                        return false;
                    }
                    // The last entry has no trailing comma, so remove the preceding one instead
                    if (pos[1] == getConfig().getString("Declaration").length()) {
                        pos[1] = pos[1] - 1; pos[0] = pos[0] - 1;
                    }
                    // With "3,17,42", removing 17 gives pos {2, 4} and delete(2, 5) leaves "3,42";
                    // removing 42 gives {5, 7}, shifted to {4, 6}, and delete(4, 7) leaves "3,17".
                    getConfig().set("Declaration", (new StringBuilder(getConfig().getString("Declaration")).delete(pos[0], pos[1] + 1)).toString());
                    sender.sendMessage("Config change will take effect at next enable.");
                    return true;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            sender.sendMessage("Number Exception Occured! Please make sure that your input is correct.");
            return false;
        } catch (NullPointerException e) {
            sender.sendMessage("Wrong argument is given! Please double check! Please contact plugin maker if problem continue.");
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            sender.sendMessage("This may due to exchanging unknown block or other reason. Please contact server admin to solve the problem.");
            getLogger().info(e.toString());
            return false;
        }
    }
    private String getInfo(int ID) {
        // ID is a 1-based position in sorted x, not a block ID; 0 or less gives null. k and j are
        // the shared fields, so any values a caller holds in them are overwritten.
        k = ID - 1;
        if (k >= 0) {
            String s;
            try {
                // getMaterial returns null for an unknown numeric ID, and the toString call then
                // throws, so the catch supplies a fallback name.
                s = Material.getMaterial(x[k]).toString();
            } catch (NullPointerException e) {
                s = "Unknown Block ID " + x[k];
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Registered ID: ").append(ID).append("\n");
            sb.append("Block Available to be converted: ").append(s).append("*").append(itemcount[k]).append(" (Block ID: ").append(x[k]).append(")").append("\n");
            sb.append("Required Material: ");
            for (j = 0; j < materials[k][0][0]; j++){
                try {s = Material.getMaterial(materials[k][j+1][0]).toString();}
                catch (NullPointerException e) {
                    s = "Unknown Block ID " + materials[k][j+1][0];
                }
                sb.append(s).append("*").append(materials[k][j+1][1]);
                // '+' separates entries, giving the same "4*10+5*2" shape that saconfig accepts.
                if (j < materials[k][0][0] - 1) sb.append("+");
            }
            sb.append("\n");
            return sb.toString();
        }
        else return null;
    }
}
