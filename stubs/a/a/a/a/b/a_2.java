// Stand-in for the missing folder browser that KmLogger imports for the export. It is written from
// its callers in KmLogger and holds only the members they call. It lists the file system roots
// first, then the subfolders of the opened folder and ".." to go back up. Opening an entry sets the
// title to the opened folder's path under file:///, which KmLogger reads to build the file's URL.
// Every command other than its own goes on to the listener that KmLogger sets.
package a.a.a.a.b;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class a_2 extends List implements CommandListener
{
    // opens the highlighted folder
    public static Command a = new Command("Open", Command.ITEM, 0);

    private CommandListener listener;
    // the opened folder under file:///, ending in '/', and "" at the roots
    private String path = "";

    // KmLogger hands in its display, which the browser has no use for
    public a_2(Display display)
    {
        super("", List.IMPLICIT);
        super.setCommandListener(this);
        // lists the roots
        this.open("");
    }

    public String a_4()
    {
        return this.path;
    }

    public void setCommandListener(CommandListener listener)
    {
        this.listener = listener;
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (command == List.SELECT_COMMAND || command == a)
        {
            this.open(this.getString(this.getSelectedIndex()));
        }
        else
        if (this.listener != null)
        {
            this.listener.commandAction(command, this);
        }
    }

    private void open(String entry)
    {
        String previous = this.path;
        if (entry.equals(".."))
        {
            this.path = this.path.substring(0, this.path.lastIndexOf('/', this.path.length() - 2) + 1);
        }
        else
        {
            this.path = this.path + entry;
        }
        try
        {
            this.list();
            this.setTitle(this.a_4());
        }
        catch (IOException e)
        {
            System.out.println(e);
            this.path = previous;
        }
    }

    private void list() throws IOException
    {
        Enumeration entries;
        if (this.path.length() == 0)
        {
            entries = FileSystemRegistry.listRoots();
            this.deleteAll();
        }
        else
        {
            FileConnection folder = (FileConnection) Connector.open("file:///" + this.path, Connector.READ);
            entries = folder.list();
            folder.close();
            this.deleteAll();
            this.append("..", null);
        }
        while (entries.hasMoreElements())
        {
            String entry = (String) entries.nextElement();
            if (entry.endsWith("/"))
            {
                this.append(entry, null);
            }
        }
    }
}
