import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Test helper: runs JumpingBall in MicroEmulator's headless mode and presses its keys. */
final class Phone
{
	interface Condition
	{
		boolean holds() throws Exception;
	}

	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	final JumpingBall midlet;
	final MIDletAccess access;

	/** Starts a new emulator with an empty memory record store and waits for the splash, then the main menu. */
	Phone() throws Exception
	{
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "JumpingBall"});
		waitFor(new Condition() { public boolean holds() { return MIDletBridge.getCurrentMIDlet() instanceof JumpingBall; } });
		midlet = (JumpingBall) MIDletBridge.getCurrentMIDlet();
		waitFor(new Condition() { public boolean holds() { return midlet.splash != null && shown() == midlet.splash; } });
		access = MIDletBridge.getMIDletAccess(midlet);
		// the splash's thread shows the menu, and ends once the menu is shown
		Thread splash = midlet.splash.thread;
		splash.join(15000);
		assertTrue(shown() == midlet.menu);
	}

	DisplayAccess display()
	{
		return access.getDisplayAccess();
	}

	Displayable shown()
	{
		return JumpingBall.display == null ? null : JumpingBall.display.getCurrent();
	}

	/** Presses and releases a key the way the emulator's keypad does. */
	void press(int... keys) throws Exception
	{
		for (int key : keys)
		{
			DisplayAccess keypad = display();
			keypad.keyPressed(key);
			keypad.keyReleased(key);
			sync();
			sync();
		}
	}

	/** Waits until the display's event queue has handled everything put in it before. */
	void sync() throws Exception
	{
		final CountDownLatch done = new CountDownLatch(1);
		JumpingBall.display.callSerially(new Runnable() { public void run() { done.countDown(); } });
		// a MIDlet that has left stops handling events
		waitFor(new Condition() { public boolean holds() { return done.getCount() == 0 || MIDletBridge.getCurrentMIDlet() != midlet; } });
	}

	/** The menu's items, top to bottom. */
	String items()
	{
		return midlet.menu.items.toString();
	}

	/** The labels of the menu's left and right soft-key commands. */
	String commands()
	{
		Command[] c = midlet.menu.commands;
		return (c[0] == null ? "-" : c[0].getLabel()) + "/" + (c[1] == null ? "-" : c[1].getLabel());
	}

	/** Moves the menu's selection to the item and selects it with fire. */
	void choose(String item) throws Exception
	{
		final int index = midlet.menu.items.indexOf(item);
		assertTrue(item + " in " + items(), index >= 0);
		while (midlet.menu.getSelectedIndex() != index)
		{
			press(midlet.menu.getSelectedIndex() < index ? DOWN : UP);
		}
		press(FIRE);
	}

	/** Waits for the game screen and ends its loop, so that a test steps the game itself. */
	BallCanvas stopLoop() throws Exception
	{
		waitFor(new Condition() { public boolean holds() { return shown() == midlet.game && midlet.game.gameThread != null; } });
		BallCanvas game = midlet.game;
		Thread loop = game.gameThread;
		game.gameThread = new Thread();
		game.wakeLoop();
		loop.join(15000);
		sync();
		return game;
	}

	/** One turn of the game loop, as BallCanvas.run takes it, with the frame painted off screen. */
	static void step(BallCanvas game) throws Exception
	{
		if (game.movingUp) game.movePaddleUp();
		if (game.movingDown) game.movePaddleDown();
		if (game.inPlay)
		{
			game.moveBalls();
			hitBricks(game);
			game.checkLevelClear();
		}
		paint(game);
	}

	static void hitBricks(BallCanvas game) throws Exception
	{
		Method bricks = BallCanvas.class.getDeclaredMethod("handleBrickCollisions");
		bricks.setAccessible(true);
		bricks.invoke(game);
	}

	static void paint(BallCanvas game)
	{
		game.paint(Image.createImage(240, 320).getGraphics());
	}

	/** Closes the MIDlet as the host does. */
	void close() throws Exception
	{
		access.destroyApp(true);
	}

	static void waitFor(Condition c) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (!c.holds())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
