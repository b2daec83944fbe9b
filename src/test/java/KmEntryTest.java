/*
 * Covers the km form: a saved trip becomes one semicolon-separated record in TripCollector and
 * prefills the next form; a wrong entry is stopped before the confirm alert; Back behaves
 * differently on the alert and on the form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class KmEntryTest extends Emulator
{
    /**
     * Each stored trip opens with its date, three-letter month, two-digit day, comma and
     * four-digit year, then a semicolon.
     */
    private static final String DATE = "[A-Z][a-z][a-z] \\d\\d , \\d\\d\\d\\d;";

    @Test
    public void aSavedTripPrefillsTheNext() throws Exception
    {
        this.start();
        this.saveTrip("Home", "1200", "Office", "1242", false);

        this.select("Enter km's");
        this.shown("ENTER KILOMETER");
        // The next trip starts where the last one ended: its destination and end km become
        // departure and start km, and the rest is cleared.
        assertEquals("Office", this.midlet.getDepartureField().getString());
        assertEquals("1242", this.midlet.getStartKmField().getString());
        assertEquals("", this.midlet.getDestinationField().getString());
        assertEquals("", this.midlet.getEndKmField().getString());
        this.midlet.getDestinationField().setString("Shop");
        this.midlet.getEndKmField().setString("1300");
        this.midlet.getTripTypeChoice().setSelectedIndex(1, true);
        this.midlet.commandAction(this.midlet.getSaveKmCommand(), this.midlet.getKmForm());
        this.confirmTrip();

        List<String> trips = this.records("TripCollector");
        assertEquals(2, trips.size());
        // After the date come B or P for the trip type, then start km, end km, from and to, each
        // ended by a semicolon.
        assertTrue(trips.get(0), trips.get(0).matches(DATE + "B;1200;1242;Home;Office;"));
        assertTrue(trips.get(1), trips.get(1).matches(DATE + "P;1242;1300;Office;Shop;"));
    }

    @Test
    public void wrongEntriesGetNoConfirmation() throws Exception
    {
        this.start();
        // An empty start km is refused, and the status item says so.
        this.enterTrip("Home", "", "Office", "1242", false);
        assertEquals("The data entered, is wrong!", this.midlet.getStatusItem().getText());
        this.midlet.getStartKmField().setString("1300");
        // The status is reset first, so the next assert shows the new save set the message again;
        // start km 1300 is above end km 1242.
        this.midlet.getStatusItem().setText(" ");
        this.midlet.commandAction(this.midlet.getSaveKmCommand(), this.midlet.getKmForm());
        assertEquals("The data entered, is wrong!", this.midlet.getStatusItem().getText());
        // no confirm alert comes up
        Thread.sleep(300);
        this.shown("ENTER KILOMETER");
        assertEquals(0, this.records("TripCollector").size());
    }

    @Test
    public void backKeepsTheEntriesOnTheConfirmationAndEmptiesTheKmOnTheForm() throws Exception
    {
        this.start();
        this.enterTrip("Home", "1200", "Office", "1242", false);
        assertTrue(this.midlet.getConfirmAlert().getString().contains("Start KM: 1200\nEnd Km: 1242\nBusiness trip"));
        // Back on the alert returns to the form with every entry kept and nothing stored.
        this.midlet.commandAction(this.midlet.getBackConfirmCommand(), this.shown("Are the entries correct?"));
        this.shown("ENTER KILOMETER");
        assertEquals("1200", this.midlet.getStartKmField().getString());
        assertEquals("Office", this.midlet.getDestinationField().getString());
        assertEquals(0, this.records("TripCollector").size());

        // Back on the form goes to the menu and clears both km fields, still storing nothing.
        this.midlet.commandAction(this.midlet.getBackKmCommand(), this.midlet.getKmForm());
        this.shown("KM LOGGER");
        assertEquals("", this.midlet.getStartKmField().getString());
        assertEquals("", this.midlet.getEndKmField().getString());
        assertEquals(0, this.records("TripCollector").size());
    }
}
