import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import a.a.a.a.b_2;
import a.a.a.a.b.a_2;

/**
 * Starts MicroEmulator once in this JVM, with the record stores in memory and its file system
 * under a new user.home, and gives each test a new KmLogger over empty record stores. Commands are
 * pressed as the device's soft keys press them: through the listener of the screen they are on.
 */
public abstract class Emulator
{
    static final File HOME;

    static
    {
        try
        {
            HOME = File.createTempFile("kmlogger", "");
            HOME.delete();
            // the roots that the host makes by default
            new File(HOME, ".microemulator/filesystem/c").mkdirs();
            new File(HOME, ".microemulator/filesystem/e").mkdirs();
            System.setProperty("user.home", HOME.getPath());
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "KmLogger" });
            long end = System.currentTimeMillis() + 20000;
            while (!(MIDletBridge.getCurrentMIDlet() instanceof KmLogger) && System.currentTimeMillis() < end)
            {
                Thread.sleep(50);
            }
        }
        catch (Exception e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    protected KmLogger midlet;

    @Before
    public void newMidlet() throws Exception
    {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++)
        {
            // the menu leaves "SMSYes" open, and this host closes a store at its first close
            RecordStore.openRecordStore(stores[i], false).closeRecordStore();
            RecordStore.deleteRecordStore(stores[i]);
        }
        // each MIDlet gets a context of its own, which its exit ends
        MIDletBridge.setThreadMIDletContext(null);
        this.midlet = new KmLogger();
    }

    /** Starts the MIDlet, skips the splash with a key and returns the main menu. */
    protected List start()
    {
        this.midlet.startApp();
        this.midlet.commandAction(b_2.a, this.shown("Welcome"));
        return (List) this.shown(this.midlet.getMainMenu().getTitle());
    }

    /** Waits for the emulator to show a screen with this title and returns it. */
    protected Displayable shown(String title)
    {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end)
        {
            Displayable current = this.midlet.getDisplay().getCurrent();
            if (current != null && title.equals(current.getTitle()))
            {
                return current;
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        Displayable current = this.midlet.getDisplay().getCurrent();
        fail("expected \"" + title + "\" but shown: " + (current == null ? null : "\"" + current.getTitle() + "\""));
        return null;
    }

    /** Chooses an entry of the main menu, as the select key does. */
    protected void select(String entry)
    {
        List menu = this.midlet.getMainMenu();
        for (int i = 0; i < menu.size(); i++)
        {
            if (menu.getString(i).equals(entry))
            {
                menu.setSelectedIndex(i, true);
                this.midlet.commandAction(List.SELECT_COMMAND, menu);
                return;
            }
        }
        fail("no menu entry " + entry);
    }

    /** A root folder of the host's file system, emptied. */
    protected File emptied(String root)
    {
        File folder = new File(HOME, ".microemulator/filesystem/" + root);
        for (File file : folder.listFiles())
        {
            file.delete();
        }
        return folder;
    }

    /** Chooses Export on the menu and Ok on its alert: the folder browser is then shown. */
    protected a_2 openBrowser()
    {
        this.select("Export log book ");
        this.midlet.commandAction(this.midlet.getOkExportCommand(), this.shown("logBook.txt"));
        return (a_2) this.shown(this.midlet.getFileBrowser().getTitle());
    }

    /**
     * Exports the log book into an emptied root folder, opened from the roots unless the browser
     * still stands in it, and returns the text of the one file written there.
     */
    protected String export(String root) throws Exception
    {
        File folder = this.emptied(root);
        a_2 browser = this.openBrowser();
        if (!browser.getTitle().equals(root))
        {
            this.open(browser, root);
        }
        browser.commandAction(this.midlet.getSaveFileCommand(), this.shown(root));
        this.shown("KM LOGGER");
        assertEquals(1, folder.list().length);
        return new String(Files.readAllBytes(folder.listFiles()[0].toPath()), "UTF-8");
    }

    /** Opens an entry of the export's folder browser, as the select key does. */
    protected void open(a_2 browser, String entry)
    {
        for (int i = 0; i < browser.size(); i++)
        {
            if (browser.getString(i).equals(entry))
            {
                browser.setSelectedIndex(i, true);
                browser.commandAction(List.SELECT_COMMAND, browser);
                return;
            }
        }
        fail("no folder " + entry);
    }

    /** Enters a trip in the km form and saves it: the confirm alert is then shown. */
    protected void enterTrip(String from, String startKm, String to, String endKm, boolean isPrivate)
    {
        this.select("Enter km's");
        this.shown("ENTER KILOMETER");
        this.midlet.getDepartureField().setString(from);
        this.midlet.getStartKmField().setString(startKm);
        this.midlet.getDestinationField().setString(to);
        this.midlet.getEndKmField().setString(endKm);
        this.midlet.getTripTypeChoice().setSelectedIndex(isPrivate ? 1 : 0, true);
        this.midlet.commandAction(this.midlet.getSaveKmCommand(), this.midlet.getKmForm());
    }

    /** Enters a trip and saves it on the confirm alert, back to the main menu. */
    protected void saveTrip(String from, String startKm, String to, String endKm, boolean isPrivate)
    {
        this.enterTrip(from, startKm, to, endKm, isPrivate);
        this.confirmTrip();
    }

    /** Presses Save on the confirm alert of a trip, back to the main menu. */
    protected void confirmTrip()
    {
        this.midlet.commandAction(this.midlet.getSaveConfirmCommand(), this.shown("Are the entries correct?"));
        this.shown(this.midlet.getMainMenu().getTitle());
    }

    /** Opens the log book view and returns its text. */
    protected String viewLogBook()
    {
        this.select("View log book");
        this.shown("logBook");
        return this.midlet.getLogBookText().getText();
    }

    protected void addRecord(String store, String data) throws Exception
    {
        RecordStore recordStore = RecordStore.openRecordStore(store, true);
        recordStore.addRecord(data.getBytes(), 0, data.length());
        recordStore.closeRecordStore();
    }

    /** The records of a store in the order of their IDs. */
    protected java.util.List<String> records(String store) throws Exception
    {
        java.util.List<String> records = new ArrayList<String>();
        RecordStore recordStore = RecordStore.openRecordStore(store, true);
        for (int id = 1; id < recordStore.getNextRecordID(); id++)
        {
            records.add(new String(recordStore.getRecord(id)));
        }
        recordStore.closeRecordStore();
        return records;
    }

    protected void assertMenu(String title, String... entries)
    {
        List menu = (List) this.shown(title);
        assertEquals(entries.length, menu.size());
        for (int i = 0; i < entries.length; i++)
        {
            assertEquals(entries[i], menu.getString(i));
        }
    }
}
