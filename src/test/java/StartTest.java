import com.nokia.mid.ui.DeviceControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest
{
	Phone phone;

	@Before
	public void start() throws Exception
	{
		phone = new Phone();
	}

	@After
	public void stop() throws Exception
	{
		phone.close();
	}

	@Test
	public void splashThenMainMenuWithoutResumeOnAFreshStore()
	{
		assertTrue(phone.firstShown instanceof SplashCanvas);
		assertEquals(phone.midlet.menu, phone.shown());
		assertEquals("Menu", phone.midlet.menu.title);
		assertEquals("[New Game, Levels, Info, Settings, About us]", phone.items());
	}

	@Test
	public void everyPaintOfTheGameSetsTheBacklight() throws Exception
	{
		phone.choose("New Game");
		final BallCanvas game = phone.stopLoop();
		DeviceControl.setLights(0, 0);
		game.repaint();
		phone.sync();
		Phone.waitFor(new Phone.Condition() { public boolean holds() { return DeviceControl.level == 90; } });
	}
}
