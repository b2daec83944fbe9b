/*
 * Checks the setup form. Saved details come back on reopening, with 0 for an empty telephone and
 * "-" for other empty fields. A semicolon in the surname stops the save with an alert.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest extends Emulator
{
    @Test
    public void savedDetailsComeBackWithPlaceholdersForEmptyFields()
    {
        this.start();
        this.select("Settings");
        this.shown("SETUP");
        this.midlet.getTitleField().setString("Dr");
        this.midlet.getFirstNameField().setString("Ann");
        this.midlet.getSurnameField().setString("Lee");
        this.midlet.getRegistrationField().setString("CA 123");
        this.midlet.getCompanyNameField().setString("Acme");
        this.midlet.commandAction(this.midlet.getSaveSetupCommand(), this.midlet.getSetupForm());
        this.shown("KM LOGGER");

        // Opening Settings again fills the form from what was saved.
        this.select("Settings");
        this.shown("SETUP");
        assertEquals("Dr", this.midlet.getTitleField().getString());
        assertEquals("Ann", this.midlet.getFirstNameField().getString());
        assertEquals("Lee", this.midlet.getSurnameField().getString());
        // The telephone was never set, so its placeholder 0 comes back.
        assertEquals("0", this.midlet.getTelephoneField().getString());
        assertEquals("CA 123", this.midlet.getRegistrationField().getString());
        // Tax and company details were left empty and come back as "-".
        assertEquals("-", this.midlet.getTaxField().getString());
        assertEquals("Acme", this.midlet.getCompanyNameField().getString());
        assertEquals("-", this.midlet.getCompanyDetailsField().getString());
    }

    @Test
    public void aSemicolonKeepsTheFormOpenAndIsNotStored() throws Exception
    {
        this.start();
        this.select("Settings");
        this.shown("SETUP");
        this.midlet.getSurnameField().setString("Lee;Smith");
        this.midlet.commandAction(this.midlet.getSaveSetupCommand(), this.midlet.getSetupForm());
        // The alert's title states the rule, and the form stays as typed.
        this.shown("Do not make use of a semicolon (;)");
        assertEquals("Lee;Smith", this.midlet.getSurnameField().getString());
        // stored, it would shift every later field when the record is split
        assertEquals(0, this.records("SetupCollector").size());
    }
}
