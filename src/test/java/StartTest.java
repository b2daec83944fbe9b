/*
 * Checks that startApp shows the splash and that its own timeout brings up the main menu with all
 * eight entries. Pausing and starting again keeps that menu instead of showing the splash anew.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import a.a.a.a.b_2;

public class StartTest extends Emulator
{
    @Test
    public void theSplashLeadsToTheMainMenuAndIsNotShownAfterAPause() throws Exception
    {
        this.midlet.startApp();
        assertTrue(this.shown("Welcome") instanceof b_2);
        // no key: the splash's own timeout shows the menu
        this.assertMenu("KM LOGGER", "Enter km's", "Settings", "Export log book ", "View log book", "Delete all entries", "Help", "About", "Exit");

        Displayable menu = this.midlet.getDisplay().getCurrent();
        this.midlet.pauseApp();
        this.midlet.startApp();
        // The wait gives a splash shown by the second start time to become current before the
        // checks.
        Thread.sleep(300);
        assertSame(menu, this.midlet.getDisplay().getCurrent());
        assertNotSame(this.midlet.getSplashScreen(), this.midlet.getDisplay().getCurrent());
    }
}
