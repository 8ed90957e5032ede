/*
 * Drives the main menu and its submenus through the Phone helper and checks the items, soft-key
 * labels and where each choice leads. Phone.commands gives the labels as "left/right" and items
 * gives the list top to bottom. Covers Exit, moving the selection, starting from a chosen level,
 * the info pages with their text wrapping, and storing the sound setting.
 */
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest extends PhoneTest
{
	@Test
	public void exitStopsTheMenuAndLeavesTheApp() throws Exception
	{
		assertEquals("Select/Exit", phone.commands());
		phone.press(Phone.RIGHT_SOFT);
		// Exit sets the menu's running to false, ending its icon thread, and the MIDlet is no
		// longer the current one.
		assertFalse(phone.midlet.menu.running);
		assertTrue(MIDletBridge.getCurrentMIDlet() != phone.midlet);
	}

	@Test
	public void upAndDownMoveTheSelectionWithinTheItems() throws Exception
	{
		phone.press(Phone.UP);
		assertEquals(0, phone.midlet.menu.getSelectedIndex());
		// 56 is key 8 and 50 key 2; five downs from index 0 stop at 4, the last of the five main
		// items, and one up gives 3.
		phone.press(56, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals(4, phone.midlet.menu.getSelectedIndex());
		phone.press(50);
		assertEquals(3, phone.midlet.menu.getSelectedIndex());
	}

	@Test
	public void aLevelChosenInLevelsStartsOnItsBoard() throws Exception
	{
		phone.choose("Levels");
		assertEquals("Levels", phone.midlet.menu.title);
		assertEquals("Select/Back", phone.commands());
		phone.choose("Level3");
		BallCanvas game = phone.stopLoop();
		assertEquals(3, game.level);
		assertEquals(1, game.screenState);
		assertArrayEquals(game.pattern3, game.board);
	}

	@Test
	public void infoScreensShowTheirTextsAndOkAndBackReturn() throws Exception
	{
		InfoForm info = phone.midlet.infoform;
		phone.choose("About us");
		assertEquals(info, phone.shown());
		assertEquals("About Us", info.title);
		phone.press(Phone.LEFT_SOFT);
		assertEquals(phone.midlet.menu, phone.shown());
		phone.choose("Info");
		assertEquals("[High Score, Help, Disclaimer]", phone.items());
		assertEquals("Select/Back", phone.commands());
		phone.choose("Help");
		assertEquals("[Theme, To Play, Keys, Scoring]", phone.items());
		phone.choose("Keys");
		assertEquals(info, phone.shown());
		assertEquals("Keys", info.title);
		// The Keys text has a '\n' after its first line, so the second wrapped line is exactly the
		// text before the next break.
		assertTrue(info.body.startsWith("1.To move the Moving bar, use keys-\nUp/2; Down/8."));
		// every line stands whole on the screen, above the soft-key label
		Vector lines = info.lines(info.getWidth() - 8);
		assertEquals("Up/2; Down/8.", lines.elementAt(1));
		// The last line's bottom, 24 plus lines times the font height, must stay above the label
		// drawn up from h-4.
		assertTrue(24 + lines.size() * info.font.getHeight() <= info.getHeight() - 4 - info.font.getHeight());
		for (int i = 0; i < lines.size(); i++)
		{
			assertTrue(info.font.stringWidth((String) lines.elementAt(i)) <= info.getWidth() - 8);
		}
		phone.press(Phone.LEFT_SOFT);
		assertEquals("Help", phone.midlet.menu.title);
		// The right soft key is Back in submenus: Help returns to Info, and Info to the main menu
		// with Select/Exit again.
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("Info", phone.midlet.menu.title);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("[New Game, Levels, Info, Settings, About us]", phone.items());
		assertEquals("Select/Exit", phone.commands());
	}

	@Test
	public void soundOffIsStoredAndPreselectedNextTime() throws Exception
	{
		phone.choose("Settings");
		assertEquals("Select/Back", phone.commands());
		phone.choose("Sound");
		assertEquals("[On, Off]", phone.items());
		assertEquals(0, phone.midlet.menu.getSelectedIndex());
		// Off stores 1 and returns to Settings; opening Sound again preselects index 1.
		phone.choose("Off");
		assertEquals(1, GameStore.getSound("JumpingBall"));
		assertEquals("Settings", phone.midlet.menu.title);
		phone.choose("Sound");
		assertEquals(1, phone.midlet.menu.getSelectedIndex());
	}
}
