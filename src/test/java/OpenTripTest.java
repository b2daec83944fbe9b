/*
 * Follows a trip saved without destination and end km. It is stored with those fields empty and
 * counts as 0 in the view and the export. The next Enter km's shows it for completion, which
 * overwrites the same record instead of adding one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;


public class OpenTripTest extends Emulator
{
    @Test
    public void anOpenTripCountsAsZeroUntilItIsCompletedInPlace() throws Exception
    {
        this.start();
        this.saveTrip("Home", "1200", "Office", "1242", false);
        this.saveTrip("Office", "1242", "", "", false);
        // The second record has empty end km and destination between its semicolons.
        assertTrue(this.records("TripCollector").get(1).endsWith(";B;1242;;Office;;"));
        String logBook = this.viewLogBook();
        // An open trip's end km shows as blank spaces and its total as 0, so the sums hold only
        // the first trip's 42.
        assertTrue(logBook, logBook.contains("\nFrom: Office\nTo: \nStart km: 1242\nEnd km:                      \nTotal Business km: 0\n"));
        assertTrue(logBook, logBook.contains("\nTotal private km travelled = 0\nTotal business km travelled = 42\nTotal km travelled = 42\n"));
        this.midlet.commandAction(this.midlet.getBackLogCommand(), this.midlet.getLogBookForm());
        this.shown("KM LOGGER");
        String text = this.export("e/");
        // In the export, the empty end km becomes blank padding and 0 sits in the Business column.
        assertTrue(text, text.contains("1242                             0         Office"));
        assertTrue(text, text.contains("\nTotal business km travelled = 42\nTotal km travelled = 42\n"));

        // "Enter km's" shows the open trip for completion
        this.select("Enter km's");
        this.shown("ENTER KILOMETER");
        assertEquals("Office", this.midlet.getDepartureField().getString());
        assertEquals("1242", this.midlet.getStartKmField().getString());
        this.midlet.getDestinationField().setString("Shop");
        this.midlet.getEndKmField().setString("1250");
        this.midlet.commandAction(this.midlet.getSaveKmCommand(), this.midlet.getKmForm());
        this.confirmTrip();

        // There are still two records, because the completion replaced the open trip in place.
        assertEquals(2, this.records("TripCollector").size());
        assertTrue(this.records("TripCollector").get(1).endsWith(";B;1242;1250;Office;Shop;"));
        logBook = this.viewLogBook();
        assertTrue(logBook, logBook.contains("\nFrom: Office\nTo: Shop\nStart km: 1242\nEnd km: 1250"));
        // 42 + (1250 - 1242) = 50 business km.
        assertTrue(logBook, logBook.contains("\nTotal private km travelled = 0\nTotal business km travelled = 50\nTotal km travelled = 50\n"));
        this.midlet.commandAction(this.midlet.getBackLogCommand(), this.midlet.getLogBookForm());
        this.shown("KM LOGGER");

        text = this.export("e/");
        assertTrue(text, text.contains("1242       1250                  8         Office"));
        assertTrue(text, text.contains("\nTotal business km travelled = 50\nTotal km travelled = 50\n"));
    }
}
