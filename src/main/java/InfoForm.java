/*
 * Draws a full-screen text page on a canvas: a black fill, an optional background image, a centred
 * yellow title, the body wrapped to the screen width, and one command's label at the bottom left.
 * setTitle, setBody and addCommand store their value and ask for a repaint, and paint rewraps the
 * body through lines on every call. Pressing the left soft key (code -6) hands the stored command
 * to the listener given at construction, with this form as the screen.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//full-screen text screen: a title, a wrapped body and the command on the left soft key
final class InfoForm extends FullCanvas
{
	JumpingBall midlet;
	CommandListener listener;
	Image background=null;
	String title,body="";
	Command command;
	Font font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);

	public InfoForm(JumpingBall midlet, String title, String backgroundImage, CommandListener listener)
	{
		this.midlet=midlet;
		this.title=title;
		this.listener=listener;
		// A missing or unreadable image leaves background null, and paint then draws on plain
		// black.
		try
		{
			background=Image.createImage(backgroundImage);
		}
		catch(Exception e){}
	}

	public final void setTitle(String title)
	{
		this.title=title;
		repaint();
	}

	public final void setBody(String body)
	{
		this.body=body;
		repaint();
	}

	public final void addCommand(Command c, int position)
	{
		command=c;
		repaint();
	}

	public final void keyPressed(int key)
	{
		// Other keys, and the left soft key before any addCommand, do nothing.
		if(key==-6&&command!=null)
		{
			listener.commandAction(command,this);
		}
	}

	//Splits the body into lines no wider than width, at spaces and at each '\n'
	final Vector lines(int width)
	{
		Vector lines=new Vector();
		int start=0;
		// Looping while start <= length means a body ending in '\n' still adds one last empty
		// line, and an empty body gives one empty line. Example: "a\n" gives "a", then start 2 <=
		// 2 gives "", and then start 3 stops the loop.
		while(start<=body.length())
		{
			int end=body.indexOf('\n',start);
			if(end<0) end=body.length();
			String line="";
			int i=start;
			while(i<end)
			{
				int space=body.indexOf(' ',i);
				// A space beyond this paragraph's '\n' is cut back to end, so a word never runs
				// across a line break.
				if(space<0||space>end) space=end;
				String word=body.substring(i,space);
				// A word moves to a new line only when the line already holds text, so one word
				// wider than width stays whole on its own line.
				if(line.length()>0&&font.stringWidth(line+" "+word)>width)
				{
					lines.addElement(line);
					line=word;
				}
				else
				{
					line=line.length()>0?line+" "+word:word;
				}
				i=space+1;
			}
			lines.addElement(line);
			start=end+1;
		}
		return lines;
	}

	public final void paint(Graphics g)
	{
		midlet.flashLights();
		int w=getWidth(),h=getHeight();
		g.setColor(0x000000);
		g.fillRect(0,0,w,h);
		if(background!=null)
		{
			g.drawImage(background,0,0,Graphics.TOP|Graphics.LEFT);
		}
		g.setFont(font);
		g.setColor(0xffff00);
		g.drawString(title,w/2,4,Graphics.TOP|Graphics.HCENTER);
		g.setColor(0xffffff);
		// Wrapping at w-8 leaves a 4-pixel margin on each side, matching the x of 4; lines start
		// at y 24, under the title, one font height apart.
		Vector lines=lines(w-8);
		for(int i=0;i<lines.size();i++)
		{
			g.drawString((String)lines.elementAt(i),4,24+i*font.getHeight(),Graphics.TOP|Graphics.LEFT);
		}
		if(command!=null)
		{
			g.setColor(0xffff00);
			g.drawString(command.getLabel(),4,h-4,Graphics.BOTTOM|Graphics.LEFT);
		}
	}
}
