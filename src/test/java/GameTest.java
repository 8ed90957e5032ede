/*
 * Plays the game screen through the Phone helper with the game loop stopped, so each test advances
 * the canvas one step or one brick check at a time and checks the result. newGame starts a game
 * from the menu and takes over its loop; lastBrick and ballAt build boards that keep the level
 * from ending while ball 0 is placed to hit a chosen cell. Tests cover the bar and serve keys,
 * brick, bomb and bonus cells, bounces, lost balls and lives, moving to the next level, the win
 * screen and exit.
 */
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameTest extends PhoneTest
{
	BallCanvas game;

	/** Starts a new game from the main menu and takes over its loop. */
	void newGame() throws Exception
	{
		phone.press(Phone.LEFT_SOFT);
		game = phone.stopLoop();
	}

	/** A board with one brick left in its top right corner. */
	void lastBrick()
	{
		game.board = new byte[6][6];
		// The board is indexed [column][row], so [5][0] is the top right cell; leaving it standing
		// keeps the level from being cleared during a test.
		game.board[5][0] = 1;
	}

	/** The last brick and one cell set, and ball 0 inside that cell's right edge, moving left. */
	void ballAt(int col, int row, int code)
	{
		lastBrick();
		game.board[col][row] = (byte) code;
		// Taking cells as 28 pixels with offsets 1 and 76, these put ball 0 just inside the cell's
		// right edge and near its middle. Example: cell (2,3) gives ball 0 at (80, 170).
		game.ballX[0] = (short) (col * 28 + 1 + 23);
		game.ballY[0] = (short) (row * 28 + 76 + 10);
		game.ballDx[0] = -7;
		game.ballDy[0] = 0;
	}

	void key(int code) throws Exception
	{
		// key and release send one edge each, so a test can hold a key over several steps, as
		// movingUp and movingDown need.
		phone.display().keyPressed(code);
		phone.sync();
	}

	void release(int code) throws Exception
	{
		phone.display().keyReleased(code);
		phone.sync();
	}

	@Test
	public void newGameShowsTheFirstBoardAndTheKeysMoveTheBarAndServe() throws Exception
	{
		newGame();
		assertEquals(1, game.level);
		assertEquals(1, game.screenState);
		assertArrayEquals(game.pattern1, game.board);
		key(Phone.UP);
		Phone.step(game);
		release(Phone.UP);
		Phone.step(game);
		assertEquals(125, game.paddleY);
		// Key 8 held for two steps takes the bar from 125 to 135, 5 pixels a step, and moving the
		// bar does not serve.
		key(56);
		Phone.step(game);
		Phone.step(game);
		release(56);
		assertEquals(135, game.paddleY);
		assertFalse(game.inPlay);
		// the serve's sound replaces its player and closes the old one
		final StringBuffer calls = new StringBuffer();
		// A dynamic proxy implementing Player records the name of every method called on it; the
		// assertions below need close among them.
		Player old = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class}, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method m, Object[] args) { calls.append(m.getName()).append(' '); return null; }
		});
		phone.midlet.ballSound = old;
		// Key 5 serves: ball 0 leaves with dx -7, toward the bricks, and a new Player replaces the
		// old one.
		key(53);
		assertTrue(game.inPlay);
		assertEquals(-7, game.ballDx[0]);
		assertTrue(phone.midlet.ballSound != old);
		assertTrue(calls.toString(), calls.indexOf("close") >= 0);
		// where the start left no player, the serve still makes one
		game.inPlay = false;
		phone.midlet.ballSound = null;
		key(53);
		assertTrue(phone.midlet.ballSound != null);
	}

	@Test
	public void theBarStopsAtItsLimitsAndCarriesTheParkedBall() throws Exception
	{
		newGame();
		// Forty moves reach each limit, 35 at the top and 210 at the bottom; the parked ball's
		// span from ballY to ballY+12 must overlap the bar from paddleY to paddleY+55.
		for (int i = 0; i < 40; i++) game.movePaddleUp();
		assertEquals(35, game.paddleY);
		assertTrue(game.ballY[0] + 12 > 35 && game.ballY[0] < 35 + 55);
		for (int i = 0; i < 40; i++) game.movePaddleDown();
		assertEquals(210, game.paddleY);
		assertTrue(game.ballY[0] + 12 > 210 && game.ballY[0] < 210 + 55);
		// With the bar already past its lower limit, down does not set movingDown.
		game.paddleY = 260;
		key(Phone.DOWN);
		assertFalse(game.movingDown);
	}

	@Test
	public void aBrickHitScoresAndARigidBrickTakesTwoHits() throws Exception
	{
		newGame();
		// Code 4 takes two hits: the first leaves code 2, scores 100 and turns ball 0 from -7 to
		// 7; the second scores 100 more and leaves the cell empty or a code from 8 to 13.
		ballAt(2, 3, 4);
		Phone.hitBricks(game);
		assertEquals(100, game.score);
		assertEquals(2, game.board[2][3]);
		assertEquals(7, game.ballDx[0]);
		game.ballDx[0] = -7;
		Phone.hitBricks(game);
		assertEquals(200, game.score);
		byte left = game.board[2][3];
		assertTrue("cell " + left, left == 0 || left >= 8 && left <= 13);
	}

	@Test
	public void aBombClearsTheCellsBesideItAndBlastsOnce() throws Exception
	{
		newGame();
		ballAt(2, 3, 5);
		// The four cells beside the bomb at (2,3) hold codes 1 to 5 and a diagonal cell holds 3;
		// after the hit the side cells are 0, the diagonal is untouched, and the bomb cell holds
		// 14 until the next paint clears it.
		game.board[1][3] = 1;
		game.board[3][3] = 4;
		game.board[2][2] = 2;
		game.board[2][4] = 5;
		game.board[1][2] = 3;
		Phone.hitBricks(game);
		assertEquals(100, game.score);
		assertEquals(0, game.board[1][3] + game.board[3][3] + game.board[2][2] + game.board[2][4]);
		assertEquals(3, game.board[1][2]);
		assertEquals(14, game.board[2][3]);
		Phone.paint(game);
		assertEquals(0, game.board[2][3]);
		// with a bonus taken in the same frame as the bomb, the blast still clears and the level ends
		game.board = new byte[6][6];
		game.board[2][3] = 5;
		game.board[3][4] = 8;
		game.ballX[0] = 80;
		game.ballY[0] = 182;
		game.ballDx[0] = -7;
		game.ballDy[0] = 0;
		Phone.hitBricks(game);
		assertEquals(4, game.specialState);
		Phone.paint(game);
		game.checkLevelClear();
		assertEquals(2, game.screenState);
	}

	@Test
	public void eachBonusTileHasItsEffect() throws Exception
	{
		newGame();
		// Checked effects: 6 adds a life, 11 lifts the score from 900 to 2000, 8 gives ball size
		// 14, 12 bar length 64, 13 bar length 42, 10 becomes another bonus code other than 7, and
		// 9 empties the cell; the size and length changes show after the next paint.
		game.lives = 3;
		ballAt(2, 3, 6);
		Phone.hitBricks(game);
		assertEquals(4, game.lives);
		game.score = 900;
		ballAt(2, 3, 11);
		Phone.hitBricks(game);
		assertEquals(2000, game.score);
		ballAt(2, 3, 8);
		Phone.hitBricks(game);
		Phone.paint(game);
		assertEquals(14, game.ballSize);
		ballAt(2, 3, 12);
		Phone.hitBricks(game);
		Phone.paint(game);
		assertEquals(64, game.paddleLength);
		ballAt(2, 3, 13);
		Phone.hitBricks(game);
		Phone.paint(game);
		assertEquals(42, game.paddleLength);
		ballAt(2, 3, 10);
		Phone.hitBricks(game);
		byte bonus = game.board[2][3];
		assertTrue("cell " + bonus, bonus >= 6 && bonus <= 13 && bonus != 7);
		ballAt(2, 3, 9);
		Phone.hitBricks(game);
		assertEquals(0, game.board[2][3]);
		// the magnet holds the ball on the bar until the next serve
		game.inPlay = true;
		game.paddleY = 130;
		game.ballX[0] = 207;
		game.ballY[0] = 140;
		game.ballDx[0] = 7;
		Phone.step(game);
		assertFalse(game.inPlay);
		assertEquals(212, game.ballX[0]);
		game.movePaddleUp();
		assertEquals(135, game.ballY[0]);
		key(Phone.FIRE);
		assertTrue(game.inPlay);
		assertEquals(5, game.specialState);
	}

	@Test
	public void theBallBouncesOffTheWallsAndTheBar() throws Exception
	{
		newGame();
		lastBrick();
		game.inPlay = true;
		game.ballX[0] = 3;
		game.ballY[0] = 37;
		game.ballDx[0] = -7;
		game.ballDy[0] = -7;
		Phone.step(game);
		assertEquals(1, game.ballX[0]);
		assertEquals(35, game.ballY[0]);
		assertEquals(7, game.ballDx[0]);
		assertEquals(7, game.ballDy[0]);
		// The top left move ends at (1, 35) with both directions turned, and y 275 near the bottom
		// turns dy from 7 to -7.
		game.ballY[0] = 275;
		Phone.step(game);
		assertEquals(-7, game.ballDy[0]);
		// the bar sends the ball back, up or down by where it meets the bar
		game.paddleY = 130;
		game.ballX[0] = 207;
		game.ballY[0] = 140;
		game.ballDy[0] = 0;
		Phone.step(game);
		assertEquals(212, game.ballX[0]);
		assertEquals(-7, game.ballDx[0]);
		assertEquals(-7, game.ballDy[0]);
	}

	/** Sends the ball past the bar and steps until the loss is over. */
	void missTheBar() throws Exception
	{
		game.inPlay = true;
		game.paddleY = 130;
		// With dy 0 at y 50, above the bar that starts at 130, the ball passes it; the loop stops
		// at 30 steps, when play ends or when the screen changes.
		game.ballX[0] = 205;
		game.ballY[0] = 50;
		game.ballDx[0] = 7;
		game.ballDy[0] = 0;
		for (int i = 0; i < 30 && game.inPlay && game.screenState == 1; i++)
		{
			Phone.step(game);
		}
	}

	@Test
	public void aMissedBallCostsALifeAndComesBackOnTheBar() throws Exception
	{
		newGame();
		missTheBar();
		assertEquals(4, game.lives);
		assertFalse(game.inPlay);
		assertEquals(1, game.screenState);
		// After the loss the ball is parked on the bar at (212, 151), waiting for fire.
		assertEquals(212, game.ballX[0]);
		assertEquals(151, game.ballY[0]);
		key(Phone.FIRE);
		assertTrue(game.inPlay);
	}

	@Test
	public void theLastLifeLostShowsGameOverAndMenuReturnsToTheMenu() throws Exception
	{
		newGame();
		game.lives = 1;
		game.score = 1200;
		missTheBar();
		// The last life lost sets screen state 3; the left soft key then gives the menu without
		// Resume and 1200 becomes the high score.
		assertEquals(0, game.lives);
		assertEquals(3, game.screenState);
		Phone.paint(game);
		phone.press(Phone.LEFT_SOFT);
		assertEquals(phone.midlet.menu, phone.shown());
		assertEquals("[New Game, Levels, Info, Settings, About us]", phone.items());
		assertEquals(1200, GameStore.getHighScore("JumpingBall"));
	}

	@Test
	public void aClearedBoardShowsTheLevelScreenAndNextLoadsTheNextBoard() throws Exception
	{
		newGame();
		game.board = new byte[6][6];
		game.inPlay = true;
		// An empty board is cleared in one step, raising the level to 2 on screen state 2; the
		// left soft key loads pattern 2 with the ball parked.
		Phone.step(game);
		assertEquals(2, game.screenState);
		assertEquals(2, game.level);
		phone.press(Phone.LEFT_SOFT);
		assertEquals(1, game.screenState);
		assertArrayEquals(game.pattern2, game.board);
		assertFalse(game.inPlay);
	}

	@Test
	public void clearingTheFifthLevelWinsAndExitRecordsTheScoreAndLeaves() throws Exception
	{
		newGame();
		// Clearing level 5 gives screen state 4; the right soft key there records 8800 as the high
		// score and the MIDlet is no longer current.
		game.level = 5;
		game.score = 8800;
		game.board = new byte[6][6];
		game.inPlay = true;
		Phone.step(game);
		assertEquals(4, game.screenState);
		Phone.paint(game);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(8800, GameStore.getHighScore("JumpingBall"));
		assertTrue(MIDletBridge.getCurrentMIDlet() != phone.midlet);
	}
}
