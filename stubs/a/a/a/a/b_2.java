// Stand-in for the missing splash-screen component that KmLogger imports. It is written from its
// callers in KmLogger and holds only the members they call: it paints the image and the text
// centred, and when the timeout runs out while it is still shown, or when a key is pressed, it
// hands its command a to its listener, which then shows the main menu.
package a.a.a.a;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class b_2 extends Canvas
{
    // the dismiss command
    public static Command a = new Command("Continue", Command.OK, 0);

    private Display display;
    private CommandListener listener;
    private Image image;
    private String text = "";
    private Font font = Font.getDefaultFont();
    private int timeout;
    private Timer timer;

    public b_2(Display display)
    {
        this.display = display;
    }

    public void a(Image image)
    {
        this.image = image;
    }

    public void a(String text)
    {
        this.text = text;
    }

    public void a(Font font)
    {
        this.font = font;
    }

    // the time in milliseconds after which the splash dismisses itself
    public void a(int timeout)
    {
        this.timeout = timeout;
    }

    public void setCommandListener(CommandListener listener)
    {
        super.setCommandListener(listener);
        this.listener = listener;
    }

    protected void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        int textTop = this.getHeight() / 2;
        if (this.image != null)
        {
            g.drawImage(this.image, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            textTop = (this.getHeight() + this.image.getHeight()) / 2 + 4;
        }
        g.setColor(0x000000);
        g.setFont(this.font);
        g.drawString(this.text, this.getWidth() / 2, textTop, Graphics.HCENTER | Graphics.TOP);
    }

    protected void showNotify()
    {
        this.timer = new Timer();
        this.timer.schedule(new TimerTask()
        {
            public void run()
            {
                if (b_2.this.display.getCurrent() == b_2.this)
                {
                    b_2.this.dismiss();
                }
            }
        }, this.timeout);
    }

    protected void hideNotify()
    {
        if (this.timer != null)
        {
            this.timer.cancel();
        }
    }

    protected void keyPressed(int keyCode)
    {
        this.dismiss();
    }

    private void dismiss()
    {
        if (this.listener != null)
        {
            this.listener.commandAction(a, this);
        }
    }
}
