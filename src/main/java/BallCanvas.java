/*
 * Runs a single-player brick-breaking game on a full-screen canvas. A vertical bar at x wallX on
 * the right returns up to three balls toward a 6 by 6 grid of bricks and bonus cells on the left.
 * showNotify starts a thread that loops in run: it moves the bar while a key is held, calls
 * moveBalls, handleBrickCollisions and checkLevelClear in that order while a ball is in play, then
 * paints synchronously and waits up to 40 ms. paint both draws the frame and changes state:
 * ballCount, ballSize, the expand and contract bar length, the banner counters and exploded bomb
 * cells, so a rule can depend on a frame having been drawn. keyPressed serves the ball, moves
 * between screens and writes the game to GameStore under "JumpingBall", and restoreGame reads it
 * back according to the stored save type.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so the canvas is also the game-loop body; the loop thread, key callbacks and
 * paint share every field below, and only the wait and notify calls on this object coordinate
 * them.
 */
final class BallCanvas extends FullCanvas implements Runnable {

    // images loaded once in constructor
    Image brick1Image, brick2Image, brick3Image, brick4Image;
    Image ballImage, ballImage2, bombImage;
    Image upLineImage, blastImage, contractImage, expandImage;
    Image back2Image, plus2Image, qImage, x2Image, bigBallImage;
    Image threeBallImage, magnetImage, bigBall1Image, bigBall2Image, back1Image;
    Image numbersImage, end1Image, end2Image;
    Image topImage, topZeroImage, midZeroImage, midImage, botImage, botZeroImage;
    Font font;

    /**
     * True while the balls move; false while ball 0 rests against the bar waiting for a serve,
     * when run skips all ball physics and the bar carries the ball.
     */
    boolean inPlay;
    /**
     * Set by keyPressed and cleared by keyReleased, so the bar moves paddleStep pixels on every
     * loop pass while its key is held.
     */
    boolean movingUp;
    boolean movingDown;
    boolean ballFrame; // toggles ball image each paint
    /**
     * Set on a serve or when a ball reaches the bar; the next paint draws the lit bar for that one
     * frame and clears it.
     */
    boolean effectPending;
    /**
     * Selects the half of the life-lost banner that paint shows: end1Image while true, end2Image
     * after the first three frames.
     */
    boolean bannerStart;
    /**
     * Left pixel of board column 0; with cellSpanX, column c starts at c * 28 + 1, so the grid
     * spans x 1 to 169.
     */
    int boardX;
    int cellSpanX;
    int cellSpanY;
    int wallX; // x of the paddle column (collision boundary)
    /**
     * Top pixel of the bar; paint draws the bar's pieces downward from here, and the loss test in
     * moveBalls compares ball heights against paddleY and paddleY + paddleLength.
     */
    int paddleY;
    /**
     * Ball 0 centre minus bar top, recomputed and read only inside movePaddleUp.
     */
    int paddleOffset;
    int cellX;
    int cellY;
    /**
     * Top pixel of board row 0; row r starts at r * 28 + 76, so the grid spans y 76 to 244.
     */
    int boardY;
    /**
     * Ball edge in pixels: 12 normally, 14 for the big ball. paint rewrites it every frame from
     * specialState, and all centre, bounce and loss tests use the value the last frame set.
     */
    int ballSize;
    int screenState; // 1=playing, 2=level complete, 3=game over, 4=win
    int level; // current level (1-based)
    /**
     * x positions of the two copies of back1Image; paint moves each right by 2 per frame and sends
     * it back to -239 once it reaches 239, and every reset starts them 239 apart.
     */
    int scrollX1;
    int scrollX2;
    int score;
    int specialState; // 0=normal,1=bomb,3=three balls,4=bigball,5=magnet,8=expand,9=contract
    int paddleLength; // current paddle bar length
    int ballCount; // active balls
    int restartTimer; // counts frames when all balls lost
    /**
     * Per ball, set by recordBallTarget when it touches another ball, then consumed and cleared by
     * moveBalls on the next pass.
     */
    boolean[] ballHit;
    /**
     * While true, run waits on this object's monitor instead of stepping; showNotify and the Next
     * key clear it and then call wakeLoop.
     */
    boolean paused;
    /**
     * Makes paint fill the screen white and return at once; set while leaving for the menu.
     */
    boolean blankScreen;
    /**
     * Blocks every key once a save-and-leave has started, and stops a second save; showNotify
     * clears it.
     */
    boolean quitting;
    short[] ballX; // current ball positions
    short[] ballY;
    short[] targetX; // position of the ball collided with
    short[] targetY;
    byte[] ballDx; // horizontal speed
    byte[] ballDy; // vertical speed
    byte[] ballLost; // 1 if ball fell off
    byte lostBalls; // count of balls lost
    /**
     * Starting layouts for levels 1 to 5, copied into board by applyPattern; their values use the
     * same cell codes paint draws.
     */
    byte[][] pattern1;
    byte[][] pattern2;
    byte[][] pattern3;
    byte[][] pattern4;
    byte[][] pattern5;
    /**
     * Cell codes: 0 empty, 1 to 4 bricks, 5 bomb, 6 to 13 bonus icons, 14 a bomb that has just
     * gone off and is cleared by the next paint. paint and the collision code use the first index
     * as the column, so each pattern row appears on screen as a column.
     */
    byte[][] board;
    byte paddleStep;
    /**
     * 0 in normal play, 1 while the life-lost banner takes the bar's place; while it is 1,
     * moveBalls skips the side, bar, top and bottom bounces.
     */
    byte phase;
    /**
     * Edge length used by every board loop; board and the save buffer are sized with a literal 6,
     * so the two must stay equal.
     */
    byte boardSize;
    byte lives; // remaining lives (starts 5)
    byte bannerFrames; // frame counter for start/end banner animation
    /**
     * While true keyPressed ignores every key; set on a level clear or when the last life is lost,
     * and cleared by paint once the matching screen is drawn.
     */
    boolean gameEnded;
    /**
     * run keeps looping only while the thread running it is the one stored here, so replacing this
     * reference ends the old loop after its current pass.
     */
    Thread gameThread;
    /**
     * Used for sounds, lights, returning to the menu and exiting.
     */
    JumpingBall midlet;
    Image nextLevelImage;
    Image gameOverImage;
    Image congratsImage;

    /**
     * Sets the fixed layout numbers and level patterns, allocates every per-ball array and the
     * board, and loads all images before the canvas is first shown.
     */
    public BallCanvas(JumpingBall midlet) {
        paddleStep = 5;
        phase = 0;
        boardSize = 6;
        lives = 5;
        gameEnded = false;
        this.midlet = midlet;

       
        //baord Pattern
        pattern1 = new byte[][]{
            {2, 2, 2, 2, 2, 2}, {2, 1, 2, 1, 2, 2}, {2, 2, 2, 2, 1, 2}, {2, 2, 2, 2, 1, 2}, {2, 1, 2, 1, 2, 2}, {2, 2, 2, 2, 2, 2}
        };
        pattern2 = new byte[][]{
            {5, 1, 1, 1, 1, 5}, {1, 5, 1, 1, 5, 1}, {1, 1, 5, 5, 1, 1}, {1, 1, 5, 5, 1, 1}, {1, 5, 1, 1, 5, 1}, {5, 1, 1, 1, 1, 5}
        };
        pattern3 = new byte[][]{
            {4, 2, 2, 2, 2, 4}, {0, 4, 2, 2, 4, 0}, {1, 0, 4, 4, 0, 1}, {1, 0, 4, 4, 0, 1}, {0, 4, 2, 2, 4, 0}, {4, 2, 2, 2, 2, 4}
        };
        pattern4 = new byte[][]{
            {4, 4, 4, 4, 4, 4}, {4, 1, 1, 1, 5, 4}, {4, 1, 1, 5, 2, 4}, {4, 1, 5, 2, 2, 4}, {4, 5, 2, 2, 2, 4}, {4, 4, 4, 4, 4, 4}
        };
        pattern5 = new byte[][]{
            {1, 1, 0, 0, 1, 1}, {5, 5, 5, 5, 5, 5}, {1, 1, 0, 0, 1, 1}, {4, 4, 0, 0, 4, 4}, {4, 4, 3, 3, 4, 4}, {4, 4, 0, 0, 4, 4}
        };
        // Bar column at x 224; a ball parked on the bar sits at x wallX - ballSize = 212.
        wallX = 224;
        paddleY = 130;
        boardX = 1;
        cellSpanX = 28;
        cellSpanY = 28;
        boardY = 76;
        ballSize = 12;
        score = 0;
        paddleLength = 55;
        ballCount = 1;
        restartTimer = 0;

        // Every per-ball array holds 3 entries, the most the three-ball bonus creates; slot 0 is
        // always the ball served from the bar.
        ballHit = new boolean[3];
        blankScreen = false;
        quitting = false;

        ballX = new short[3];
        ballY = new short[3];
        targetX = new short[3];
        targetY = new short[3];
        ballDx = new byte[3];
        ballDy = new byte[3];
        ballLost = new byte[3];
        board = new byte[6][6];

 
        inPlay = false;
        bannerStart = true;

        // The starting level comes from the static field in JumpingBall, not from a save;
        // restoreGame may replace it.
        level = JumpingBall.level;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

        // load images
        try {
            // One try block covers every load, so the first failure stops the remaining loads and
            // leaves those fields null; most draws in paint check for null before using an image.
            bombImage = Image.createImage("/bomb.png");
            Image.createImage("/line-2.png");
            Image.createImage("/line.png");
            Image.createImage("/animline.png");
            Image.createImage("/line-3.png");
            ballImage = Image.createImage("/ball.png");
            ballImage2 = Image.createImage("/ball-2.png");
            bigBall1Image = Image.createImage("/bigbal1.png");
            bigBall2Image = Image.createImage("/bigbal2.png");
            upLineImage = Image.createImage("/up-line.png");
            Image.createImage("/1-direct.png");
            Image.createImage("/2-direct.png");
            Image.createImage("/1-OPP.png");
            Image.createImage("/2-OPP.png");
            back1Image = Image.createImage("/back1.png");
            back2Image = Image.createImage("/back2.png");
            Image.createImage("/bla-1.png");
            blastImage = Image.createImage("/bla-2.png");
            plus2Image = Image.createImage("/+2.png");
            qImage = Image.createImage("/q.png");
            x2Image = Image.createImage("/x2.png");
            bigBallImage = Image.createImage("/big-ball.png");
            threeBallImage = Image.createImage("/3-ball.png");
            magnetImage = Image.createImage("/magnet.png");
            contractImage = Image.createImage("/contrast.png");
            expandImage = Image.createImage("/expand.png");
            nextLevelImage = Image.createImage("/next-level.png");
            gameOverImage = Image.createImage("/game-over.png");
            congratsImage = Image.createImage("/congrates.png");
            numbersImage = Image.createImage("/numbers.png");
            end1Image = Image.createImage("/end-1.png");
            end2Image = Image.createImage("/end-2.png");
            topImage = Image.createImage("/Top.png");
            topZeroImage = Image.createImage("/Top-0.png");
            botImage = Image.createImage("/Bot.png");
            botZeroImage = Image.createImage("/Bot-0.png");
            midImage = Image.createImage("/Mid.png");
            midZeroImage = Image.createImage("/Mid-0.png");
            brick1Image = Image.createImage("/1.png");
            brick2Image = Image.createImage("/2.png");
            brick3Image = Image.createImage("/3.png");
            brick4Image = Image.createImage("/4.png");
        } catch (Exception e1) {
        }

        // Set after the load attempt, whether or not every image loaded.
        midlet.splashDone = true;
    }

   
    // Restore state from saved data: board, balls, score, level, etc.
    public final void restoreGame() {
        int i;

        // Save type 1 is the mid-level save written by the -7 key in keyPressed: 36 board bytes
        // under index 9, then the ball arrays under indexes 10 to 16, in the same order they were
        // written.
        if (GameStore.getSaveType("JumpingBall") == 1) {
            int row = 0,col = 0;
            byte[] saved =GameStore.readBytes("JumpingBall",9);
            restartTimer = GameStore.getTimer("JumpingBall");
            // Rebuilds the board in the order keyPressed flattened it: col wraps at 6 and row
            // advances, so i = 13 lands in row 2, col 1.
            for (i = 0; i < 36; i++) {
                board[row][col] = saved[i];
                col++;
                if (col == 6) { col = 0; row++; }
            }
            // These assignments replace the arrays the constructor allocated with the ones
            // GameStore returns.
            ballX = GameStore.readShorts("JumpingBall",3,10);
            ballY = GameStore.readShorts("JumpingBall",3,11);
            targetX = GameStore.readShorts("JumpingBall",3,12);
            targetY = GameStore.readShorts("JumpingBall",3,13);
            ballDx = GameStore.readBytes("JumpingBall",14);
            ballDy = GameStore.readBytes("JumpingBall",15);
            ballLost = GameStore.readBytes("JumpingBall", 16);
            level = GameStore.getLevel("JumpingBall");
            score = GameStore.getScore("JumpingBall");
             lives = (byte) GameStore.getLives("JumpingBall");
            screenState = GameStore.getScreenState("JumpingBall");
            specialState = GameStore.getSpecialState("JumpingBall");
            phase = 0;
            paddleY = GameStore.getPaddleY("JumpingBall");
            if (GameStore.getInPlay("JumpingBall") == 1) inPlay = true;
            else inPlay = false;
            scrollX1 = 0;
            scrollX2 = -239;
            // phase is forced to 0 above, so a save taken during the post-loss countdown loses its
            // banner; the bar goes straight back to its home position at (224, 130) instead.
            if (restartTimer > 0) {
                 wallX = 224;
                paddleY = 130;

            }
            return;
        }
        // Save type 2 is the level-complete screen. checkLevelClear advanced level before the
        // save, and the Next key rebuilds the board with applyPattern, so only the counters need
        // restoring.
        if (GameStore.getSaveType("JumpingBall") == 2) {
            // restore next-level state
            scrollX1 = 0;
            scrollX2 = -239;
            screenState = GameStore.getScreenState("JumpingBall");
            level = GameStore.getLevel("JumpingBall");
            score = GameStore.getScore("JumpingBall");
            lives = (byte) GameStore.getLives("JumpingBall");
            return;
        }
        // Types 3 and 4 restore only what the game-over and win screens draw: the screen and the
        // score.
        if (GameStore.getSaveType("JumpingBall") == 3) {
            scrollX1 = 0;
            scrollX2 = -239;
            screenState = GameStore.getScreenState("JumpingBall");
            score = GameStore.getScore("JumpingBall");
            return;
        }
        if (GameStore.getSaveType("JumpingBall") == 4) {
            scrollX1 = 0;
            scrollX2 = -239;
            screenState = GameStore.getScreenState("JumpingBall");
            score = GameStore.getScore("JumpingBall");
            return;
        }
        // Type 0 starts the current level fresh, with ball 0 parked in the middle of the bar at x
        // 224 - 12 = 212.
        if (GameStore.getSaveType("JumpingBall") == 0) {

            lostBalls = 0;
            wallX = 224;
            paddleY = 130;
            paddleLength = 55;
            ballSize = 12;
            ballX[0] = (short) (wallX - ballSize);
            ballY[0] = (short) (paddleY + paddleLength / 2 - ballSize / 2);
            specialState = 0;
            movingUp = false;
            movingDown = false;
            level = JumpingBall.level;
            screenState = 1;
            scrollX1 = 0;
            scrollX2 = -239;
            // ballDy[0] is left as it was; the serve in keyPressed recomputes it from the ball's
            // height.
            ballDx[0] = -7;
            ballLost[0] = 0;
            phase = 0;
            inPlay = false;
            screenState = 1;
            level = JumpingBall.level;
            applyPattern(level);

            restartTimer = 0;
        }
    }

    
    /**
     * Copies the fixed layout for levels 1 to 5 into board cell by cell; any other value leaves
     * board unchanged, and level 6 never gets here because checkLevelClear turns it into the win
     * screen.
     */
    public final void applyPattern(int lvl) {
        int r,c;
        switch (lvl) {
            case 1:
                for (r = 0; r < boardSize; r++)
                    for (c = 0; c < boardSize; c++)
                        board[r][c] = pattern1[r][c];
                break;
            case 2:
                for (r = 0; r < boardSize; r++)
                    for (c = 0; c < boardSize; c++)
                        board[r][c] = pattern2[r][c];
                break;
            case 3:
                for (r = 0; r < boardSize; r++)
                    for (c =0; c < boardSize; c++)
                        board[r][c] = pattern3[r][c];
                break;
            case 4:
                for (r = 0; r < boardSize; r++)
                    for (c = 0; c < boardSize; c++)
                        board[r][c] = pattern4[r][c];
                break;
            case 5:
                for (r = 0; r < boardSize; r++)
                    for (c = 0; c < boardSize; c++)
                        board[r][c] = pattern5[r][c];
                break;
        }
    }

    // wake game loop
    public final void wakeLoop() {
        synchronized (this) {
            // notify needs this object's monitor; it ends either the paused wait or the 40 ms
            // frame wait in run early.
            notify();
        }
    }

    
    /**
     * Each pass moves the bar for held keys, runs ball physics only while inPlay, and finishes
     * painting the frame through serviceRepaints before waiting, so one frame's state changes and
     * its drawing do not interleave inside the loop.
     */
    public final void run() {
        Thread thisGameThread;
        thisGameThread = Thread.currentThread();
        
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        // Comparing against gameThread lets a replaced or cleared thread reference end this loop.
        while (thisGameThread == gameThread) {
            if (paused) {
                try {
                    synchronized (this) {
                        // paused is checked again while holding the monitor: if showNotify cleared
                        // it after the outer test, the thread skips the wait instead of sleeping
                        // until another notify.
                        if (paused) wait();
                    }
                    continue;
                } catch (InterruptedException ex) {
                }
                continue;
            }
            if (!paused) {
                if (movingUp) movePaddleUp();
                if (movingDown) movePaddleDown();
                // Order matters: balls move first, then bricks are tested at the new positions,
                // then an emptied board is detected in the same pass.
                if (inPlay) {
                    moveBalls();
                    handleBrickCollisions();
                    checkLevelClear();
                }
                repaint();
                serviceRepaints();
                try {
                    synchronized (this) {
                        // wait rather than sleep, so wakeLoop can end the delay early; with the
                        // work of a pass added, this gives at most 25 passes per second.
                        wait(40); 
                    }
                } catch (InterruptedException ex) {
                }
            }
        }

    }

   
    /**
     * Draws one frame for screenState: 1 playing, 2 level complete, 3 game over, 4 win. It also
     * sets ballCount, ballSize, the ball animation frame, the expand and contract bar length, the
     * banner counters, and clears cells with code 14.
     */
    public final void paint(Graphics g) {
        int bx,by;
        midlet.flashLights();

        if (blankScreen) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        try {
            //BACKGROUND SCROLLING
            if (scrollX1 >= 239) {
                scrollX1 = -239;
            }

            if (scrollX2 >= 239) {
                scrollX2 = -239;
            }
            scrollX1 += 2;
            scrollX2 += 2;

            if (back1Image != null) {
                g.drawImage(back1Image, scrollX1, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(back1Image, scrollX2, 0, Graphics.LEFT | Graphics.TOP);
            }

            if (back2Image != null) {
                g.drawImage(back2Image, 0, 44, Graphics.LEFT | Graphics.TOP);
            }

            g.setFont(font);

            // Playing screen: score, lives, the board, then either the bar or the life-lost
            // banner, then the balls.
            if (screenState == 1) {
                if (upLineImage != null) {
                    g.drawImage(upLineImage, 0, 30, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(upLineImage, 0, 290, Graphics.LEFT | Graphics.TOP);

                }
                g.setColor(255, 255, 255);

                //SCORE POINT
                drawScore(g, 10, 8, score, String.valueOf(score).length(), numbersImage);
                if (this.bigBall1Image != null) {
                    g.drawImage(bigBall1Image, 180, 10, Graphics.LEFT | Graphics.TOP);

                }
                g.drawString("x " + this.lives, 198, 6,Graphics.LEFT | Graphics.TOP);
                g.drawString("Pause", 190, 300,Graphics.LEFT | Graphics.TOP);          
                    //BOARD DRAW 
                for (byte x = 0;x < boardSize;x++) {  //BOARD GENERATE AND  SIZE Collumn
                    bx = x * cellSpanX + boardX;
                    cellX = bx;

                    for (byte y = 0; y < boardSize;y++) {// BOARD GENERATE AND SIZE Row

                        by = y * cellSpanY + boardY;
                        cellY = by;
                                    


                        if (board[x][y] == 1) {

                            if (brick1Image != null) {

                                g.drawImage(brick1Image, bx, by, Graphics.LEFT | Graphics.TOP);
                            }

                        } else if (board[x][y] == 2) {

                            if (brick2Image != null) {

                                g.drawImage(brick2Image, bx, by, Graphics.LEFT | Graphics.TOP);
                            }

                        } else if (board[x][y] == 3) {


                            if (brick3Image != null) {

                                g.drawImage(brick3Image, bx, by, Graphics.LEFT | Graphics.TOP);
                            }

                        } else if (board[x][y] == 4) {
                            if (brick4Image != null) {

                                g.drawImage(brick4Image, bx, by, Graphics.LEFT | Graphics.TOP);
                            }


                        } else if (board[x][y] == 5) {
                            //BOMB
                            if (bombImage != null) {
                                g.drawImage(bombImage, bx, by, Graphics.LEFT | Graphics.TOP);

                            }

                        } else if (board[x][y] == 6) {

                            //+2
                            if (plus2Image != null) {
                                g.drawImage(plus2Image, bx, by, Graphics.LEFT | Graphics.TOP);

                            }
                        } else if (board[x][y] == 7) {
                            //3ball
                            if (threeBallImage != null) {
                                g.drawImage(threeBallImage, bx, by, Graphics.LEFT | Graphics.TOP);

                            }
                        } else if (board[x][y] == 8) {
                            //bigball
                            if (bigBallImage != null) {
                                g.drawImage(bigBallImage, bx, by, Graphics.LEFT | Graphics.TOP);

                            }
                        } else if (board[x][y] == 9) {


                            //MagnetIcon
                            if (magnetImage != null) {
                                g.drawImage(magnetImage, bx, by, Graphics.LEFT | Graphics.TOP);

                            }
                        } else if (board[x][y] == 10) {


                            //qicon
                            if (qImage != null) {
                                g.drawImage(qImage, bx, by, Graphics.LEFT | Graphics.TOP);

                            }
                        } else if (board[x][y] == 11) {
                            //x2Icon
                            if (x2Image != null) {
                                g.drawImage(x2Image, bx, by, Graphics.LEFT | Graphics.TOP);

                            }
                        } else if (board[x][y] == 12) {
                            //expandIcon
                            if (expandImage != null) {
                                g.drawImage(expandImage, bx, by, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (board[x][y] == 13) {


                            //contractIcon
                            if (contractImage != null) {
                                g.drawImage(contractImage, bx, by, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (board[x][y] == 14) {

                            //EXPLODED BOMB

                            midlet.playTrack(6);

                            // Code 14 is written by handleBrickCollisions when a bomb is hit. This
                            // branch plays the blast sound, clears the cell and draws one frame of
                            // blast sprites around it, so checkLevelClear cannot finish a level
                            // until this paint has run.
                            board[x][y] = 0;
                            if (blastImage != null) {
                                    //BLAST ANIMATION
                                g.drawImage(blastImage, bx, by, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage, bx-7, by-7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage, bx-14, by-14, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage, (bx+7)+14, by-7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage, (bx+14)+14, by-14, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage, bx+7, by-7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage, bx+7, by-14, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage, bx+7,(by+14)+7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,bx+7,(by+14)+14, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,(bx+7)+14,(by+14)+7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,(bx+14)+14,(by+14)+14, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,bx-7,(by+14)+7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,bx-14,(by+14)+14, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,bx-7,by+7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,bx-14,by+7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,(bx+14)+7,by+7, Graphics.LEFT | Graphics.TOP);
                                g.drawImage(blastImage,(bx+14)+14,by+7, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    }
                }



                // DRAW => WALLS
                if (specialState == 8) 
                {
                    //expand
                    paddleLength = 64;
                    // Expand draws three middle segments and sets the bar to 64. Contract below
                    // draws one and sets it to 42. A normal bar draws two. The lit variant is
                    // shown for one frame after effectPending.
                    if (!effectPending) {
                        drawPillarDown(g, 3);
                    } else {
                        drawPillarUp(g, 3);
                        effectPending = false;
                    }
                } else if (specialState == 9)
                {
                   //contract
                    paddleLength = 42;
                    if (!effectPending) {
                        drawPillarDown(g, 1);
                    } else {
                        drawPillarUp(g, 1);
                        effectPending = false;
                    }
                }else if (this.phase == 1) 
                {
                     // After a lost life the banner replaces the bar: end1Image for three frames,
                     // then end2Image for three more. Then phase returns to 0 and the bar goes
                     // back to (224, 130).
                     if (bannerStart) 
                    {

                        if (end1Image != null) {

                            g.drawImage(end1Image, wallX, (paddleY + 27) - 10, Graphics.TOP | Graphics.LEFT);
                        }

                        bannerFrames++;
                        if (bannerFrames == 3) {
                            bannerFrames = 0;
                            bannerStart = false;

                        }
                    } else {

                        if (end2Image != null) {
                            g.drawImage(end2Image, wallX, (paddleY + 27) - 10, Graphics.TOP | Graphics.LEFT);
                        }
                        bannerFrames++;

                        // bannerFrames is not reset on this path; moveBalls sets it to 0 when the
                        // next life is lost.
                        if (bannerFrames == 3) {
                            phase = 0;
                            wallX = 224;
                            paddleY = 130;
                        }
                    }
                } else {
                //normal
                 if (!effectPending) 
                    {
                        // paddleLength is not written in this branch, so a length set by expand or
                        // contract stays until restoreGame, the Next key or the restart in
                        // moveBalls puts back 55.
                        drawPillarDown(g, 2);
                    } else {
                        drawPillarUp(g, 2);

                        effectPending = false;

                    }
                }


                //DRAW => THREE BALL
                if (specialState == 3) {
                    // ballCount is set again on every painted frame: 3 while specialState is 3,
                    // otherwise 1. A count lowered in moveBalls therefore lasts only until the
                    // next paint.
                    ballCount = 3;
                }else{
                ballCount  = 1;
                }

                for(int i =0;i<ballCount;i++){

                   //BIG BALL
                    if (specialState == 4) 
                    {            
                        // The big ball enlarges the collision box to 14 from this frame on;
                        // moveBalls and bounceOffBrick read ballSize without checking
                        // specialState.
                        ballSize = 14;
                        if (ballFrame)
                         {
                                g.drawImage(bigBall1Image,ballX[i], ballY[i],  Graphics.LEFT | Graphics.TOP);
                                ballFrame = false;
                         } else {
                                  g.drawImage(bigBall2Image,ballX[i], ballY[i], Graphics.LEFT |  Graphics.TOP);
                                  ballFrame = true;
                                  
                            }
                     }else 
                     {
                         ballSize = 12;
                         // A parked ball always shows ballImage and does not toggle ballFrame.
                         if (!inPlay) {

                            g.drawImage(ballImage,ballX[i], ballY[i],  Graphics.LEFT |  Graphics.TOP);
                            } else if(ballFrame && inPlay){

                                    if (ballImage != null) {

                                        g.drawImage(ballImage,ballX[i], ballY[i],  Graphics.LEFT | Graphics.TOP);
                                    }

                            ballFrame = false;

                            }else if(!ballFrame && inPlay){


                                if (ballImage2 != null) {

                                    g.drawImage(ballImage2,ballX[i], ballY[i], Graphics.LEFT |  Graphics.TOP);
                                }
                                ballFrame = true;
                            }

                    }

                }

            } else if (screenState == 2) {

                //next level show

                if (nextLevelImage != null) {
                    g.drawImage(nextLevelImage, 0, 65, Graphics.LEFT | Graphics.TOP);

                }
                g.setColor(255, 255, 0);

                g.drawString("Your Score: " + score, 65, 140, Graphics.LEFT |  Graphics.TOP);
                g.drawString("Next", 4, 300, Graphics.LEFT | Graphics.TOP);
                g.drawString("pause", 190, 300, Graphics.LEFT | Graphics.TOP);
                // Setting paused parks run after this frame, and the Next key clears it. gameEnded
                // is cleared so keyPressed accepts keys on this screen.
                paused = true;
                gameEnded = false;
            
            } else if (screenState == 3) {
                // Resets the save type on every frame of this screen, so restoreGame starts a
                // fresh level next time.
                GameStore.setSaveType("JumpingBall",0);

                //GAME OVER SHOW
                if (gameOverImage != null) {
                    g.drawImage(gameOverImage, 0, 65, Graphics.LEFT | Graphics.TOP);

                }
                g.setColor(255, 255, 0);

                g.drawString("Your Score: " + score, 65, 140, Graphics.LEFT |Graphics.TOP);
                g.drawString("Menu", 4, 300, Graphics.LEFT | Graphics.TOP);
                g.drawString("Exit", 200, 300, Graphics.LEFT |  Graphics.TOP);
                paused = true;
                gameEnded = false;
            
            } else if (screenState == 4) {
                GameStore.setSaveType("JumpingBall",0);

                //CONGRATES SHOW
                if (congratsImage != null) {
                    g.drawImage(congratsImage, 0, 65, Graphics.LEFT | Graphics.TOP);

                }
                g.setColor(255, 255, 0);

                g.drawString("Your Score: " + score, 65, 140, Graphics.LEFT |  Graphics.TOP);
                g.drawString("Menu", 4, 300, Graphics.LEFT | Graphics.TOP);
                g.drawString("Exit", 200, 300,Graphics.LEFT | Graphics.TOP);
                paused = true;
                gameEnded = false;
            }
            return;

        } catch (Exception e) {
            // Any exception while drawing is shown in an Alert; passing this canvas to setCurrent
            // returns to it when the alert is dismissed.
            Alert alert = new Alert("Title", "error in paint" + e.getClass(), null, AlertType.INFO);
            JumpingBall.display.setCurrent(alert, this);
            return;
        }

    }

    /**
     * Centre from the top-left corner, e.g. x 212 with size 12 gives 218.
     */
    public final int ballCenterX(int i) {
        return ballX[i] + ballSize / 2;
    }

    public final int ballCenterY(int i) {
        return ballY[i] + ballSize / 2;
    }

    /**
     * Stops the bar for the same up and down key pairs that keyPressed starts it with; other keys
     * are ignored.
     */
    public final void keyReleased(int key) {

        if (key == -1 || key == KEY_NUM2) {
            movingUp = false;
            return;
        }

        if (key == -2 || key == KEY_NUM8) {
            movingDown = false;
            return;
        }

    }


    public final void keyPressed(int key) {
        // Every key is ignored while leaving for the menu, or after a level clear or the last lost
        // life until paint has drawn the matching screen.
        if(quitting || gameEnded)return;

        if (key == -1 || key == KEY_NUM2) {
            movingUp = true;

        } else if (key == -2 || key == KEY_NUM8) {
            movingDown = true;
            
            // When expandImage loaded, a down press is refused once the bar top is at 260 or
            // lower; movePaddleDown stops the bar well before that.
            if (expandImage != null) {
              
                if (paddleY >= 260) {
                    movingDown = false;
                    return;
                }

                
            }
            return;

        } else if (key == -5 && !inPlay && lives >=1 && !paused || key== KEY_NUM5 && !inPlay && lives >=1 && !paused) 
        {

            // Serve: accepted only while the ball is parked, at least one life remains and the
            // game is not paused.
            try {
                midlet.playTrack(5);
            } catch (Exception exception) {
            }           
            // With the magnet the ball leaves with speed -7 and keeps its last vertical speed. The
            // magnet state stays on, so moveBalls parks the ball again when it reaches the bar.
            if (specialState == 5) {

                
                inPlay = true;
                
                ballDx[0] = -7;
               
            } else {
                
                // A normal serve takes its vertical speed from the ball's height against the bar
                // and resets specialState, so big ball, expand, contract and three-ball end here.
                ballDx[0] = -7;
                ballDy[0] = (byte) paddleBounceDy(0);
                
                phase = 0;
                specialState = 0;
                
                ballFrame = true;
                effectPending = true;
                inPlay = true;
            }
        } else if (key == -6 && !inPlay && screenState == 2) {

                // Next key on the level-complete screen. level was already advanced by
                // checkLevelClear, so applyPattern loads the new layout; the bar and ball go back
                // home, and the parked loop is resumed.
                midlet.playTrack(7);

                scrollX1 = 0;
                scrollX2 = -239;

                phase = 0;
                specialState = 0;
                wallX = 224;
                paddleY = 130;
                paddleLength = 55;
                ballSize = 12;
                ballX[0] = (short) (wallX - ballSize);
                ballY[0] = (short) (paddleY + paddleLength / 2 - ballSize / 2);
                ballCount = 1;
                ballLost[0] = 0;
                applyPattern(level);

                screenState = 1;
                paused = false;
                wakeLoop();
                

            } else if ((key == -7 && screenState == 1||key == -7 && screenState == 2)&& !quitting ) {
                            // Quit key on the playing or level-complete screen saves the game and
                            // goes to the menu. The saving flag is 0 while data is written and 1
                            // afterwards, and quitting stops a second press from saving again.
                            quitting = true;
                midlet.playTrack(7);
                GameStore.setSavingFlag("JumpingBall",0);


                paused = true;
                // With blankScreen set, this repaint shows a white screen while the save runs.
                blankScreen = true;
                repaint();
                
                if (screenState == 1) 
                {
                   
                    if (inPlay) {

                        GameStore.setInPlay("JumpingBall",1);
                    } else {

                            GameStore.setInPlay("JumpingBall",0);
                    }
                    // Type 1 save: every field that restoreGame's type 1 branch reads back,
                    // including whether a ball was in flight.
                    GameStore.setSaveType("JumpingBall",1);
                    GameStore.saveProgress("JumpingBall",level, score, lives);
                    GameStore.setScreenState("JumpingBall",screenState);
                    GameStore.setSpecialState("JumpingBall",specialState);
                    GameStore.recordScore("JumpingBall",score);
                        GameStore.setPaddleY("JumpingBall",paddleY);
                        GameStore.setTimer("JumpingBall",restartTimer);
                        // board is flattened row by row into 36 bytes at index row * 6 + col, the
                        // order restoreGame's loop reads.
                        byte[] saved = new byte[6 * 6];
                    int byteIndex = 0;
                    for (int row = 0; row < 6; row++) 
                    {
                        for (int col = 0; col < 6; col++)
                         {
                            saved[byteIndex] = board[row][col];
                            byteIndex++;
                        }
                    }

                    GameStore.writeBytes(saved,  "JumpingBall",9, false);

                    GameStore.writeShorts( "JumpingBall",ballX, 3, 10);
                    GameStore.writeShorts( "JumpingBall",ballY, 3, 11);
                    GameStore.writeShorts("JumpingBall",targetX, 3, 12);
                    GameStore.writeShorts( "JumpingBall",targetY, 3, 13);
                   GameStore.writeBytes(ballDx, "JumpingBall",14, false);
                   GameStore.writeBytes(ballDy, "JumpingBall", 15, false);
                    GameStore.writeBytes(ballLost, "JumpingBall", 16, false);
                    midlet.returnToMenu(1);
                } else if (screenState == 2)
                 {

                        GameStore.setScreenState("JumpingBall",screenState);
                    // Type 2 save: only the counters, because the Next key rebuilds the board from
                    // level.
                    GameStore.setSaveType("JumpingBall",2);
                    GameStore.recordScore("JumpingBall",score);
                    GameStore.saveProgress("JumpingBall",level, score, lives);

                   midlet.returnToMenu(1);

                }
               GameStore.setSavingFlag("JumpingBall",1);

            } else if (key == -7 && screenState == 3||key == -7 && screenState == 4) 
            {

                // -7 on the game-over or win screen clears the save, records the score and exits
                // the application.
                midlet.playTrack(7);
                GameStore.setSaveType("JumpingBall",0);

                GameStore.recordScore("JumpingBall",score);
                midlet.exitApp();
            } else if (key == -6 && screenState == 3 || key== -6 && screenState == 4) 
            {

                // -6 on the game-over or win screen goes to the menu with nothing left to resume.
                midlet.playTrack(7);

                 paused = true;
                 blankScreen = true;
                 repaint();
                 GameStore.setSaveType("JumpingBall",0);
                 GameStore.recordScore("JumpingBall",score);
                 midlet.returnToMenu(1);
             }
    }

            
   /**
    * Moves each active ball one step and applies, in order: separation of touching balls, loss at
    * the bar, the bar's effect on vertical speed, side bounces, top and bottom bounces, loss
    * counting and life loss. It then runs the restart countdown and moves surviving balls into the
    * low slots.
    */
   public final void moveBalls() {

        // For each ball flagged by recordBallTarget, any speed component still pointing toward the
        // other ball's recorded centre is reversed, e.g. dx 7 with the target 5 pixels to its
        // right becomes -7, so touching balls move apart.
        if (specialState == 3) {
            for (int i = 0; i < ballCount; i++) {

                if (this.ballHit[i]) {
                   
                    int xDistance = this.targetX[i] - this.ballCenterX(i);
                    int yDistance = this.targetY[i] - this.ballCenterY(i);


                    if (ballDx[i] > 0 && xDistance > 0 || this.ballDx[i] < 0 && xDistance < 0) {
                        
                       
                        this.ballDx[i] = (byte) (-this.ballDx[i]);
                    }

                    if (this.ballDy[i] > 0 && yDistance > 0 || this.ballDy[i] < 0 && yDistance < 0) {
                         ballDy[i] = (byte) (-ballDy[i]);
                       
                    }

                    ballHit[i] = false;
                }
            }
        }

        for (int i = 0; i < ballCount; i++) {
            ballX[i] += ballDx[i];
            ballY[i] += ballDy[i];

            //LOST
            if (paddleY - ballY[i] >= ballSize && ballX[i] > wallX - ballSize || ballY[i] > paddleY + paddleLength && ballX[i] > wallX - ballSize) {
                // A ball past the bar column (x above wallX - ballSize) is lost when it misses the
                // bar's span: its top at least ballSize above the bar top, or below the bar
                // bottom. With the bar at 130, length 55 and size 12, that means y 118 or less, or
                // above 185.
                ballLost[i] = 1;
            }

            //DIRECTION CHECK
            if (ballX[i] > (wallX - ballSize) && ballLost[i] == 0) {
                // While a ball is at the bar column and not lost, paddleBounceDy sets its vertical
                // direction on every such pass.
                ballDy[i] = (byte) paddleBounceDy(i);

               }
            //LOST
            if (ballX[i] < 1 && phase == 0 && ballLost[i] == 0 || ballX[i] > wallX - ballSize && phase == 0 && ballLost[i] == 0) {

                // With the magnet, reaching the bar ends play and parks ball 0 against it instead
                // of bouncing.
                if (ballX[i] > wallX - ballSize && phase == 0 && specialState == 5) {
                    inPlay = false;
                    ballX[0] = (short) (wallX - ballSize);

                } else {
                    if (ballX[i] > wallX - ballSize && phase == 0) {
                        try {
                            midlet.playTrack(5);
                        } catch (Throwable throwable) {
                       }

                    }
                    // Reaching the bar lights it for one frame through effectPending.
                    if (ballX[i] >= wallX - ballSize && phase == 0) {
                        effectPending = true;
                    }

                    
                    ballDx[i] = (byte) (-ballDx[i]);
                    // A ball past the left edge is put back at x 1, so the reversed speed carries
                    // it inward on the next step.
                    if (ballX[i] < 1) {
                        short shift = (short) (1 - ballX[i]);
                        ballX[i] = (short) (ballX[i] +  shift);

                    }
                }
            }

            //OVER LINE
            if (ballY[i] < 35 && phase == 0 || (ballY[i] > 290 - ballSize && phase == 0)) {
                // Balls bounce between the lines drawn at y 30 and 290. y below 35 is set to 35,
                // and y above 290 - ballSize is set to 289 - ballSize, e.g. 283 becomes 277 for
                // size 12.
                ballDy[i] = (byte) (-ballDy[i]);

                if (ballY[i] < 35) {
                    short shift = (short) (35 - ballY[i]);
                    ballY[i] = (short) (ballY[i] +  shift);
                } else if (ballY[i] > 290 - ballSize) {
                    short shift = (short) ((ballY[i]) - (289 - ballSize));
                    ballY[i] = (short) (((ballY[i])) - shift);
                }
            }

            //LOST
            if (ballLost[i] == 1 && ballX[i] > wallX + 4 && lostBalls < i + 1 && restartTimer == 0) {
                // A lost ball is counted once it is more than 4 pixels beyond the bar column.
                // lostBalls < i + 1 limits the counting: with one ball, lostBalls goes from 0 to 1
                // and stays there.
                lostBalls++;
                // When the count reaches the number of active balls, one life is lost, the banner
                // starts and any bonus state ends; at zero lives the game-over screen is set.
                if (lostBalls == ballCount) {

                    lives--;
                    phase = 1;
                    bannerStart = true;
                   bannerFrames = 0;
                    specialState = 0;
                    if (lives == 0) {
                        
                        screenState = 3;
                        gameEnded = true;

                        try {
                         midlet.playTrack(3);
                } catch (Exception exception) {
                }

                    }
                }
            }
            // A ball still in play that went past the bar column is moved back onto it, e.g. x 216
            // becomes 212.
            if (ballX[i] > wallX - ballSize && ballLost[i] != 1) {
                   short shift = (short) (ballX[i] - (wallX - ballSize));
                   ballX[i] = (short) (ballX[i] - shift);    
                
               
            }
        }

        // Once all balls are lost with lives left, restartTimer counts passes and keeps counting
        // once it is above zero. At zero lives it jumps to 20, but screenState 3 then skips the
        // reset below.
        if (restartTimer > 0 || lostBalls == ballCount && lives >=1) {
          restartTimer++;

        } else {
           if (lives == 0) {
                restartTimer = 20;
            }
        }
        // After 20 passes, at least 0.8 s at the 40 ms wait, a single ball is parked on the bar
        // with normal length and normal state.
        if (restartTimer >= 20 && screenState != 3) {
            
            inPlay = false;
            specialState = 0;
            ballCount = 1;
            ballLost[0] = 0;
            paddleLength = 55;
            ballX[0] = (short) (wallX - ballSize);
            ballY[0] = (short) (paddleY + paddleLength / 2 - ballSize / 2);

            restartTimer = 0;
            lostBalls = 0;
            return;

        }


        // Two of three balls lost: the survivor is copied into slot 0, or stays there if slots 1
        // and 2 were the lost ones, and one ball remains.
        if (lostBalls == 2 && ballCount == 3 && screenState != 3) {
            if (ballLost[0] == 1 && ballLost[1] == 1) {
                ballX[0] = ballX[2];
                ballY[0] = ballY[2];
                ballDx[0] = ballDx[2];
                ballDy[0] = ballDy[2];
                
            } else if (ballLost[0] == 1 && ballLost[2] == 1) {
                ballX[0] = ballX[1];
                ballY[0] = ballY[1];
                ballDx[0] = ballDx[1];
                ballDy[0] = ballDy[1];
                
            }
            ballCount -= 2;
            ballLost[0] = 0;
            lostBalls = 0;
            return;
            
        }


        // One of two lost: if slot 0 was the lost one, slot 1 moves down into it.
        if (lostBalls == 1 && ballCount == 2 && screenState != 3) {
            if (ballLost[0] == 1) {
                ballX[0] = ballX[1];
                ballY[0] = ballY[1];
                ballDx[0] = ballDx[1];
                ballDy[0] = ballDy[1];
            }
            ballCount--;
            ballLost[0] = 0;
            lostBalls = 0;
            return;
            
        }


        // One of three lost: balls above the lost slot move down one place; if slot 2 was lost,
        // nothing moves.
        if (lostBalls == 1 && ballCount == 3 && screenState != 3) {
            if (ballLost[0] == 1) {
                ballX[0] = ballX[1];
                ballY[0] = ballY[1];
                ballDx[0] = ballDx[1];
                ballDy[0] = ballDy[1];
                ballX[1] = ballX[2];
                ballY[1] = ballY[2];
                ballDx[1] = ballDx[2];
                ballDy[1] = ballDy[2];
            } else if (ballLost[1] == 1) {
                ballX[1] = ballX[2];
                ballY[1] = ballY[2];
                ballDx[1] = ballDx[2];
                ballDy[1] = ballDy[2];
            }
            lostBalls = 0;
            ballLost[0] = 0;
            ballLost[1] = 0;
           
            ballCount--;
          
        }
      
    }
  

    /**
     * Returns true and changes the ball's speed when ball ball touches the cell at column col, row
     * row. The first four tests catch the ball straddling a corner of the cell and reverse both
     * components. The next four catch it within ballSize outside one edge while moving toward it
     * and reverse only the component across that edge. The first test that matches decides the
     * result.
     */
    public final boolean bounceOffBrick(int col, int row, int ball) {
        try {
            // Example: col 2, row 3 has its top-left corner at (57, 160).
            if (ballX[ball] < col * cellSpanX + boardX && ballX[ball] + ballSize > col * cellSpanX + boardX && ballY[ball] < row * cellSpanY + boardY && ballY[ball] + ballSize > row * cellSpanY + boardY) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                ballDy[ball] = (byte) (-ballDy[ball]);
                
                //LEFT TOP
                return true;
                
            
        
            } else if (ballX[ball] < col * cellSpanX + boardX && ballX[ball] + ballSize > col * cellSpanX + boardX && ballY[ball] < row * cellSpanY + boardY + cellSpanY && ballY[ball] + ballSize > row * cellSpanY + cellSpanY + boardY) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                ballDy[ball] = (byte) (-ballDy[ball]);
                
                //LEFT BOTTOM
                return true;
                
            
            
            } else if (ballX[ball] < col * cellSpanX + boardX + cellSpanX && ballX[ball] + ballSize > col * cellSpanX + cellSpanX + boardX && ballY[ball] < row * cellSpanY + boardY && ballY[ball] + ballSize > row * cellSpanY + boardY) {
                ballDx[ball] = (byte) (-ballDx[ball]);
                ballDy[ball] = (byte) (-ballDy[ball]);
                
                //RIGHT TOP
                return true;
                
            
            
            } else if (ballX[ball] < col * cellSpanX + boardX + cellSpanX && ballX[ball] + ballSize > col * cellSpanX + cellSpanX + boardX && ballY[ball] < row * cellSpanY + cellSpanY + boardY && ballY[ball] + ballSize > row * cellSpanY + cellSpanY + boardY) 
            {
             
                ballDx[ball] = (byte) (-ballDx[ball]);
                ballDy[ball] = (byte) (-ballDy[ball]);
                //RIGHT BOTTOM
                return true;
                
            
            
            } else if (ballX[ball] > col * cellSpanX + boardX - ballSize && ballX[ball] < col * cellSpanX + boardX && ballDx[ball] > 0 && ballY[ball] > row * cellSpanY + boardY - ballSize && ballY[ball] < row * cellSpanY + boardY + cellSpanY) 
            {

                //HORIZONTAL LEFT PART
                ballDx[ball] = (byte) (-ballDx[ball]);
                // Left-edge case: for column 2 (left edge at 57) and size 12, x from 46 to 56
                // while dx is positive.
                return true;
                
            
            } else if (ballX[ball] < col * cellSpanX + boardX + cellSpanX && ballX[ball] > col * cellSpanX + boardX + cellSpanX - ballSize && ballDx[ball] < 0 && ballY[ball] > row * cellSpanY + boardY - ballSize && ballY[ball] < row * cellSpanY + boardY + cellSpanY) 
            {
              
                //HORIZONTAL RIGHT PART
                ballDx[ball] = (byte) (-ballDx[ball]);
                return true;
                
            
            } else if (ballY[ball] > row * cellSpanY + boardY - ballSize && ballY[ball] < row * cellSpanY + boardY && ballDy[ball] > 0 && ballX[ball] > col * cellSpanX + boardX - ballSize && ballX[ball] < col * cellSpanX + boardX + cellSpanX) 
            {

               //VERTICAL UP PART
                ballDy[ball] = (byte) (-ballDy[ball]);
                return true;
                
            
            } else if (ballY[ball] < row * cellSpanY + boardY + cellSpanY && ballY[ball] > row * cellSpanY + boardY + cellSpanY - ballSize && ballDy[ball] < 0 && ballX[ball] > col * cellSpanX + boardX - ballSize && ballX[ball] < col * cellSpanX + boardX + cellSpanX) 
            {

                //VERTICAL DOWN PART
                ballDy[ball] = (byte) (-ballDy[ball]);
              
                return true;
                
            
            }
            // No corner or edge contact: speeds are left unchanged.
            return false;
        } catch (Exception exception) {
            // Any exception here is shown in an Alert and counted as no hit.
            Alert alert = new Alert("Title", exception.getMessage(), null, AlertType.INFO);
            JumpingBall.display.setCurrent(alert, this);
            return false;
        }
    }

    /**
     * For each ball, scans the board column by column and handles at most one hit per column. Each
     * hit scores 100 and then applies what the cell holds. In the three-ball state, touching pairs
     * are then marked for moveBalls.
     */
    private final void handleBrickCollisions() {
       
        int hits = 0,ricochet;
        // A new Random is created on every call, which is every loop pass while in play.
        Random random = new Random();
        for (int i = 0; i < ballCount; i++) {
            hits = 0;
            for (int col = 0; col < boardSize; col++) {
                for (int row = 0; row < boardSize; row++) {
                    // Empty cells are skipped before bounceOffBrick is called, since that call
                    // already flips the speed when it reports a hit.
                    if (board[col][row] == 0 || !bounceOffBrick(col, row, i)) 
                    {
                        continue;
                    }
                    
                   
                    // ricochet is the opposite of the speed after this hit's flip. On a second hit
                    // in another column it cancels the double flip: dy 7 becomes -7 on the first
                    // hit and 7 again on the second, and hits == 2 then sets -7, so the ball
                    // bounces once.
                    ricochet = -ballDy[i];
                    hits++;
                    if (hits == 2) {
                       
                    
                    ballDy[i] = (byte) (ricochet);
                      
                    }
                    score += 100;
                    // Codes 1 to 4 are bricks. Code 4 needs two hits: it drops to 2 with no bonus
                    // roll.
                    if (board[col][row] <= 4) {


                        if (board[col][row] == 4) {

                                board[col][row] = 2;
                            break;

                        }
                    
                         // each tile has a chance to leave a bonus
                        byte roll = (byte) Math.abs(random.nextInt() % 100);
                        // roll is in 0..99, so 71..99 gives a 29 in 100 chance that the cell turns
                        // into a bonus.
                        if (roll > 70) 
                        {
                            byte bonus;
                            // Draws 0 to 13 until the value exceeds 5, giving a bonus code from 6
                            // to 13. An extra life is refused while lives is 5 or more, and
                            // three-ball (7) is always refused, so a brick never leaves a 7.
                            for (bonus = (byte) Math.abs(random.nextInt() % 14); bonus <= 5; bonus = (byte) Math.abs(random.nextInt() % 14));
                            if (bonus == 6 && lives >= 5 || bonus == 7) {
                                board[col][row] = 0;
                                break;

                            }
                            board[col][row] = bonus;

                        } else {
                            board[col][row] = 0;

                        }

                    } else if (board[col][row] == 5)
                     {
                        // A bomb clears a plus shape, the neighbours along the first index and
                        // along the second, skipping positions off the board. The centre becomes
                        // 14 so that paint draws the blast.
                        for (int c = col - 1; c <= col + 1; c++) 
                        {
                            if (c >= 0 && c < boardSize) 
                            {
                                board[c][row] = 0;

                            }
                        }
                        for (int r = row - 1; r <= row + 1; r++)
                        {
                            if (r >= 0 && r < boardSize) 
                            {
                                board[col][r] = 0;

                            }
                        }
                        board[col][row] = 14;
                        specialState = 1;
                    } else {
                        if (board[col][row] == 6) 
                        {
                            board[col][row] = 0;

                            // Extra life: lives grows by one and the cell is cleared.
                            lives++;
                        } else if (board[col][row] == 7) 
                        {
                            //THREE BALL
                           
                            ballX[1] = ballX[0];
                            // Balls 1 and 2 start where ball 0 is, with its horizontal speed, and
                            // spread vertically: positive dy gives -5 and 0, negative gives 5 and
                            // 0, and 0 gives -5 and 5.
                            ballY[1] = ballY[0];
                            ballX[2] = ballX[0];
                            ballY[2] = ballY[0];
                            ballDx[1] = ballDx[0];
                            ballDx[2] = ballDx[0];
                            ballLost[0] = 0;
                            ballLost[1] = 0;
                            ballLost[2] = 0;

                            if (ballDy[0] > 0) 
                            {
                                ballDy[1] = -5;
                                ballDy[2] = 0;

                            } else if (ballDy[0] < 0) 
                                {
                                    ballDy[1] = 5;
                                    ballDy[2] = 0;


                                } else if (ballDy[0] == 0) 
                                {

                                    ballDy[1] = -5;
                                    ballDy[2] = 5;
                                }
                                specialState = 3;
                                board[col][row] = 0;

                            } else if (this.board[col][row] == 8) {

                                this.board[col][row] = 0;
                                //BIG ball
                                this.specialState = 4;
                            } else if (this.board[col][row] == 9) 
                            {
                                this.board[col][row] = 0;

                               //magnet
                                this.specialState = 5;

                            } else { if (this.board[col][row] == 10) 
                                    {
                                     //random bonus
                                        byte bonus;
                                        // The random-bonus cell is replaced by another bonus
                                        // instead of being cleared. A refused draw (an extra life
                                        // at 5 or more lives, or three-ball) becomes the big-ball
                                        // cell 8, so something stays in the cell until it is hit
                                        // again.
                                        for (bonus = (byte) Math.abs(random.nextInt() % 14);bonus <= 5;bonus = (byte) Math.abs(random.nextInt() % 14));
                                            if (bonus == 6 && this.lives >= 5
                                        || bonus == 7) {
                                            this.board[col][row] = 8;
                                    } else {
                                        this.board[col][row] = bonus;

                                    }
                                    } else if (this.board[col][row] == 11) {
                                        // x2 doubles the score including the 100 just added, e.g.
                                        // 1900 + 100 = 2000 becomes 4000.
                                        this.board[col][row] = 0;
                                        //X2
                                        this.score *= 2;

                                  } else 
                                   {
                                           if (this.board[col][row] == 12) {
                                           this.board[col][row] = 0;
                                    //expand pact
                                        this.specialState = 8;

                                    }else 
                                     {
                                        if (this.board[col][row] == 13) 
                                      {
                                        this.board[col][row] = 0;
                                       //Contract
                                      this.specialState = 9;
                
                                    }

                                    }
                               }  

                    

                     }
                   }

                    // Leaves the row loop after any hit, so the next column is still tested for
                    // this ball.
                    break;
                    
                }
            }
        }
        // Every ordered pair is checked, so both balls of a touching pair get a target;
        // recordBallTarget keeps the first target until moveBalls clears the flag.
        if (specialState == 3) {
            for (int i1 = 0; i1 < ballCount; i1++) {
                for (int j1 = 0; j1 < ballCount; j1++) {
                    if (i1 != j1 && ballsOverlap(i1, j1)) {
                        recordBallTarget(i1,j1);
                        recordBallTarget(j1,i1);
                       
                    }
                }
            }

        }
    }

    /**
     * Returns the floor of the square root of a non-negative i: halve the guess i / 2 until its
     * square is at most i, then count up. For 50 the guesses are 25, 12, 6, then 7 and 8; 64
     * exceeds 50, so 7 is returned. 0 and 1 return themselves.
     */
    public static final int integerSqrt(int i) {
        
        int root = i / 2;
        do {
            if (root * root <= i) {
                break;
            }
            root /= 2;
        } while (true);
        for (; root * root < i; root++);
        if (root * root == i) {
            return root;
        } else {
            return root - 1;
        }
    }

    /**
     * Returns the vertical speed a ball gets from the bar: 7 when the ball centre is
     * below the bar centre, -7 when above, and 0 when level. Example: bar at 130, length 55 gives
     * centre 157; a parked ball at 151 has centre 157, so it serves flat.
     */
    final int paddleBounceDy(int i) {
        int ballCenter = ballCenterY(i);
        int barCenter = paddleY + paddleLength / 2;
        if ((barCenter - ballCenter) == 0) {
            return 0;
        }
        if (ballCenter > barCenter) {
            return 7;
        } else {
            return -7;
        }
    }

    /**
     * Centres closer than ballSize, measured by integerSqrt, count as overlapping. Centres 9 and 8
     * apart give sqrt(145) = 12, which is not below 12, so at size 12 they do not overlap.
     */
    final boolean ballsOverlap(int i, int j) {
        int dx = ballCenterX(i) - ballCenterX(j);
        int dy = ballCenterY(i) - ballCenterY(j);
        if (integerSqrt((dx * dx + dy * dy)) < ballSize) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the centre of ball whom as the point ball who should move away from; while the flag
     * is set, later calls for the same who are ignored.
     */
    public final void recordBallTarget(int who, int whom) {
        if (!ballHit[who]) {
            targetX[who] = (short) (ballCenterX(whom));
            targetY[who] = (short) (ballCenterY(whom));
            
            
            ballHit[who] = true;

            
        }
    }

  
    /**
     * Moves the bar up by paddleStep while its top is above 38, so from 130 it stops at 35.
     */
    public final void movePaddleUp() {
                  
        if (paddleY > 38) 
        {

            paddleY -= paddleStep;
            paddleOffset = ballCenterY(0) - paddleY;

            // A parked ball is pulled up only once the bar top is more than one bar length above
            // its centre, so it rides near the bar's lower end. With the magnet, a parked ball
            // inside the bar's span moves with it.
            if (Math.abs(paddleOffset) > paddleLength && !inPlay || specialState == 5 && !inPlay && ballY[0] >= paddleY && ballY[0] < (paddleY + paddleLength) - ballSize) {
                ballY[0] = (short) (ballY[0] - paddleStep);

               
            }
        }
    }

    /**
     * The limit is 290 - paddleLength - 25: with length 55 the bar, moving from 130 in steps of 5,
     * stops at 210, so its span ends at 265.
     */
    public final void movePaddleDown() {
        
        if (paddleY < (290 - paddleLength - paddleStep) - 20) 
        {
            
            // A parked ball is pushed down once the bar top has reached or passed the ball's top.
            // The test runs before the bar moves, so the ball rides on the bar's upper end.
            if(paddleY >= ballY[0] && !inPlay || specialState == 5 && !inPlay && ballY[0] >= paddleY && ballY[0] < (paddleY + paddleLength) - ballSize)
            {
                ballY[0] =(short) (ballY[0] + paddleStep);

            }

             paddleY += paddleStep;
           
            
        }
    }

    /**
     * Draws digits right to left from one strip image with glyphs 8 pixels apart. The clip opens a
     * 10 by 30 window at the digit's spot, and the strip is shifted left by 8 times the digit. For
     * score 305 at x 10: 5 at 26 with the strip at -14, 0 at 18, and 3 at 10 with the strip at
     * -14.
     */
    public final void drawScore(Graphics g,int x, int y, int score, int digits,Image numbersImage) {
       int digit;
       

       int digitX = x + 8 * (digits - 1);
       
        for (int i = 0; i < digits; i++) 
        {
            digit = score % 10;
            g.setClip(digitX, y, 10, 30);
            if (numbersImage != null) {
              g.drawImage(numbersImage, digitX - digit * 8, y, Graphics.LEFT |  Graphics.TOP);
            }
            score /= 10;
            digitX -= 8;

            
            
        }
        // Resets the clip to a 240 by 320 area so later drawing is not cut off.
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Draws the normal bar: the top piece at paddleY, then middles pieces 16 pixels apart, then
     * the bottom piece.
     */
    public final void drawPillarDown(Graphics g,int middles) {
        
        byte index = 0;
        if (topImage != null) {
            g.drawImage(topImage, this.wallX,this.paddleY,  Graphics.TOP|Graphics.LEFT);

        }

        if (midImage != null) {

            for (index = 1; index <= middles; index++) {

                g.drawImage(midImage, this.wallX, this.paddleY + (index * 16), Graphics.TOP|Graphics.LEFT);
               }
        }
        if (botImage != null) {

            // After the loop index is middles + 1, so the bottom piece sits below the last middle
            // one. If midImage is missing it is drawn at paddleY.
            g.drawImage(botImage, this.wallX, this.paddleY + (index * 16),Graphics.TOP|Graphics.LEFT);

        }

    }

    /**
     * Same layout as drawPillarDown using the *-0 images, drawn for the single frame after
     * effectPending is set.
     */
    public final void drawPillarUp(Graphics g,int middles) {
        byte index = 0;
       
        
        if (topZeroImage != null) {
            g.drawImage(topZeroImage, this.wallX,this.paddleY,  Graphics.TOP|Graphics.LEFT);

        }

        if (midZeroImage != null) {

            for (index = 1; index <= middles; index++) {

                g.drawImage(midZeroImage, this.wallX, this.paddleY +  (index * 16),Graphics.TOP|Graphics.LEFT);

            }
        }
        if (botZeroImage != null) {

            g.drawImage(botZeroImage, this.wallX, this.paddleY + (index * 16),Graphics.TOP|Graphics.LEFT);

               
        }

    }

    /**
     * Runs when the canvas is shown: clears pause, the white screen and quitting, then starts the
     * loop thread the first time or wakes the parked one.
     */
    public final void showNotify() {
        paused = false;
        blankScreen = false;
        quitting = false;

        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
            return;
        } else {
            wakeLoop();

            return;
        }

    }

    /**
     * The loop parks on its next pass and stays parked until showNotify wakes it.
     */
    public final void hideNotify() {
        paused = true;
    }

    
    /**
     * Any non-zero cell keeps the level going, including a 14 still waiting for its blast frame.
     */
    public final void checkLevelClear() {
        
        int i = 1;
        for (int j = 0; j < boardSize; j++) {
            for (int k = 0; k < boardSize; k++) {
                if (board[j][k] != 0) {
                    i = 0;
                }
            }

        }
        // On an empty board the last frame is painted first. Then the level-complete screen is
        // set, and keys stay blocked until paint has drawn it.
        if (i == 1) {
           repaint();
            serviceRepaints();
            screenState = 2;
            gameEnded = true;

        }
        // level is advanced here, so the Next key and a type 2 save already hold the next level;
        // passing level 5 sets the win screen.
        if (screenState == 2) {
            GameStore.recordScore("JumpingBall",score);
            level++;
            if (level == 6) {
                screenState = 4;
                try {
                    midlet.playTrack(4);
                } catch (Exception exception) {
                }

            } else {
                try {
                    
                    midlet.playTrack(2);
                } catch (Exception exception) {
                }
            }
            // Clearing inPlay stops run from calling this method again, so level is advanced only
            // once per clear.
            inPlay = false;

        }
    }
}
