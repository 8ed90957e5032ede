import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//splash canvas class
final class SplashCanvas extends FullCanvas implements Runnable 
{
	  public JumpingBall midlet;
	  private Image splashImage=null;
	  Thread thread;
	  Image logoImage=null;
	  private int ticks;
	  int slide=0;
	  int width=getWidth(),height=getHeight();
	  /**
	   * The bottom strip has cells 0 to 10, each a tenth of the width wide, e.g. 12 pixels on a
	   * 128-pixel screen.
	   */
	  int cellWidth=width/10;
	  int distance;
      boolean up=true;
	  /**
	   * Drawing offsets (x, y) of each of the four sprite frames.
	   */
	  int frameOffsets[][]={{60,53},{44,44},{22,31},{10,24}};
	  //sprite frame
	  Image frames[]=new Image[4];
	  int frame=0,frameTicks=0;
	 
	  //Start of SplashCanvas
	  public SplashCanvas(JumpingBall midlet)
	  {
           //reteuning midlet
		  this.midlet=midlet;
		 //try block started
		  try 
		  {
			 //reteuen image to create
			 splashImage = Image.createImage("/welcome.png");
			 //loop time for sprite frame
			 for(int i=0;i<4;i++)
			 {   
				 frames[i]=Image.createImage("/welcome"+i+".png");
			 }
			       logoImage = Image.createImage("/M4masti40.png");
			       //creating thread
			       thread = new Thread(this);
                   //starting thread
			       thread.start();
		   }
		   //end of try block
		   catch(IOException e) 
		   { 
		   }
	  }//end of constructor

	  public final void run() 
	  {
        //startting thread 
        Thread t=Thread.currentThread();
        while (t == thread) 
		{
			//starting tick counter from 0
			ticks=0;
			//refersh screen
			repaint();
			       // animate until the splash is done and more than 60 ticks have passed
				 while (!midlet.splashDone || ticks <= 60) 
				 {	    
				       repaint();
					   frameTicks++;
					   //changing sprite frame
					   if(frameTicks>6&&frame<3)
					   {
                          frame++;
						  frameTicks=0;
					   }
					   try 
					   {
						   Thread.sleep(60L);
					   }
					   catch (InterruptedException e) 
					   {
					   }
					    if (up) 
						{
					      slide++;
					   } 
					   else 
					   {
					     slide--;
						 }
						 // Slide bounces within 0 to 9. Reaching 10 turns it to 8 going down, and
						 // reaching -1 turns it to 2 going up.
						 if (slide == 10) 
						 {
							slide=8;
							up = false;
					     } 
						else 
						{
							 if (slide == -1) {
							 slide = 2;
							 up = true;
							   }
						 }
					     ticks++;
				        }

					    midlet.returnToMenu(1);
                        // Clearing thread ends the outer loop, because the running thread no
                        // longer matches it.
                        thread = null;
					    splashImage = null;
                        System.gc();
					   // keep returning to the menu until it is shown
					   while(JumpingBall.display.getCurrent()!=midlet.menu)
					    {
						    midlet.returnToMenu(1);
					    }
	                        }
        }//end of run method

	  public final void paint(Graphics g) 
	  {
         // keep the backlight on
		midlet.flashLights();
		// The logo shows for the first 30 ticks, about 1.8 s at 60 ms per tick.
		if(ticks<30)
		{
		   if(logoImage!=null) 
		   {		
		         g.setColor(0x000000);
				 g.fillRect(0, 0, getWidth(), getHeight());
				 g.drawImage(logoImage,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
			}//end of logoImage
		}
        else
	    { //draws splash screen image
		    if(splashImage!=null) 
			{
                      g.drawImage(splashImage,0,0,Graphics.TOP|Graphics.LEFT);
			}    
			//draws sprite frame			
			if(frame>=0)
			{
			  if(frames[frame]!=null)
			  {
			     g.drawImage(frames[frame],frameOffsets[frame][0],frameOffsets[frame][1],Graphics.TOP|Graphics.LEFT);
			  }
			}
			//sprawing strip on the screen to change display
            g.setColor(0,0,255);
	                    g.fillRect(cellWidth*slide, height-10,cellWidth, 10);
			    distance=1; 
		            for (int z=slide+1; z<=10; z++) 
					{   
                         // Cells lighten with distance from slide: red and green are 25 times the
                         // distance, e.g. distance 4 gives (100,100,255).
                         g.setColor(25*distance, 25*distance, 255);
						 distance++;
						 g.fillRect(cellWidth*z,height-10,cellWidth,10);
		            }
					distance=1;
					for (int z=slide-1; z>=0; z--) 
		           {      
		                g.setColor(25*distance,25*distance, 255);
						distance++;
						g.fillRect(cellWidth*z,height-10,cellWidth,10);
                    }
        	}
        }//splash canvas paint
				
           public final void showNotify() 
		   {
			      //playing whehm music to show the screen
			      if (GameStore.getSound("JumpingBall") == 0) 
				  {
				    midlet.playTrack(1);
			    }
		  // A restarted thread sets frame to -1 so paint skips the sprite until frames advance.
		  if (thread == null) 
		  {
			 frame =-1;
			 thread = new Thread(this);
		     thread.start();
	             }

           }
}//end of splashcanvas class
