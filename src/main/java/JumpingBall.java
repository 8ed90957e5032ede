import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

//class declaration
public class JumpingBall  extends MIDlet implements CommandListener
{
	//dynamic variables
	public static Display display;          //display variable
	public BallCanvas game ;                   //variable of BallCanvas
	SplashCanvas splash;                       //variable of Splash Canvas
	Player welcomeMusic=null,levelMusic=null,gameOverMusic=null,winMusic=null;  //sound track variables
	Player shootSound=null,ballSound=null,blastSound=null;               //sound track variables
	//variable of MenuList
	MenuList menu ;
	static int menuState ;       //to store menu state(for any integer)
	static int level=1;             //store level no
    int selectedIndex ;                      //index of the selected menu item
	InfoForm infoform;            //variable of InfoForm
	//Commands
	Command cmdBack = new Command("Back", Command.CANCEL, 2);
	Command cmdOk = new Command("Ok", Command.OK, 2);
	Command cmdSelect = new Command("Select", Command.OK, 1);
	Command exitCommand = new Command("Exit", Command.EXIT, 2);
	boolean splashDone=false;               // splash screen finished

	//Start of midlet
	protected final void startApp() 
	{		//Start of try block
		     // A resume after pauseApp keeps the running game, its screen and its players.
		     if(game!=null) return;
		     try
		     {
			       // Players are created once at start-up; a failure here skips the rest of the
			       // block, so later players stay null.
			       welcomeMusic = Manager.createPlayer((getClass().getResourceAsStream("/welcome.mid")),"audio/midi");
			       levelMusic = Manager.createPlayer((getClass().getResourceAsStream("/level.mid")),"audio/midi");
			       gameOverMusic = Manager.createPlayer(getClass().getResourceAsStream("/over.mid"),"audio/midi");
			       winMusic = Manager.createPlayer(getClass().getResourceAsStream("/cong.mid"),"audio/midi");
                   shootSound = Manager.createPlayer(getClass().getResourceAsStream("/shoot.mid"),"audio/midi");
                   ballSound = Manager.createPlayer(getClass().getResourceAsStream("/ball.wav"),"audio/x-wav");
                   blastSound = Manager.createPlayer(getClass().getResourceAsStream("/blast.wav"),"audio/x-wav");

		     }     //end of try block
		     catch(Exception e){}

				 try
				 {
					// A failure to open the store is ignored, and start-up continues.
					GameStore.openStore("JumpingBall");
				 }

				 catch(Exception e){}

				//getting display variable
				display=Display.getDisplay(this);
				//creating splash canvas and showing it
				splash=new SplashCanvas(this);
                // The splash is shown before the game and menu are built. Its thread later calls
                // returnToMenu, which uses the menu.
                display.setCurrent(splash);
				//creating canvas for game
               game = new BallCanvas(this);
			   //creating infoform variable
			   infoform = new InfoForm(this, "About Us", "/watermark.png", this);
				 // The menu is built only once, so a later startApp call keeps the existing list
				 // and its commands.
				 if(menu==null)
				 {
					 // creating an object of MenuList		
					menu = new MenuList(this, "Menu", "/watermark.png", "/bigbal1.png", this);
				 }
			
    }     //end of satrtapp

	//Start of Destroy app method
	protected final void destroyApp( boolean unconditional ) 
	{
		  // State is written only for screen states 1 to 4; any other state saves nothing. The
		  // resume state written always equals the screen state.
		  if(game!=null)
		  {
			 game.paused = true;
			 //for play state of the game
			 if(game.screenState==1)
			 {
				 //checking if in play become 0 or 1
				 if(game.inPlay) GameStore.setInPlay("JumpingBall",1);
				 else GameStore.setInPlay("JumpingBall",0);
				 //val variable stored to respect state
				 GameStore.setSaveType("JumpingBall",1);
				 //variable stored to support resume
				 GameStore.saveProgress("JumpingBall",game.level,game.score,game.lives);
				 GameStore.setScreenState("JumpingBall",game.screenState);
				 //variable to storing in it
				 GameStore.setSpecialState("JumpingBall",game.specialState);
				 GameStore.recordScore("JumpingBall",game.score);
					//Game state stored to support resume
				 int byteIndex=0;
				 // The 6x6 board is stored row by row in 36 bytes: board[i][j] goes to index
				 // i*6+j, e.g. board[2][3] to 15.
				 byte saved[]=new byte[36];
				 for(int i=0;i<6;i++)
				 {
					for(int j=0;j<6;j++)
					{
						saved[byteIndex]=game.board[i][j];
						byteIndex++;
					}
				 }
				 //Stored array itself
				 GameStore.writeBytes(saved,"JumpingBall",9,false);
				 //stored to to save the position of ball
				 GameStore.writeShorts("JumpingBall", game.ballX, 3, 10);
				 GameStore.writeShorts("JumpingBall", game.ballY, 3, 11);
				 GameStore.writeShorts("JumpingBall", game.targetX, 3, 12);
				 GameStore.writeShorts("JumpingBall",game.targetY,3,13);
				 GameStore.writeBytes(game.ballDx,"JumpingBall",14,false);
				 GameStore.writeBytes(game.ballDy,"JumpingBall",15,false);
				 GameStore.writeBytes(game.ballLost,"JumpingBall",16,false);
				 GameStore.setPaddleY("JumpingBall",game.paddleY);
				 GameStore.setTimer("JumpingBall",game.restartTimer);
					
			 }
				//for levelstate of the game
				else if(game.screenState==2)
				{
					  // Between levels, on game over and after winning, only counters and score
					  // are kept; the board and ball data are not written.
					  GameStore.setSaveType("JumpingBall",2);
					  GameStore.saveProgress("JumpingBall",game.level,game.score,game.lives);
			
					  GameStore.setScreenState("JumpingBall",game.screenState);
			          GameStore.recordScore("JumpingBall",game.score);
				}
				//for over state of the game
				else if(game.screenState==3)
				{
					  GameStore.setSaveType("JumpingBall",3);
					  GameStore.saveProgress("JumpingBall",game.level,game.score,game.lives);
			
					  GameStore.setScreenState("JumpingBall",game.screenState);
			          GameStore.recordScore("JumpingBall",game.score);
				}
				//for won state of the game
				else if(game.screenState==4)
				{		
					     GameStore.setScreenState("JumpingBall",4);
						 GameStore.setSaveType("JumpingBall",4);
						 GameStore.saveProgress("JumpingBall",game.level,game.score,game.lives);
			             GameStore.recordScore("JumpingBall",game.score);
				}
		  }//end of game ()
    } //end of destroyapp

	//Back to its native platform
	public final void exitApp() 
	{
		notifyDestroyed();
    }  //end of exitapp

	//Start of return to menu method
	public final void returnToMenu(int menuNumber) 
	{
      // Only menu 1, the main menu, is handled; any other value leaves the display unchanged.
      switch (menuNumber) 
	  {
        case 1:
	      try 
		  {
		        menuState = 1;     //start menu state
		        buildMenu();        //orient to main menu
        } 
		 catch (Exception e) { }		
				
       break;
    }		
  }//end of return method
 
	//Start of buildMenu method
	public final void buildMenu() 
	{
       // The size is read before deleting, because each deleteItem(0) shrinks the list. Deleting
       // index 0 that many times empties it.
       int itemCount = menu.size();      //takes item of menulist
	  //to check what is menu state and what to display
	  if (menuState == 1) 
	  {
		// The main menu has no Back. The submenus remove Exit and add Back instead.
		menu.removeCommand(cmdBack);
      }
	  //to delete all the items when size of menulist become positive
      for (int u = 0; u < itemCount; u++) 
	  {
		menu.deleteItem(0);
      }
      if (menuState == 1) 
	  {
		menu.setTitle("Menu");   //menu title
        try 
		{
	        //using if for displaying main menu items
	        if (GameStore.getSaveType("JumpingBall") == 1 || GameStore.getSaveType("JumpingBall")== 2 || GameStore.getSaveType("JumpingBall")==3 ||GameStore.getSaveType("JumpingBall")==4)
			{
				menu.addItem("Resume", null);
			}
		    //displaying main menu items
			menu.addItem("New Game", null);
		    menu.addItem("Levels", null);
			menu.addItem("Info", null);        //displaying information
		    menu.addItem("Settings", null);
		    menu.addItem("About us", null);
		    }
		catch (Exception ignore) {}
			menu.addCommand(cmdSelect, 0);
		    menu.addCommand(exitCommand,1);
			}
	  	  //to display the levels to select from
        else if (menuState == 2) 
		{
			menu.setTitle("Levels");    //level menu tiltle
			for (int u = 1; u <= 5; u++) 
			{
				try 
				{
					menu.addItem("Level" + u, null);
				}
				catch (Exception ignore) { }
			}
		  // Levels, Info and Settings swap Exit for Back. Sound and Help are reached from Settings
		  // and Info, so they keep those commands.
		  menu.removeCommand(exitCommand);    //remove exit command
		  menu.addCommand(cmdBack, 1);
		}
		else if (menuState == 3) 
		{
		  menu.setTitle("Info");  //information menu tiltle
		  try 
		  { 
			  //displaying information menu items
		     menu.addItem("High Score", null);
		     menu.addItem("Help", null);
			 menu.addItem("Disclaimer", null);
			}
		    catch (Exception ignore) { }
				menu.addCommand(cmdBack, 1);
				menu.removeCommand(exitCommand);     //remove exit command
		  }
		  else if (menuState == 4) 
		  {
			  menu.setTitle("Settings");     //setting menu tiltle
			  try 
			  { 
				//displaying settings menu items 
				menu.addItem("Sound", null);
		     }
		    catch (Exception ignore) { }
				menu.addCommand(cmdBack,1);
				menu.removeCommand(exitCommand);
		   }
		   else if (menuState == 5) 
		 {
			 menu.setTitle("Sound");     //sound menu tiltle

			 //displaying sound menu items
			 try 
				{
					menu.addItem("On", null);
					menu.addItem("Off", null);
				}
				catch (Exception ignore) { }
			}
					
			else if (menuState == 6) 
			{
			  menu.setTitle("Help");     //help menu tiltle
			  try 
			  { 
				  //displaying help menu items
				menu.addItem("Theme", null);
				 menu.addItem("To Play", null);
				menu.addItem("Keys", null);
				menu.addItem("Scoring", null);
								
			   }
			 catch (Exception ignore) { }
			}
				
			//setting current display
			display.setCurrent(menu);

	}//end of buildMenu method

    //Start of paused method
	protected final void pauseApp() 
	{
    }
			
	//Start of commandAction method
	public final void commandAction(Command c, Displayable d) 
	{
       
	   //user select a menu item
		if (c == List.SELECT_COMMAND || c == cmdSelect) 
		{
			//get index of menu item selected
			selectedIndex = menu.getSelectedIndex();
			//check what is menu state and what to do
			switch (menuState) 
			{    //menu state 1
				 case 1: 
				  // With no saved state the Resume item is absent, so the index is shifted to keep
				  // the case numbers fixed. For example, New Game at index 0 becomes case 1.
				  if(GameStore.getSaveType("JumpingBall")==0)
				  selectedIndex=selectedIndex+1;
				  switch(selectedIndex)
				  {
					  case 0:  	
						  //resume of game state 
						  if(GameStore.getSaveType("JumpingBall")==1)
						  {
									try
									{
										  if(game==null)
										  { 
											game = new BallCanvas(this);
										  }
										// For play and level states the stored level is loaded
										// before restoreGame. Game-over and won states keep the
										// current level.
										level=GameStore.getLevel("JumpingBall");
										game.restoreGame();
                                        display.setCurrent(game);
									}
									catch(Exception e) { }
							}
						  //resume of level state 
						  else if(GameStore.getSaveType("JumpingBall")==2)
						  {
						
									try
                                    {
											if(game==null)
                                            { 
                                                      game = new BallCanvas(this);
                                            }
												level=GameStore.getLevel("JumpingBall");
												game.restoreGame();
                                                display.setCurrent(game);
									}
									catch(Exception e) { }
							}
							//resume of game over state 
							else if(GameStore.getSaveType("JumpingBall")==3)
							{
                                if(game==null)
                                {
                                        game = new BallCanvas(this);
                                }
                                game.restoreGame();
                                display.setCurrent(game);
							}
							//resume of won state
							else if(GameStore.getSaveType("JumpingBall")==4)
							{
							
                                if(game==null)
                                {
                                        game = new BallCanvas(this);
                                }
								game.restoreGame();
								display.setCurrent(game);
							}       
							break;
							
						case 1:
							// The resume state is cleared first, so the menu no longer offers
							// Resume. Lives of score and big balls are reset before restoreGame
							// reads them.
							GameStore.setSaveType("JumpingBall",0);                       //new game
							level=1;
							if(game==null)
                            {
                                  game = new BallCanvas(this);
                             }
							 game.lives=5;
							 game.score=0;
							 game.restoreGame();
							 display.setCurrent(game);
						     break;
							    
                        case 2:
							 menuState = 2;                    //go to levels
						     buildMenu();
							 break;
								 
						case 3:	
							menuState = 3;  	               //go to information
							buildMenu();
						    break;
						case 4:
							menuState = 4;                //go to settings
						    buildMenu();
							break;

						case 5:
							// About Us
							infoform.setTitle("About Us");
							infoform.setBody("Copyright 2007. Bright Pixel Games Co. Sample Town.");
							infoform.addCommand(cmdOk,0);
							display.setCurrent(infoform);
							break;

						default:
				 }
				 break;
                
				 case 2:                               //when switch got menu state 2
				     // The list shows Level1 to Level5 at indices 0 to 4, so the index picked plus
				     // one is the level, e.g. index 2 gives level 3.
				     level=selectedIndex+1;                        
				     if(game==null)
                     {
                        game = new BallCanvas(this);
                     }
				     game.score=0;
                     game.lives=5;
				     GameStore.setSaveType("JumpingBall",0);
                     game.restoreGame();
                     display.setCurrent(game);
				     break;
                          
				 case 3:                                        //when switch got menu state 3
				 	 switch (selectedIndex = menu.getSelectedIndex()) 
				     {		    
						case 0:            //highscore
							String highScore=null;
							// A stored high score of zero or less is shown as 0.
							if(GameStore.getHighScore("JumpingBall")<=0) 
							{ 
							   highScore="\n\n 0 "; 
							}
							else
							{
							   highScore = "" + GameStore.getHighScore("JumpingBall");    
							}

							infoform.setTitle("High Score");
							infoform.setBody(highScore);
							infoform.addCommand(cmdOk, 0);
							display.setCurrent(infoform);
							break;

                        case 1:           //go to help 
							menuState = 6;
							buildMenu();
							break;
                    
					   case 2:               //go to disclaimer 
						   infoform.setTitle("Disclaimer");
						   infoform.setBody("By running this application, you do acknowledge that you have read and accepted this disclaimer. Developed with the sole aim to entertain, our gaming applications are exclusively inventive and creative endeavors of ours. Any resemblance with our applications should be considered as merely coincidental and unintentional.");
						   infoform.addCommand(cmdOk, 0);
						   display.setCurrent(infoform);
						   break;
					     default:
                      }	
                      break;

				case 4:           //menu state when sound manu should display 
					menuState = 5;   //go to sound
					buildMenu();
					// Sound items are On at index 0 and Off at index 1, and a stored value of 0
					// means on. The stored value therefore selects the current setting directly.
					menu.selectItem(GameStore.getSound("JumpingBall"), true);  //checking for sound is on or off
					break;
				case 5:         			//sound 
					// The selected index is stored as the sound value: 0 for On, 1 for Off.
					GameStore.setSound("JumpingBall", menu.getSelectedIndex());  //getting index of selected element of sound menu
					menuState = 4;         //set 4 state for setting menu
					buildMenu();    //goes to buildMenu
					break;
					//help menu
				case 6:
					switch (selectedIndex = menu.getSelectedIndex()) 
					{
						case 0:                 //theme
							infoform.setTitle("Theme");
							infoform.setBody("You see a pile of blocks on your screen with a Jumping Ball on the side bar. Aim is to hit and disappear all the blocks.");
							infoform.addCommand(cmdOk, 0);
							display.setCurrent(infoform);
							break;
						case 1:                  //to play
							infoform.setTitle("To Play");
							infoform.setBody("Jumping Ball randomly hits the blocks as it bounces back from the bar. Rigid blocks need 2 hits. Special effect blocks help you clear blocks faster. When all blocks are gone, you reach next level.");
							infoform.addCommand(cmdOk, 0);
							display.setCurrent(infoform);
							break;
						case 2:                  //keys
							infoform.setTitle("Keys");
							infoform.setBody("1.To move the Moving bar, use keys-\nUp/2; Down/8.\n2. To fire the Jumping ball from the bar, use Key 5.\n3. When you hit the following blocks-\n+1: you get one more life\nx2: your score gets doubled\nBig Ball: your Jumping ball grows big\nMagnet: ball sticks on the bar\nExpand: makes the bar taller\nContract: makes the bar shorter\n?: either of the above effects come randomly\nBomb: surrounding blocks disappear");
							infoform.addCommand(cmdOk, 0);
							display.setCurrent(infoform);
							break;
						case 3:              //scoring
							infoform.setTitle("Scoring");
							infoform.setBody("Every block hit wins you 100 points. Other than this, hitting on the x2 block doubles your score. There are  5 levels with total 5 lives. You can increase your life by hitting +1 block. If the Jumping ball hits the side of bar, you lose one life. So see that the ball bounces on the bar only. Winner will be the one who crosses all levels.");
							infoform.addCommand(cmdOk, 0);
							display.setCurrent(infoform);
							break;

						default:
					}
					break;
				}
			}
			
			  //when back is pressed
			  if (c == cmdBack) 
			{
				// Back maps Sound to Settings and Help to Info; every other menu returns to the
				// main menu.
				if (menuState == 5)    //menu state becomes 4 from 5
				{
					menuState = 4;
				}
				else 
				{
					if (menuState == 6)   //menu state bacomes 3 from 6
					{
						menuState = 3;
					}
					else 
					{
						menuState = 1;    //state becomes 1
					}
				}
				buildMenu();
			}
			 //when ok pressed
			 if (c == cmdOk) 
			 {
				// Ok returns to the menu as it was, without rebuilding it.
				display.setCurrent(menu);
			 }
			  //while in menu and exit is pressed to go through midlet
			 if (c == exitCommand) 
			 {
				// The menu's running flag is cleared before the MIDlet is destroyed.
				menu.running = false;
				exitApp();
			}
   }//end of commandAction method

    //Start of stopMusic method
	public final void stopMusic() 
	{  
				 // All stops share one try block, so the first stop that throws skips the players
				 // after it.
				 try{
					    welcomeMusic.stop();
						levelMusic.stop();
						gameOverMusic.stop();
						winMusic.stop();
                        shootSound.stop();
                        ballSound.stop();
                        blastSound.stop();
				}
				   catch(Exception ex){System.out.println("exception ");}
	}

      //Start playing midi files	
	public final void playTrack(int trackNumber) 
	{
		  // Every track stops all players first, so only one sound plays at a time.
		  stopMusic();
		 // A sound value of 0 means sound is on; any other value plays nothing.
		 if(GameStore.getSound("JumpingBall")==0)
		 {
				   switch (trackNumber) 
					{
						 case 1:
						  try
					     {
                             // A new player is created from the resource on each call; the one it
                             // replaces, where there is one, is closed first, so its resources are released.
                             if(welcomeMusic!=null) welcomeMusic.close();
                             welcomeMusic = Manager.createPlayer(getClass().getResourceAsStream("/welcome.mid"), "audio/midi");
  						     welcomeMusic.start();
						  }
				          catch(Exception e) {}
                            break;

 						case 2:
							 try
							 {
 							    // The welcome track's resources are released before another track
 							    // starts.
 							    welcomeMusic.deallocate();
						     	if(levelMusic!=null) levelMusic.close();
						     	levelMusic = Manager.createPlayer(getClass().getResourceAsStream("/level.mid"), "audio/midi");

                                levelMusic.start();
                             }
                             catch(Exception e) {}
							 break;
								
						case 3:
						  try
                          {
 							  welcomeMusic.deallocate();
						  	  if(gameOverMusic!=null) gameOverMusic.close();
						  	  gameOverMusic = Manager.createPlayer(getClass().getResourceAsStream("/over.mid"), "audio/midi");
                              gameOverMusic.start();
                         }
                         catch(Exception e){}
						 break;

					     case 4:
						   try
						   {
 							   // The welcome, level and game-over players are all released before
 							   // the win track starts.
 							   welcomeMusic.deallocate();
                               levelMusic.deallocate();
							   gameOverMusic.deallocate();
							   if(winMusic!=null) winMusic.close();
							   winMusic= Manager.createPlayer(getClass().getResourceAsStream("/cong.mid"), "audio/midi");
						       winMusic.start();
						    }
						    catch(Exception e){}
							break;
					    //starting music track for music track number 5		    
						case 5:
						   try
						   { 
							welcomeMusic.deallocate();
							if(ballSound!=null) ballSound.close();
							ballSound= Manager.createPlayer(getClass().getResourceAsStream("/ball.mid"), "audio/midi");
						    ballSound.start();	
						   }
						   catch(Exception e){System.out.println();}
                           break;
                        //when musictack number 6		
						case 6:
							try
							{ 
						     welcomeMusic.deallocate();
						     if(blastSound!=null) blastSound.close();
						     blastSound= Manager.createPlayer(getClass().getResourceAsStream("/Bomb.MID"), "audio/midi");
						     blastSound.start();	
							}
							catch(Exception e){}
						    break;
				        //shoot sound
						case 7:
						  try
						  { 
							welcomeMusic.deallocate();
						    if(shootSound!=null) shootSound.close();
						    shootSound= Manager.createPlayer(getClass().getResourceAsStream("/shoot.mid"), "audio/midi");
						    shootSound.start();	
						  }
						  catch(Exception e){}
						 break;
					} 
		}
 	 } //end of playtrack

	 //Start of flash method
	 public final void flashLights()
	 {
                try {
                   // may or maynot be implemented
                DeviceControl.setLights(0, 90);
									}
                        catch (Throwable e) {}
	 }


}//end of class Jumping Ball
