/*
 * Checks the app just after start-up: the main menu and its items come first, each repaint of the
 * game sets the backlight level again, and a pause and resume from the phone keeps the same game
 * object with its score.
 */
import com.nokia.mid.ui.DeviceControl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class StartTest extends PhoneTest
{
	@Test
	public void splashThenMainMenuWithoutResumeOnAFreshStore()
	{
		// new Phone() has seen the splash before the menu
		assertEquals(phone.midlet.menu, phone.shown());
		assertEquals("Menu", phone.midlet.menu.title);
		assertEquals("[New Game, Levels, Info, Settings, About us]", phone.items());
	}

	@Test
	public void everyPaintOfTheGameSetsTheBacklight() throws Exception
	{
		phone.choose("New Game");
		final BallCanvas game = phone.stopLoop();
		// Level 0 here means only the repaint below can bring the stub's stored level to 90.
		DeviceControl.setLights(0, 0);
		game.repaint();
		phone.sync();
		Phone.waitFor(new Phone.Condition() { public boolean holds() { return DeviceControl.level == 90; } });
	}

	@Test
	public void aPauseAndResumeByThePhoneKeepsTheRunningGame() throws Exception
	{
		phone.choose("New Game");
		BallCanvas game = phone.stopLoop();
		// A score other than a new game's makes a reset on resume visible.
		game.score = 700;
		phone.access.pauseApp();
		phone.access.startApp();
		phone.sync();
		assertSame(game, phone.midlet.game);
		assertEquals(game, phone.shown());
		assertEquals(700, game.score);
	}
}
