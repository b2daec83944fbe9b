/*
 * Checks the log book view built from the setup record and the trips: the header, one block per
 * trip with its own total, and the sums, read afresh each time the view opens. The second test
 * checks that Delete all entries removes every trip on Ok and keeps them on Back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogBookTest extends Emulator
{
    @Test
    public void theLogBookShowsTheDetailsTripsAndTotalsAndIsReadAnew()
    {
        this.start();
        this.select("Settings");
        this.shown("SETUP");
        this.midlet.getFirstNameField().setString("Ann");
        this.midlet.getSurnameField().setString("Lee");
        this.midlet.getTelephoneField().setString("5550100");
        this.midlet.commandAction(this.midlet.getSaveSetupCommand(), this.midlet.getSetupForm());
        this.shown("KM LOGGER");
        this.saveTrip("Home", "1200", "Office", "1242", false);
        this.saveTrip("Office", "1242", "Shop", "1300", true);

        String logBook = this.viewLogBook();
        // The title was left empty and shows as "-"; the telephone shows as entered.
        assertTrue(logBook, logBook.startsWith("Name:  - Ann Lee\nTelephone number: 5550100\n"));
        assertTrue(logBook, logBook.contains("\nFrom: Home\nTo: Office\nStart km: 1200\nEnd km: 1242"));
        // Each trip block ends with its distance under its type: 1242 - 1200 = 42 business.
        assertTrue(logBook, logBook.contains("\nTotal Business km: 42\n"));
        assertTrue(logBook, logBook.contains("\nFrom: Office\nTo: Shop\nStart km: 1242\nEnd km: 1300"));
        assertTrue(logBook, logBook.contains("\nTotal Private km: 58\n"));
        assertTrue(logBook, logBook.contains("\nTotal private km travelled = 58\nTotal business km travelled = 42\nTotal km travelled = 100\n"));

        this.midlet.commandAction(this.midlet.getBackLogCommand(), this.midlet.getLogBookForm());
        this.shown("KM LOGGER");
        // This third trip is saved after the view is left; opening the view again must show it, so
        // the text is rebuilt.
        this.saveTrip("Shop", "1300", "Home", "1310", true);
        logBook = this.viewLogBook();
        assertTrue(logBook, logBook.contains("\nFrom: Shop\nTo: Home\nStart km: 1300\nEnd km: 1310"));
        // 58 + (1310 - 1300) = 68 private, 42 business, 110 in all.
        assertTrue(logBook, logBook.contains("\nTotal private km travelled = 68\nTotal business km travelled = 42\nTotal km travelled = 110\n"));
    }

    @Test
    public void deleteRemovesEveryTripAndBackKeepsThem() throws Exception
    {
        this.start();
        this.saveTrip("Home", "1200", "Office", "1242", false);
        this.select("Delete all entries");
        // Back on the ALERT keeps the one trip stored.
        this.midlet.commandAction(this.midlet.getBackDeleteCommand(), this.shown("ALERT"));
        this.shown("KM LOGGER");
        assertEquals(1, this.records("TripCollector").size());

        this.select("Delete all entries");
        this.midlet.commandAction(this.midlet.getOkDeleteCommand(), this.shown("ALERT"));
        this.shown("KM LOGGER");
        assertEquals(0, this.records("TripCollector").size());
        // With no trips left, every total reads 0.
        assertTrue(this.viewLogBook().contains("\nTotal private km travelled = 0\nTotal business km travelled = 0\nTotal km travelled = 0\n"));
    }
}
