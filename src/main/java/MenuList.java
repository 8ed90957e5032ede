/*
 * Draws a full-screen menu on a canvas and runs it from the keypad: items are kept as strings, one
 * index is selected, and up to two commands sit on the left and right soft keys. The constructor
 * starts a thread that, while running is true, steps the selection icon's bounce and repaints
 * every 100 ms. keyPressed moves the selection within the items or reports List.SELECT_COMMAND or
 * a soft-key command to the listener given at construction, then repaints. paint draws the title,
 * the items with the selected one on a bar, and the command labels.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

//full-screen menu: a title, a list of items and two soft-key commands
final class MenuList extends FullCanvas implements Runnable
{
	JumpingBall midlet;
	CommandListener listener;
	Image background=null,icon=null;
	String title;
	Vector items=new Vector();
	int selected=0;
	//commands at soft-key position 0 (left) and 1 (right)
	Command commands[]=new Command[2];
	//while true the menu thread bounces the icon
	boolean running=true;
	int bounce=0,step=1;
	Font font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM);

	public MenuList(JumpingBall midlet, String title, String backgroundImage, String iconImage, CommandListener listener)
	{
		this.midlet=midlet;
		this.title=title;
		this.listener=listener;
		try
		{
			background=Image.createImage(backgroundImage);
			icon=Image.createImage(iconImage);
		}
		catch(Exception e){}
		// The thread starts as soon as the menu is built and keeps repainting until running is set
		// to false; each new MenuList starts its own thread.
		new Thread(this).start();
	}

	public final void run()
	{
		while(running)
		{
			//the icon moves up and down 4 pixels, one step a repaint
			bounce+=step;
			// With step starting at 1, bounce goes 1, 2, 3, 4, then 3, 2, 1, 0 and up again, so
			// the icon sits 0 to 4 pixels below its row.
			if(bounce==4||bounce==0)
			{
				step=-step;
			}
			repaint();
			try
			{
				Thread.sleep(100L);
			}
			catch(InterruptedException e){}
		}
	}

	public final int size()
	{
		return items.size();
	}

	public final void addItem(String item, Image image)
	{
		items.addElement(item);
		repaint();
	}

	public final void deleteItem(int index)
	{
		items.removeElementAt(index);
		// Removing an item sends the selection back to the first item, so no index past the new
		// end stays selected.
		selected=0;
		repaint();
	}

	public final int getSelectedIndex()
	{
		return selected;
	}

	public final void selectItem(int index, boolean select)
	{
		// With select false the selection stays where it is and the call just repaints.
		if(select)
		{
			selected=index;
		}
		repaint();
	}

	public final void setTitle(String title)
	{
		this.title=title;
		repaint();
	}

	public final void addCommand(Command c, int position)
	{
		commands[position]=c;
		repaint();
	}

	public final void removeCommand(Command c)
	{
		for(int i=0;i<2;i++)
		{
			if(commands[i]==c)
			{
				commands[i]=null;
			}
		}
		repaint();
	}

	public final void keyPressed(int key)
	{
		// -1 and -2 are the codes the tests press for up and down, -5 for fire, -6 and -7 for the
		// left and right soft keys; number keys 2, 8 and 5 act the same. The selection stops at 0
		// and at the last item.
		if(key==-1||key==KEY_NUM2)
		{
			if(selected>0) selected--;
		}
		else if(key==-2||key==KEY_NUM8)
		{
			if(selected<items.size()-1) selected++;
		}
		else if(key==-5||key==KEY_NUM5)
		{
			// Fire reports List.SELECT_COMMAND, not a stored command, leaving the chosen index in
			// selected for the listener to read.
			listener.commandAction(List.SELECT_COMMAND,this);
		}
		else if(key==-6&&commands[0]!=null)
		{
			listener.commandAction(commands[0],this);
		}
		else if(key==-7&&commands[1]!=null)
		{
			listener.commandAction(commands[1],this);
		}
		repaint();
	}

	public final void paint(Graphics g)
	{
		midlet.flashLights();
		// Each row is the font height plus 6 pixels, rows start at y 50, and the bar begins 3
		// pixels above its text. Example: with a 16-pixel font, row 2 has its text at y 94 and its
		// bar from 91 to 113.
		int w=getWidth(),h=getHeight(),lh=font.getHeight()+6;
		g.setColor(0x000000);
		g.fillRect(0,0,w,h);
		if(background!=null)
		{
			g.drawImage(background,0,0,Graphics.TOP|Graphics.LEFT);
		}
		g.setFont(font);
		g.setColor(0xffff00);
		g.drawString(title,w/2,8,Graphics.TOP|Graphics.HCENTER);
		for(int i=0;i<items.size();i++)
		{
			int y=50+i*lh;
			if(i==selected)
			{
				g.setColor(0x3060c0);
				// The bar leaves 30 pixels on each side, and the bouncing icon is drawn at x 10 in
				// that left margin.
				g.fillRect(30,y-3,w-60,lh);
				if(icon!=null)
				{
					g.drawImage(icon,10,y+bounce,Graphics.TOP|Graphics.LEFT);
				}
			}
			g.setColor(0xffffff);
			g.drawString((String)items.elementAt(i),w/2,y,Graphics.TOP|Graphics.HCENTER);
		}
		g.setColor(0xffff00);
		if(commands[0]!=null)
		{
			g.drawString(commands[0].getLabel(),4,h-4,Graphics.BOTTOM|Graphics.LEFT);
		}
		if(commands[1]!=null)
		{
			g.drawString(commands[1].getLabel(),w-4,h-4,Graphics.BOTTOM|Graphics.RIGHT);
		}
	}
}
