/*
 * Checks that the Exit menu entry and the exit command each end the MIDlet; ending shows as
 * MIDletBridge holding no context for it afterwards.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Emulator
{
    @Test
    public void theExitEntryEndsTheMidlet()
    {
        this.start();
        // The context is checked first, so the null after the exit comes from the exit itself.
        assertNotNull(MIDletBridge.getMIDletContext(this.midlet));
        this.select("Exit");
        assertNull(MIDletBridge.getMIDletContext(this.midlet));
    }

    @Test
    public void theExitCommandEndsTheMidlet()
    {
        this.start();
        this.midlet.commandAction(this.midlet.getExitCommand(), this.midlet.getMainMenu());
        assertNull(MIDletBridge.getMIDletContext(this.midlet));
    }
}
