/*
 * Seeds SMSYes with a count of starts. Each start lowers the count by one in a second record and
 * names it in the menu title. A count of 0 leaves only Settings and Help under "Not registered",
 * with no record added. Saving settings with another telephone number leaves the count unchanged.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The trial check stays in force: no reset key is made or used here. */
public class TriesTest extends Emulator
{
    @Test
    public void eachStartUsesATry() throws Exception
    {
        this.addRecord("SMSYes", "3");
        this.start();
        this.assertMenu("2 try's left.", "Enter km's", "Settings", "Export log book ", "View log book", "Delete all entries", "Help", "About", "Exit");
        assertEquals("2", this.records("SMSYes").get(1));
    }

    @Test
    public void noTriesLeftLeavesSettingsAndHelpOnly() throws Exception
    {
        this.addRecord("SMSYes", "0");
        this.start();
        this.assertMenu("Not registered", "Settings", "Help");
        assertEquals(1, this.records("SMSYes").size());
    }

    @Test
    public void aNumberThatIsNotTheKeyLeavesTheCount() throws Exception
    {
        this.addRecord("SMSYes", "3");
        this.start();
        this.select("Settings");
        this.shown("SETUP");
        this.midlet.getTelephoneField().setString("12345");
        this.midlet.commandAction(this.midlet.getSaveSetupCommand(), this.midlet.getSetupForm());
        this.shown("2 try's left.");
        assertEquals(2, this.records("SMSYes").size());
        assertEquals("2", this.records("SMSYes").get(1));
    }
}
