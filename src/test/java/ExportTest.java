/*
 * Drives the log book export to a folder of the emulator's file system and reads back what lands
 * on the host disk. The first test saves details, a business trip and a private trip, then checks
 * the file name, header, column layout and totals. The second checks that Back on the alert and
 * Cancel in the browser write no file.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import a.a.a.a.b.a_2;

public class ExportTest extends Emulator
{
    @Test
    public void theLogBookIsWrittenToTheOpenedFolder() throws Exception
    {
        this.start();
        this.select("Settings");
        this.shown("SETUP");
        this.midlet.getSurnameField().setString("Lee");
        this.midlet.getRegistrationField().setString("CA 123");
        this.midlet.commandAction(this.midlet.getSaveSetupCommand(), this.midlet.getSetupForm());
        this.shown("KM LOGGER");
        this.saveTrip("Home", "1200", "Office", "1242", false);
        this.saveTrip("Office", "1242", "Shop", "1300", true);

        String text = this.export("c/");
        Date now = new Date();
        // The expected name is built from today's date: the month in its short US-English form and
        // the two-digit day, each after "- ".
        String name = "logBook- " + new SimpleDateFormat("MMM", Locale.US).format(now) + "- " + new SimpleDateFormat("dd").format(now) + ".txt";
        assertArrayEquals(new String[] { name }, new File(HOME, ".microemulator/filesystem/c").list());
        // The empty title and first name come back as "-", and the empty telephone as 0.
        assertTrue(text, text.startsWith("Name:  - - Lee\nTelephone number: 0\nRegistration number: CA 123\n"));
        // the rows of the trip table, each distance in its own column: Private at 39, Business at 50
        String[] lines = text.split("\n");
        assertEquals("Date             Start km   End km     Private   Business   From                            To                             ", lines[7]);
        String date = "[A-Z][a-z]{2} \\d\\d , \\d{4} {4}";
        // Business trip: 1200 and 1242 are each padded to 11 characters, then 11 blanks fill
        // Private, so 42 starts at 50 and is padded to 10.
        assertTrue(lines[9], lines[9].matches(date + "1200 {7}1242 {7} {11}42 {8}Home {29}Office {27}"));
        // Private trip: 1300 - 1242 = 58 starts at 39, and the empty Business column turns into 19
        // trailing spaces.
        assertTrue(lines[10], lines[10].matches(date + "1242 {7}1300 {7}58 {19}Office {27}Shop {29}"));
        // Each total sums its column: 58 private plus 42 business gives 100.
        assertTrue(text, text.contains("\nTotal private km travelled = 58\nTotal business km travelled = 42\nTotal km travelled = 100\n"));
    }

    @Test
    public void backAndCancelWriteNothing()
    {
        File folder = this.emptied("c/");
        this.start();
        this.saveTrip("Home", "1200", "Office", "1242", false);
        this.select("Export log book ");
        // Back on the export alert returns to the menu before the browser is reached.
        this.midlet.commandAction(this.midlet.getBackExportCommand(), this.shown("logBook.txt"));
        this.shown("KM LOGGER");

        a_2 browser = this.openBrowser();
        this.open(browser, "c/");
        this.shown("c/");
        // The browser handles only select and Open itself, so Cancel goes on to the MIDlet's
        // listener.
        browser.commandAction(this.midlet.getCancelFileCommand(), browser);
        this.shown("KM LOGGER");
        // The folder was emptied before the start, so any file here would have come from one of
        // the two paths.
        assertEquals(0, folder.list().length);
    }
}
