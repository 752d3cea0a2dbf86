/*
 * Exercises the plugin end to end through its enable, command and disable hooks: each test writes
 * a config.yml, builds and enables a fresh plugin, types commands as the player or the console,
 * and checks the replies, the player's inventory, the log and the file on disk. Both senders
 * append to one shared buffer, which run empties before every command, so each result holds only
 * that command's replies. A handler on the plugin's logger is attached before and detached after
 * each test. Edits from saconfig and saremove reach config.yml only when onDisable runs, so tests
 * reread the file or enable again to see them.
 */
package io.github.MelveTor.skyblockalchemist;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives the plugin as the host does; tests run in target/, so the plugin's folder is target/plugins/SkyblockAlchemist
class SkyblockalchemistTest {
    /**
     * Relative to the working directory; deleting it before each test means enable(null) finds no
     * config, so the plugin has to write the default.
     */
    private static final File DIR = new File("plugins/SkyblockAlchemist");
    /**
     * Same name as the plugin folder, which the plugin base class also uses for its logger, so
     * Logger.getLogger returns the very logger the plugin writes to.
     */
    private static final Logger LOG = Logger.getLogger("SkyblockAlchemist");
    /**
     * Materials read id*count, so '3*2' is two of id 3, and ItemGet is how many blocks one
     * exchange gives; the declaration order gives the registered ids, with 13 as 1, 12 as 2, 82 as
     * 3 and 88 as 4.
     */
    private static final String RECIPES = "Declaration: 13,12,82,88\n"
        + "12: {Material: ['4*2'], ItemGet: 2}\n"
        + "13: {Material: ['4*1'], ItemGet: 1}\n"
        + "82: {Material: ['3*2', '12*2'], ItemGet: 1}\n"
        + "88: {Material: ['3*4', '4*100'], ItemGet: 3}\n";
    /**
     * Reply to each accepted saconfig or saremove.
     */
    private static final String LATER = "Config change will take effect at next enable.\n";
    private final StringBuilder said = new StringBuilder(), log = new StringBuilder();
    /**
     * Player and console write to the same buffer, each message followed by a newline, so an
     * expected reply carries one trailing newline per message.
     */
    private final Player player = new Player(m -> said.append(m).append('\n'));
    private final CommandSender console = m -> said.append(m).append('\n');
    private final Handler logged = new Handler() {
        public void publish(LogRecord r) { log.append(r.getMessage()).append('\n'); }
        public void flush() { }
        public void close() { }
    };

    @BeforeEach
    void start() throws IOException {
        FileUtils.deleteDirectory(DIR);
        LOG.addHandler(logged);
    }

    @AfterEach
    void stop() {
        LOG.removeHandler(logged);
    }

    /**
     * A null config keeps whatever file is there, or none; every call makes a new plugin, so the
     * file is read again instead of reusing an earlier instance's config.
     */
    private Skyblockalchemist enable(String config) throws IOException {
        if (config != null) FileUtils.writeStringToFile(new File(DIR, "config.yml"), config, UTF_8);
        Skyblockalchemist p = new Skyblockalchemist();
        p.onEnable();
        return p;
    }

    /**
     * Splits on single spaces; the first word serves as both the command name and the label, and
     * the rest are the arguments.
     */
    private String run(Skyblockalchemist p, CommandSender s, String line) {
        said.setLength(0);
        String[] w = line.split(" ");
        p.onCommand(s, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
        return said.toString();
    }

    private String config() throws IOException {
        return FileUtils.readFileToString(new File(DIR, "config.yml"), UTF_8);
    }

    @Test
    void firstEnableWritesTheDefaultConfigAndLoadsIt() throws IOException {
        enable(null);
        assertEquals(IOUtils.resourceToString("/config.yml", UTF_8), config());
        assertTrue(log.toString().contains("The config file is good to use!\nA total of 4 makable item is loaded!\n"), log.toString());
    }

    @Test
    void listShowsThreeRecipesAPage() throws IOException {
        Skyblockalchemist p = enable(RECIPES);
        String page = run(p, console, "salist");
        // Four recipes at three a page make two pages, and page 3 is refused.
        assertTrue(page.startsWith("A total of 4 makable item is loaded!\nShowing Page 1 of 2\n"), page);
        assertTrue(page.contains("SAND*2 (Block ID: 12)") && page.contains("GRAVEL*1 (Block ID: 13)") && page.contains("CLAY*1 (Block ID: 82)"), page);
        page = run(p, player, "salist 2");
        // Recipe 88, fourth in the declaration, opens page 2, and 82 stays on page 1.
        assertTrue(page.contains("Registered ID: 4\nBlock Available to be converted: SOUL_SAND*3 (Block ID: 88)") && !page.contains("CLAY"), page);
        assertEquals("The Page you entered does not exist!\n", run(p, console, "salist 3"));
    }

    @Test
    void checkShowsOneRecipe() throws IOException {
        Skyblockalchemist p = enable(RECIPES);
        assertEquals("Registered ID: 3\nBlock Available to be converted: CLAY*1 (Block ID: 82)\nRequired Material: DIRT*2+SAND*2\n\n",
            run(p, player, "sacheck 82"));
        assertEquals("Block ID 50 is currently not makable!\n", run(p, console, "sacheck 50"));
        assertEquals("Please specify the ID\n", run(p, console, "sacheck"));
    }

    @Test
    void exchangeTradesMaterialsForTheBlock() throws IOException {
        Skyblockalchemist p = enable(RECIPES);
        PlayerInventory inv = player.getInventory();
        inv.addItem(new ItemStack(4, 3));
        assertEquals("Exchange is completed!\n", run(p, player, "saexchange 12"));
        // Recipe 12 takes 2 of id 4 out of 3, leaving 1, and adds exactly 2 of id 12.
        assertTrue(inv.contains(4, 1) && !inv.contains(4, 2) && inv.contains(12, 2) && !inv.contains(12, 3));
        // 82 needs 2 of id 3, which the player lacks; the sand it also needs is left at 2, so a
        // failed exchange takes nothing.
        assertEquals("You does not have enough material yet!\n", run(p, player, "saexchange 82"));
        assertTrue(inv.contains(12, 2));
        inv.addItem(new ItemStack(3, 6), new ItemStack(4, 99));
        assertEquals("Exchange is completed!\n", run(p, player, "saexchange 88"));
        // Id 4 is 1 + 99 = 100, all of it spent; id 3 is 6 - 4 = 2; ItemGet 3 gives three of id
        // 88.
        assertTrue(inv.contains(88, 3) && !inv.contains(4, 1) && inv.contains(3, 2) && !inv.contains(3, 3));
        assertEquals("Block ID 50 can not be make yet!\n", run(p, player, "saexchange 50"));
        assertEquals("This command can only be casted by player!\n", run(p, console, "saexchange 12"));
    }

    @Test
    void configAddsOrReplacesARecipeForTheNextEnable() throws IOException {
        Skyblockalchemist p = enable(RECIPES);
        // '3' has no count, so the material list is rejected; with only two words after the
        // command, the argument count is wrong.
        assertEquals("Wrong argument is given. Please double check!\n", run(p, console, "saconfig 49 4*10+3 2"));
        assertEquals("Wrong Argument Numbers is given!\n", run(p, console, "saconfig 49 4*10"));
        assertEquals(LATER, run(p, console, "saconfig 49 4*10+3*5 2"));
        assertEquals(LATER, run(p, console, "saconfig 12 3*1 4"));
        // Declaration is checked as it stands now: no id twice, and a removed id comes back
        run(p, console, "saconfig 49 4*10+3*5 2");
        run(p, console, "saremove 13");
        assertEquals(LATER, run(p, console, "saconfig 13 4*1 1"));
        p.onDisable();
        // 13 leaves its place at the front and is appended after 49, which appears once even
        // though it was configured twice.
        assertTrue(config().contains("Declaration: 12,82,88,49,13\n"), config());
        p = enable(null);
        // Five recipes at three a page make page 2 exist.
        assertTrue(run(p, console, "salist 2").startsWith("A total of 5 makable item is loaded!"), said.toString());
        assertTrue(run(p, console, "sacheck 49").contains("OBSIDIAN*2 (Block ID: 49)\nRequired Material: COBBLESTONE*10+DIRT*5\n"), said.toString());
        // The replaced 12 keeps its place in the declaration but now takes one of id 3 and gives
        // four.
        assertTrue(run(p, console, "sacheck 12").contains("SAND*4 (Block ID: 12)\nRequired Material: DIRT*1\n"), said.toString());
    }

    @Test
    void removeTakesTheIdOutOfTheDeclaration() throws IOException {
        Skyblockalchemist p = enable(RECIPES);
        // 8 is not in the declaration.
        assertEquals("The Block ID you typed in can't be make in this plugin!\n", run(p, console, "saremove 8"));
        assertEquals(LATER, run(p, console, "saremove 12"));
        assertEquals(LATER, run(p, console, "saremove 13"));
        assertEquals(LATER, run(p, console, "saremove 88"));
        p.onDisable();
        p = enable(null);
        // Only 82 is left of the four recipes.
        assertTrue(run(p, console, "salist").startsWith("A total of 1 makable item is loaded!"), said.toString());
        assertTrue(run(p, console, "sacheck 82").contains("CLAY*1"), said.toString());
    }

    @Test
    void disableSavesTheEdits() throws IOException {
        Skyblockalchemist p = enable(RECIPES);
        run(p, console, "saremove 82");
        // Before disable, the file is still exactly what was written.
        assertEquals(RECIPES, config());
        p.onDisable();
        // The remaining ids keep their order.
        assertTrue(config().contains("Declaration: 13,12,88\n"), config());
    }

    /**
     * Checks against the jar's default recipes, which differ from RECIPES: 12 gives one sand, not
     * two, and 88 gives one soul sand for four dirt and four cobblestone.
     */
    private void servesTheDefault(Skyblockalchemist p) {
        String page = run(p, console, "salist");
        assertTrue(page.startsWith("A total of 4 makable item is loaded!\nShowing Page 1 of 2\n"), page);
        assertTrue(page.contains("SAND*1 (Block ID: 12)") && page.contains("GRAVEL*1 (Block ID: 13)") && page.contains("CLAY*1 (Block ID: 82)"), page);
        assertTrue(run(p, console, "sacheck 88").contains("SOUL_SAND*1 (Block ID: 88)\nRequired Material: DIRT*4+COBBLESTONE*4\n"), said.toString());
        assertEquals("Block ID 99 is currently not makable!\n", run(p, console, "sacheck 99"));
    }

    @Test
    void brokenConfigServesTheDefault() throws IOException {
        // A declared id without a recipe: edits still go to the user's config.yml
        Skyblockalchemist p = enable("Declaration: 12,99\n12: {Material: ['4*2'], ItemGet: 1}\n");
        assertTrue(log.toString().contains("Block 99 may be wrongly configurated") && log.toString().contains("will still be editing your config.yml"), log.toString());
        servesTheDefault(p);
        // 12 is already declared, so the declaration stays 12,99 and only 12's materials change in
        // the user's file.
        run(p, console, "saconfig 12 3*7 1");
        p.onDisable();
        assertTrue(config().contains("Declaration: 12,99\n") && config().contains("3*7"), config());

        // A declaration that is not numbers: the user's file is left as it was
        String bad = "Declaration: 12,abc\n12: {Material: ['4*2'], ItemGet: 1}\n";
        p = enable(bad);
        // The log is not cleared between enables in one test, so each check looks for text that
        // only this enable writes.
        assertTrue(log.toString().contains("All edit related command will not work!"), log.toString());
        servesTheDefault(p);
        run(p, console, "saconfig 12 3*7 1");
        p.onDisable();
        // The edit is dropped and the broken file is kept byte for byte.
        assertEquals(bad, config());

        // A material entry without its '*'
        p = enable("Declaration: 12\n12: {Material: ['4'], ItemGet: 1}\n");
        assertTrue(log.toString().contains("Block 12 may be wrongly configurated"), log.toString());
        servesTheDefault(p);
    }
}
