/*
 * Checks saving and restoring through the record store: tests drive the running MIDlet through the
 * Phone helper, pause or close a game, disturb the canvas, and check that Resume or restoreGame
 * brings back the same state. play sets up a level 3 position with three balls, state joins every
 * saved field into one string so two snapshots compare in a single assertEquals, and scramble
 * resets the canvas. The last two tests check the high score shown under Info and that stored
 * ints, bytes and shorts, negative ones included, read back unchanged.
 */
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class GameStoreTest extends PhoneTest
{
	/** A game in the middle of level 3, with a moving ball and changed cells. */
	static void play(BallCanvas game)
	{
		// The pattern goes in before two cells are changed, so the board differs from plain
		// pattern 3 and a restore must bring back those cells too.
		game.applyPattern(3);
		game.level = 3;
		game.board[0][0] = 0;
		game.board[2][3] = 11;
		game.score = 1700;
		game.lives = 3;
		game.specialState = 12;
		game.inPlay = true;
		game.paddleY = 150;
		// Negative and zero entries check that signs survive the round trip through the store.
		game.ballX = new short[] {100, 40, -3};
		game.ballY = new short[] {90, 200, 61};
		game.targetX = new short[] {7, -8, 9};
		game.targetY = new short[] {-10, 11, 12};
		game.ballDx = new byte[] {-7, 7, -7};
		game.ballDy = new byte[] {7, -5, 0};
		game.ballLost = new byte[] {0, 1, 0};
	}

	static String state(BallCanvas game)
	{
		return Arrays.deepToString(game.board) + Arrays.toString(game.ballX) + Arrays.toString(game.ballY)
			+ Arrays.toString(game.targetX) + Arrays.toString(game.targetY) + Arrays.toString(game.ballDx)
			+ Arrays.toString(game.ballDy) + Arrays.toString(game.ballLost) + " level " + game.level + " score " + game.score
			+ " lives " + game.lives + " screen " + game.screenState + " special " + game.specialState
			+ " inPlay " + game.inPlay + " bar " + game.paddleY;
	}

	/** Takes the canvas back to a fresh level 1, so a restore has everything to bring back. */
	static void scramble(BallCanvas game)
	{
		// The save type is 0 for this restore and is then set back, to 0 when the screen state is
		// 0 and 1 otherwise, so the Resume later in the test still finds a during-play save.
		GameStore.setSaveType("JumpingBall", 0);
		JumpingBall.level = 1;
		game.restoreGame();
		game.score = 0;
		game.lives = 5;
		GameStore.setSaveType("JumpingBall", game.screenState == 0 ? 0 : 1);
	}

	@Test
	public void pauseDuringPlayIsOfferedAsResumeAndRestoresTheGame() throws Exception
	{
		phone.choose("New Game");
		BallCanvas game = phone.stopLoop();
		play(game);
		String paused = state(game);
		// The right soft key during play returns to the menu, which then begins with Resume.
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(phone.midlet.menu, phone.shown());
		assertEquals("[Resume, New Game, Levels, Info, Settings, About us]", phone.items());
		scramble(game);
		phone.choose("Resume");
		assertEquals(game, phone.shown());
		assertEquals(paused, state(game));
	}

	@Test
	public void pauseOnTheLevelScreenIsResumedThere() throws Exception
	{
		phone.choose("New Game");
		BallCanvas game = phone.stopLoop();
		game.screenState = 2;
		game.level = 4;
		game.score = 5200;
		game.lives = 2;
		phone.press(Phone.RIGHT_SOFT);
		// Pausing on the level screen stores save type 2 rather than 1, and Resume brings back
		// that screen with its level, score and lives.
		assertEquals(2, GameStore.getSaveType("JumpingBall"));
		game.screenState = 1;
		game.level = 1;
		game.score = 0;
		phone.choose("Resume");
		assertEquals(2, game.screenState);
		assertEquals(4, game.level);
		assertEquals(5200, game.score);
		assertEquals(2, game.lives);
	}

	@Test
	public void hostClosingDuringPlaySavesTheGameForTheNextStart() throws Exception
	{
		phone.choose("New Game");
		BallCanvas game = phone.stopLoop();
		play(game);
		game.screenState = 1;
		String closed = state(game);
		// Closing from the host during play leaves save type 1, the during-play value.
		phone.close();
		assertEquals(1, GameStore.getSaveType("JumpingBall"));
		// the next start builds a new canvas, and Resume restores it
		BallCanvas next = new BallCanvas(phone.midlet);
		next.restoreGame();
		assertEquals(closed, state(next));
	}

	@Test
	public void newGameAfterAPauseStartsAFreshFirstLevel() throws Exception
	{
		phone.choose("New Game");
		BallCanvas game = phone.stopLoop();
		play(game);
		phone.press(Phone.RIGHT_SOFT);
		phone.choose("New Game");
		// New Game after a pause clears the save type and resets this same canvas to level 1,
		// score 0, 5 lives and pattern 1.
		assertEquals(0, GameStore.getSaveType("JumpingBall"));
		assertEquals(1, game.level);
		assertEquals(0, game.score);
		assertEquals(5, game.lives);
		assertArrayEquals(game.pattern1, game.board);
	}

	@Test
	public void highScoreShowsTheBestScoreRecordedOrZero() throws Exception
	{
		phone.choose("Info");
		phone.choose("High Score");
		// Before any score is recorded the body reads 0 once trimmed, as getInt gives 0 for a
		// record never written.
		assertEquals("0", phone.midlet.infoform.body.trim());
		phone.press(Phone.LEFT_SOFT);
		GameStore.recordScore("JumpingBall", 2300);
		// 900 is below 2300, so recordScore keeps 2300; fire then selects High Score again and the
		// page shows the new best.
		GameStore.recordScore("JumpingBall", 900);
		phone.press(Phone.FIRE);
		assertEquals(phone.midlet.infoform, phone.shown());
		assertEquals("2300", phone.midlet.infoform.body);
	}

	@Test
	public void storedNumbersAndArraysComeBackExactly()
	{
		byte[] bytes = {-7, 0, 127, -128, 14};
		short[] shorts = {-239, 32767, -32768};
		GameStore.writeBytes(bytes, "JumpingBall", 15, false);
		GameStore.writeShorts("JumpingBall", shorts, 3, 12);
		// A score needing more than 16 bits and lives of -1 check that all four bytes and the sign
		// come back; the timer record was never written and reads 0.
		GameStore.saveProgress("JumpingBall", 5, 123456789, -1);
		GameStore.setPaddleY("JumpingBall", -20);
		assertArrayEquals(bytes, GameStore.readBytes("JumpingBall", 15));
		assertArrayEquals(shorts, GameStore.readShorts("JumpingBall", 3, 12));
		assertEquals(5, GameStore.getLevel("JumpingBall"));
		assertEquals(123456789, GameStore.getScore("JumpingBall"));
		assertEquals(-1, GameStore.getLives("JumpingBall"));
		assertEquals(-20, GameStore.getPaddleY("JumpingBall"));
		assertEquals(0, GameStore.getTimer("JumpingBall"));
	}
}
