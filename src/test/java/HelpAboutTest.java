/*
 * Opens Help and About from the menu, checks a known line of each text, and checks that each Back
 * command returns to the main menu.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest extends Emulator
{
    @Test
    public void helpAndAboutShowTheirTextAndGoBack()
    {
        this.start();
        this.select("Help");
        this.shown("HELP");
        assertTrue(this.midlet.getHelpText().getText().contains("It is possible to enter the start km and later add the end km."));
        this.midlet.commandAction(this.midlet.getBackHelpCommand(), this.midlet.getHelpForm());
        this.shown("KM LOGGER");

        this.select("About");
        // The About form is titled "form", so that is the title waited for.
        this.shown("form");
        assertTrue(this.midlet.getAboutText().getText().startsWith("KMLoggerver 1.04"));
        this.midlet.commandAction(this.midlet.getBackAboutCommand(), this.midlet.getAboutForm());
        this.shown("KM LOGGER");
    }
}
