// Stand-in for the Minecraft server (the host, which no registry serves): it does the host's part for one
// plugin and no more. It reads plugin.yml from the classpath, creates and enables its main class, then reads
// lines from standard input: "/cmd args" is typed by the player, "cmd args" by the console. "give <id> <amount>"
// and "inventory" are the game's part; "stop" or the end of input disables the plugin. Every sender is an operator.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    public static void main(String[] argv) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        Map<?, ?> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.onEnable();
        Player player = new Player(System.out::println);
        CommandSender console = System.out::println;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            String name = words[0].replaceFirst("^/", "").toLowerCase();
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            try {
                if (name.isEmpty()) continue;
                if (name.equals("give")) {
                    player.getInventory().addItem(new ItemStack(Integer.parseInt(args[0]), Integer.parseInt(args[1])));
                    System.out.println("Given " + args[1] + " of block " + args[0] + " to the player");
                } else if (name.equals("inventory")) {
                    System.out.println(player.getInventory());
                } else if (!commands.containsKey(name)) {
                    System.out.println("Unknown command. Commands: give, inventory, stop, " + commands.keySet());
                } else if (!plugin.onCommand(words[0].startsWith("/") ? player : console, new Command(name), name, args)) {
                    System.out.println(((Map<?, ?>) commands.get(name)).get("usage"));
                }
            } catch (RuntimeException e) {
                System.out.println("An internal error occurred while attempting to perform this command: " + e);
            }
        }
        plugin.onDisable();
    }
}
