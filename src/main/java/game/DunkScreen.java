/*
 * Runs a dunk contest as one full-screen frame built around a byte state machine. setState does
 * each state's entry work, tick advances timers and CPU scoring, paint draws the current state,
 * and keyPressed moves between states. Per dunk, play runs through the standings (0), the human
 * move and finisher pickers (1, 2), the dunk card (3), frame loading (7), the jump (8) and the
 * judged result (11), then the round and final summaries (12, 13). Scores live in
 * context.dunkScores: one row per entrant, columns 0 to 2 for attempts and 3 for the total, with
 * -1 meaning unscored.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import mlib2.core.Accumulator;
import mlib2.core.Painter;
import mlib2.core.SoundPlayer;
import mlib2.framework.Dispatcher;
import mlib2.framework.Frame;

/**
 * Implements the Frame methods: activate and deactivate bracket the screen's use, tick and paint
 * run per frame, keyPressed and keyReleased take input, and hide moves a live dunk into the pause
 * menu.
 */
public final class DunkScreen implements Frame {

    // Navigation and shared resources
    Dispatcher dispatcher;
    /**
     * Taken from context at construction; playCrowdSound and playResultSound only use it when
     * soundEffectsEnabled is set.
     */
    SoundPlayer sound;
    /**
     * Shared game state: roster, mode and stat tables are read from it, and scores, records,
     * unlocks and themes are written back to it.
     */
    GameState context;

    // UI menus and fonts
    OptionsMenu header, pauseMenu, optionsMenu, confirmMenu;
    /**
     * The large font from context; its height sets the row spacing of the standings lists, which
     * are text.height + 2 apart.
     */
    BitmapFont text;

    // Screen and layout
    int screenWidth, screenHeight;
    /**
     * Background offset in pixels, added to every court-anchored drawing (court, judges, crowd,
     * hoop, dunker, bubbles) so they scroll together.
     */
    int scrollX, scrollY;
    /**
     * Column 0 of the current entrant's playerStats row; drawHud multiplies it by 30 to pick the
     * logo tile. It is refreshed wherever playerIndex changes to a real row.
     */
    int teamIndex;

    // Background and overlays
    Image background, hudImage, bubbleImage, arrowImage;

    // Timers
    Accumulator inputTimer, resultTimer;

    // Actors
    Judge[] judges = new Judge[5];
    /**
     * Holds the four directional moves and the finisher from the card, loads animation frames,
     * runs the jump and reports progress through trickState.
     */
    TrickSequencer dunkCard;
    /**
     * Updated by this screen while dunkCard.ballVisible is false, and reused by drawOption as the
     * check mark beside picked moves.
     */
    Ball ball;
    /**
     * Reset when a jump starts and animated only after a made dunk.
     */
    Hoop hoop;
    /**
     * Its flashes are enabled only while dunkCard.trickState is 3.
     */
    FlashStrip crowd;

    // Player selection state
    boolean[] selectedMoves = new boolean[11];
    /**
     * One flag per legend id passed to unlockLegend, set when an unlock succeeds; any true flag
     * routes to the unlock roll (state 14), whose key handler clears them all.
     */
    boolean[] unlocked = new boolean[12];
    /**
     * selectedCount tracks the true entries of selectedMoves (0 to 4); finisher is a trickNames
     * index from 11 to 14; cursorIndex is the highlighted row of whichever picker is showing.
     */
    byte selectedCount, finisher, cursorIndex;
    /**
     * Set by RANDOM SELECTION: state 3's entry then throws away manual picks and draws four moves
     * and a finisher, and Back from the card returns to the move grid rather than the finisher
     * grid.
     */
    boolean randomFill;

    // Round progression indices
    byte dunkIndex, roundIndex, playerIndex;
    /**
     * Entrant id whose frames dunkCard currently holds, compared on entering state 7 to decide
     * whether to clear them.
     */
    int loadedPlayer;

    // State machine
    byte state, previousState, returnState;

    /**
     * Copies shared references and the screen size from context and builds the four menus; images
     * and actors are created in activate. resultTimer's 7500 ms threshold is how long the judged
     * result stays up before tick records it.
     */
    DunkScreen(GameState context, Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.context = context;
        sound = context.soundPlayer;
        screenWidth = context.screenWidth;
        screenHeight = context.screenHeight;
        text = context.fontLarge;

        // Instantiate menus with matching style arguments
        header = new OptionsMenu(this.context, (byte) 0);
        pauseMenu = new OptionsMenu(this.context, (byte) 2);
        optionsMenu = new OptionsMenu(this.context, (byte) 3);
        confirmMenu = new OptionsMenu(this.context, (byte) 4);

        loadedPlayer = -1;
        inputTimer = new Accumulator();
        resultTimer = new Accumulator(7500);
    }

    // Lifecycle
    public final void activate() {
        // Unlock flag for practice mode
        if (context.gameMode == 3 && context.unlockLegend(8)) {
            unlocked[8] = true;
        }

        pauseMenu.padding = 2;
        optionsMenu.padding = 2;

        // Load backgrounds and overlay images
        try {
            // An IOException at any image ends the remaining loads and is ignored, so images after
            // the failing one keep their previous value, which is null after deactivate.
            background = Image.createImage("/bg.png");
            hudImage = Image.createImage("/HUD.png");
            bubbleImage = Image.createImage("/textbubble.png");
            arrowImage = Image.createImage("/textarrow.png");
        } catch (IOException e) {
        }

        // Initialize judges, hoop, crowd flashes and ball
        int i = 0;
        // Five judges, one per mark in judgeMarks.
        do {
            // Each judge is given its index, the same index used for judgeMarks, judgeLeanings and
            // the bubble order.
            judges[i] = new Judge(context, (byte) i);
        } while (++i < 5);

        hoop = new Hoop(context);
        crowd = new FlashStrip(context);
        ball = new Ball(context);
        // dunkCard is built after ball because it takes that same Ball instance, which this screen
        // also updates and draws.
        dunkCard = new TrickSequencer(context, ball);
        teamIndex = GameState.playerStats[context.entrants[0]][0];
        // resetRound clears scores, records and perfect counts and, in mode 2, sets eight entrants
        // before state 0 sizes its header from entryCount.
        resetRound();

        int j = 0;
        do {
            selectedMoves[j] = false;
        } while (++j < 11);

        selectedCount = 0;
        finisher = 0;
        cursorIndex = 0;
        randomFill = false;
        sound.stopCurrent();
        // setState(0) below overwrites previousState with the old state; returnState keeps 19, a
        // value no case here handles, until the pause menu stores a real one.
        previousState = returnState = 19;
        setState((byte) 0);
    }

    /**
     * Drops the four images so they can be collected; activate loads them again. Actors, menus and
     * contest state stay referenced.
     */
    public final void deactivate() {
        arrowImage = null;
        bubbleImage = null;
        hudImage = null;
        background = null;
        System.gc();
    }

    // State transitions
    final void setState(byte nextState) {
        // All three popup menus are emptied on every transition, so each case that shows one adds
        // its entries afresh and labels do not pile up on re-entry.
        pauseMenu.reset();
        optionsMenu.reset();
        confirmMenu.reset();
        switch (nextState) {
            case 0: // Active play / attempt entry
                context.sortRows(3, true);
                header.width = 166;
                // One text row per entrant plus two for the headline, each text.height + 2 tall.
                // Example: text.height 8 and four entrants give 10 * 6 = 60 px.
                header.height = (text.height + 2) * (context.entryCount + 2);

                // Clear attempt tokens
                if (dunkIndex == 0) {
                    // At the first dunk of a round every cell, total included, is zeroed before
                    // the active column is marked, so each round's totals start from zero.
                    for (int row = 0; row < context.entryCount; row++) {
                        int col = 0;
                        do {
                            context.dunkScores[row][col] = 0;
                        } while (++col < 4);
                    }
                }

                // Tag the active attempt slot
                for (int slot = 0; slot < context.entryCount; slot++) {
                    // -1 in the active column is what paint shows as CPU or nP instead of a
                    // number, and what drawHud shows as 0.
                    context.dunkScores[slot][dunkIndex] = -1;
                }

                // Begin with first roster slot
                playerIndex = 0;
                teamIndex = GameState.playerStats[context.entrants[playerIndex]][0];
                // From row 0, tick scores one CPU row each time this 200 ms threshold is reached,
                // until it meets a human row.
                inputTimer.setThreshold(200);
                inputTimer.reset();
                context.setSoftKeys("Back", "Select");
                break;

            case 1: // Move selection grid
                // The grid always opens empty, so Back from the finisher grid or from a random
                // card discards earlier picks.
                randomFill = false;
                int m = 0;
                do {
                    selectedMoves[m] = false;
                } while (++m < 11);
                selectedCount = 0;
                cursorIndex = 0;
                break;

            case 3: // Summary confirm card
                // Four slots start at 15, the value paint and the flight keys treat as an empty
                // direction, so a card with fewer than four picks keeps 15 in the unused slots.
                byte[] buffer = new byte[4];
                
                //Sentinel for empty card
                int b = 0;
                do {
                    buffer[b] = (byte) 0xF;
                } while (++b < 4);

                // Manual picks are cleared first; repeated remainders are skipped, so drawing
                // continues until four distinct moves are marked.
                if (randomFill) {
                    int r = 0;
                    do {
                        selectedMoves[r] = false;
                    } while (++r < 11);
                    selectedCount = 0;
                    int count = 0;
                    int nextMove;
                    do {
                        nextMove = context.random.nextInt() % 11;
                        if (!selectedMoves[nextMove]) {
                            selectedMoves[nextMove] = true;
                            selectedCount++;
                        }
                    } while (selectedCount < 4);
                }

                // Collect active moves into the buffer
                int k = 0;
                // Picked move indexes are packed in ascending order into the front of buffer; the
                // pickers allow at most four, so k stays within the four slots.
                int t = 0;
                do {
                    if (selectedMoves[t]) {
                        buffer[k++] = (byte) t;
                    }
                } while (++t < 11);

                // Shuffle
                int q = 0;
                // Each position swaps with a remainder-chosen position, scattering moves and empty
                // markers over the four directions. Example: buffer 2, 5, 15, 15 with draws 3, 0,
                // 1, 2 ends as 5, 15, 2, 15.
                do {
                    int temp = buffer[q];
                    int swapIdx = context.random.nextInt() % 4;

                    // Form a swap
                    buffer[q] = buffer[swapIdx];
                    buffer[swapIdx] = (byte) temp;
                } while (++q < 4);

                // Sequencer array layout: [left, up, right, down]
                dunkCard.leftMove = buffer[0];
                dunkCard.upMove = buffer[1];
                dunkCard.rightMove = buffer[2];
                dunkCard.downMove = buffer[3];

                // In random-fill mode, pick a random finisher
                if (randomFill) {
                    finisher = (byte) ((context.random.nextInt() % 4) + 11);
                }
                dunkCard.okMove = finisher;
                break;

            case 7: // Loading phase
                // Frames are cleared only when the player changes; a player dunking twice in a row
                // reuses frames already loaded. loadedPlayer starts at -1, so the first load always
                // clears.
                if (loadedPlayer != context.entrants[playerIndex]) {
                    dunkCard.clearFrames();
                }
                loadedPlayer = context.entrants[playerIndex];

                // Apply per-player palette
                context.applyRowTheme(GameState.playerStats[context.entrants[playerIndex]][12]);
                context.applyPanelTheme(GameState.playerStats[context.entrants[playerIndex]][11]);
                context.applyButtonTheme(GameState.playerStats[context.entrants[playerIndex]][0]);
                // loadStep restarts at zero; tick calls loadNextFrame each frame until it reports
                // completion, and the loading bar grows with loadStep.
                dunkCard.loadStep = 0;
                context.setSoftKeys(null, null);
                break;

            case 8: // Jump / flight
                // tick accumulates toward this 1000 ms threshold from a fresh reset, and
                // keyPressed forwards moves to dunkCard only once inputTimer.isReached.
                inputTimer.setThreshold(1000);
                inputTimer.reset();
                // Stats columns 1, 3 and 2 are passed to start in that order.
                byte jumpAttr = (byte) GameState.playerStats[context.entrants[playerIndex]][1];
                byte animSpeed = (byte) GameState.playerStats[context.entrants[playerIndex]][3];
                byte throwSpeed = (byte) GameState.playerStats[context.entrants[playerIndex]][2];
                dunkCard.start(jumpAttr, animSpeed, throwSpeed);
                hoop.reset();
                context.setSoftKeys(null, null);
                break;

            case 9: // Pause menu
                pauseMenu.addLabel("Resume");
                pauseMenu.addLabel("Restart");
                pauseMenu.addLabel("Options");
                pauseMenu.addLabel("Quit");
                pauseMenu.setPosition(screenWidth, screenHeight, true);
                context.setSoftKeys("Back", "Select");
                break;

            case 10: // Options
                if (context.musicEnabled) {
                    optionsMenu.addValueOption("Music", (byte) 1, 2, 0);
                } else {
                    optionsMenu.addValueOption("Music", (byte) 1, 2, 1);
                }

                if (context.soundEffectsEnabled) {
                    optionsMenu.addValueOption("Sound FX", (byte) 1, 2, 0);
                } else {
                    optionsMenu.addValueOption("Sound FX", (byte) 1, 2, 1);
                }

                optionsMenu.appliesInGame = true;
                optionsMenu.setPosition(screenWidth, screenHeight, true);
                context.setSoftKeys("Back", "Save");
                break;

            case 11: // Result summary
                inputTimer.setThreshold(200);
                
                // Seed judges with score bands
                int j = 0;
                do {
                    judges[j].setMessage(context.random.nextInt() % 2000, context.judgeLeanings[j], context.dunkMade);
                } while (++j < 5);
                
                // resultTimer restarts here; drawBubble stages the judges' bubbles from its
                // elapsed time, and tick records the dunk once it passes 7500 ms.
                resultTimer.reset();
                // playResultSound sums judgeMarks as they stand on entry to pick a line.
                playResultSound(context.dunkMade);
                if (context.dunkMade) {
                    hoop.startAnimation();
                }
                break;

            case 12: // Round summary
                header.width = 166;
                header.height = (text.height + 2) * (context.entryCount + 2);
                // sortRows is given dunkIndex, the dunkScores column this summary lists.
                context.sortRows(dunkIndex, false);
                context.setSoftKeys("Back", "Select");
                break;

            case 13: // Final summary
                header.width = 166;
                header.height = (text.height + 2) * (context.entryCount + 2);
                // Totals are recomputed before sorting so column 3 holds the final result of each
                // row when the rows are ordered.
                computeScores();
                context.sortRows(3, false);
                context.setSoftKeys("Back", "Select");
                break;

            case 16: // Retry / rematch prompt
                // Practice mode (gameMode 3) asks to retry, other modes to rematch; keyPressed
                // then acts on confirmMenu.selected.
                if (context.gameMode == 3) {
                    confirmMenu.addLabel("  Retry?  ");
                } else {
                    confirmMenu.addLabel("Rematch?");
                }
                confirmMenu.setPosition(screenWidth, screenHeight, true);
                break;

            case 17: // Winner banner
                header.width = 166;
                // Room for the headline, a gap and one name.
                header.height = (text.height + 2) * 3;
                break;

            case 18: // Confirm quit
                confirmMenu.addLabel("Exit to Main Menu?");
                confirmMenu.setPosition(screenWidth, screenHeight, true);
                context.setSoftKeys("Back", "Select");
                break;

            default:
                break;
        }
        // header is repositioned after every transition, picking up any width and height the case
        // above set.
        header.setPosition(screenWidth, screenHeight, true);
        
        // Request a redraw
        dispatcher.markDirty();
        // previousState keeps the state being left; the pause menu's Resume and Back restore it,
        // and state 13 checks it for 16.
        previousState = state;
        state = nextState;
    }

    // Round and contest resets
    final void resetRound() {
        // Both tables start at -1, so any score of zero or more outranks a reset slot in the
        // top-five promotion.
        for (int row = 0; row < context.entryCount; row++) {
            int col = 0;
            do {
                context.dunkScores[row][col] = -1;
                context.bestDunks[row][col] = -1;
            } while (++col < 4);
        }
        
        dunkIndex = 0;
        roundIndex = 0;
        playerIndex = 0;
        teamIndex = GameState.playerStats[context.entrants[playerIndex]][0];
        // perfectRounds holds one count per roster row, eight in all, matching the largest field
        // mode 2 sets below.
        int k = 0;
        do {
            context.perfectRounds[k] = 0;
        } while (++k < 8);

        // Mode 2 starts with eight contestants
        if (context.gameMode == 2) {
            context.entryCount = 8;
        }
    }

    /**
     * Moves to the next roster row. playerIndex may reach entryCount, which state 0 treats as
     * every row done; teamIndex is only read for a real row.
     */
    final void advancePlayer() {
        playerIndex++;
        if (playerIndex < context.entryCount) {
            teamIndex = GameState.playerStats[context.entrants[playerIndex]][0];
        }
    }

    /**
     * Fills column 3 of every row from the attempt columns according to dunksPerRound. It runs
     * after each judged dunk as well as for the final summary, so column 3 is a running total
     * mid-round.
     */
    final void computeScores() {
        for (byte row = 0; row < context.entryCount; row++) {
            switch (context.dunksPerRound) {
                // Any dunksPerRound other than 2 or 3 is treated as a single attempt.
                default: // Single attempt: carry the score over
                    context.dunkScores[row][3] = context.dunkScores[row][0];
                    break;
                case 2: // Two attempts: sum both tries
                    context.dunkScores[row][3] = context.dunkScores[row][0] + context.dunkScores[row][1];
                    break;
                case 3: // Three attempts: drop the worst
                    // Attempt 0 is dropped when no other is lower, so a tie for lowest drops one
                    // of the tied attempts. Example: 30, 45, 40 drops the 30 and totals 85.
                    if (context.dunkScores[row][0] <= context.dunkScores[row][1] && context.dunkScores[row][0] <= context.dunkScores[row][2]) {
                        context.dunkScores[row][3] = context.dunkScores[row][1] + context.dunkScores[row][2];
                    } else if (context.dunkScores[row][1] < context.dunkScores[row][0] && context.dunkScores[row][1] < context.dunkScores[row][2]) {
                        // Attempt 1 is dropped only when it is strictly lower than both others.
                        context.dunkScores[row][3] = context.dunkScores[row][0] + context.dunkScores[row][2];
                    } else {
                        // Reached when attempt 2 is lowest or tied lowest with attempt 1. Example:
                        // 40, 30, 30 drops attempt 2 and totals 70.
                        context.dunkScores[row][3] = context.dunkScores[row][0] + context.dunkScores[row][1];
                    }
                    break;
            }
        }
    }

    // Per-state frame update
    public final void tick(int deltaMs) {
        // States not listed here, such as the pickers, summaries and menus, change only through
        // keyPressed.
        switch (state) {
            case 0: // Entry AI
                // A row is scored only on the tick where accumulate reports the threshold reached;
                // reset after scoring starts the next wait.
                if (inputTimer.accumulate(deltaMs)) {
                    // Past the last row nothing more is scored; keyPressed then leads on to the
                    // summaries.
                    if (playerIndex >= context.entryCount) {
                        return;
                    }
                    int score;
                    // A row with a positive human number belongs to a human player. The CPU loop
                    // stalls here until that player presses select and goes through the move grid.
                    if (context.humanNumbers[playerIndex] > 0) {
                        return;
                    }
                    
                    // Score derived from rating with jitter
                    if (context.arcadeMode) {
                        // When nextInt is non-negative, the offset runs from -10 to 9. In arcade
                        // mode, a rating of 80 and an offset of 3 give 830, or 835 on the coin flip.
                        int offset = (context.random.nextInt() % 20) - 10;
                        byte player = context.entrants[playerIndex];
                        score = (GameState.playerStats[player][4] + offset) * 10;
                        if (context.random.nextInt() % 2 == 1) {
                            score += 5;
                        }
                    } else {
                        int offset = (context.random.nextInt() % 20) - 10;
                        byte player = context.entrants[playerIndex];
                        // Outside arcade mode the score is halved and capped. Example: rating 80 and
                        // offset 3 give 41; rating 99 and offset 9 give 54, which is capped to 50.
                        score = (GameState.playerStats[player][4] + offset) / 2;
                        if (score > 50) {
                            score = 50;
                        }
                    }
                    // The CPU score replaces the -1 marker in the active column.
                    context.dunkScores[playerIndex][dunkIndex] = score;
                    advancePlayer();
                    inputTimer.reset();
                    return;
                }
                break;

            case 7: // Loading
                // loadNextFrame does one loading step per tick; when it returns true the jump
                // starts.
                if (dunkCard.loadNextFrame()) {
                    setState((byte) 8);
                    return;
                }
                break;

            case 8: // Jump / flight
                inputTimer.accumulate(deltaMs);
                dunkCard.update(deltaMs);
                if (dunkCard.trickState == 3) {
                    if (!crowd.enabled) {
                        crowd.enable();
                    }
                } else if (crowd.enabled) {
                    crowd.disable();
                }
                
                crowd.tick(deltaMs);
                // While dunkCard is not showing the ball, the ball moves on its own.
                if (!dunkCard.ballVisible) {
                    ball.update(deltaMs);
                }
                // The shown points climb 5 per tick toward arcadePoints and stop on it. Example: 0
                // toward 12 shows 5, 10, then 12.
                if (context.shownPoints < context.arcadePoints) {
                    context.shownPoints += 5;
                    if (context.shownPoints > context.arcadePoints) {
                        context.shownPoints = context.arcadePoints;
                    }
                }
                // trickState 6 ends the jump and opens the judged result.
                if (dunkCard.trickState == 6) {
                    setState((byte) 11);
                    return;
                }
                break;

            case 11: // Result
                // The dunk, crowd, judges, ball and hoop keep animating through the whole 7500 ms
                // result phase.
                dunkCard.update(deltaMs);
                crowd.tick(deltaMs);
                
                // Advance judges
                int j = 0;
                do {
                    judges[j].advance(deltaMs);
                } while (++j < 5);

                if (!dunkCard.ballVisible) {
                    ball.update(deltaMs);
                }
                hoop.update(deltaMs);
                
                // Tally animation catches up to sampled score
                if (context.shownPoints < context.arcadePoints) {
                    context.shownPoints += 5;
                    if (context.shownPoints > context.arcadePoints) {
                        context.shownPoints = context.arcadePoints;
                    }
                } else if (context.shownPoints > context.arcadePoints) {
                    context.shownPoints -= 5;
                    if (context.shownPoints < context.arcadePoints) {
                        context.shownPoints = context.arcadePoints;
                    }
                }
                if (resultTimer.accumulate(deltaMs)) {
                    // Sum the five marks
                    int slot = 0;
                    int sum = 0;
                    do {
                        sum += context.judgeMarks[slot];
                    } while (++slot < 5);

                    // Record the outcome
                    if (context.arcadeMode) {
                        // In arcade mode the recorded score is the tallied arcadePoints; otherwise
                        // it is the sum of the five marks. Example: marks 8, 9, 7, 9 and 8 record
                        // 41.
                        context.dunkScores[playerIndex][dunkIndex] = context.arcadePoints;
                    } else {
                        context.dunkScores[playerIndex][dunkIndex] = sum;
                    }
                    
                    // Promote the result into the top-five table
                    slot = 0;
                    // Insertion into the row's top-five list: the first slot holding a smaller
                    // score takes the new one and the slots below shift down, dropping slot 4.
                    // Example: 50, 40, 30, -1, -1 and a new 45 become 50, 45, 40, 30, -1.
                    while (slot < 5) {
                        // Only a strictly larger score takes a slot, so a score equal to a stored
                        // one is placed below it.
                        if (context.dunkScores[playerIndex][dunkIndex] > context.bestDunks[playerIndex][slot]) {
                            int shift = 4;
                            do {
                                context.bestDunks[playerIndex][shift] = context.bestDunks[playerIndex][shift - 1];
                            } while (--shift > slot);
                            
                            // Write the new entry into the vacated slot
                            context.bestDunks[playerIndex][slot] = context.dunkScores[playerIndex][dunkIndex];
                            break;
                        }
                        slot++;
                    }
                    playCrowdSound(context.dunkMade, sum);
                    // Column 3 is refreshed before the perfect-round test reads it.
                    computeScores();
                    
                    // Reward perfect scores with a contest tally
                    if ((dunkIndex == context.dunksPerRound - 1) && (context.dunkScores[playerIndex][3] == 100)) {
                        context.perfectRounds[playerIndex]++;
                    }
                    context.markRankedEntries(playerIndex, dunkIndex);
                    
                    // Determine if anyone earned a new high-score slot
                    boolean found = false;
                    // newEntryFlags is scanned right after markRankedEntries runs for this row and
                    // dunk.
                    int flag = 0;
                    do {
                        if (context.newEntryFlags[flag]) {
                            found = true;
                            break;
                        }
                    } while (++flag < 20);
                    
                    // Prompt for a name when one was earned
                    if (found == true && context.gameMode != 3) {
                        setState((byte) 15);
                        return;
                    }
                    
                    // Advance to the next contestant
                    context.setSoftKeys("Back", "Select");
                    // state is assigned directly rather than through setState, so state 0's entry
                    // work is skipped: playerIndex is not rewound to row 0, this round's scores
                    // are kept, and previousState stays 8.
                    state = 0;
                    advancePlayer();
                    return;
                }
                break;

            case 15: // Name entry blink
                // blinkTimer counts down and wraps by adding 2000 while keeping the overshoot.
                // Example: 30 minus a 50 ms tick gives -20, which becomes 1980.
                context.blinkTimer -= deltaMs;
                if (context.blinkTimer < 0) {
                    context.blinkTimer = 2000 + context.blinkTimer;
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * Picks the crowd reaction from the outcome alone, and only when sound effects are enabled.
     */
    final void playCrowdSound(boolean made, int total) {
        if (context.soundEffectsEnabled) {
            if (made) {
                sound.play("/cheer.amr");
            } else {
                sound.play("/sigh.amr");
            }
        }
    }

    /**
     * For a made dunk, a mark total under 25 plays the net sound and higher totals a
     * remainder-picked voice line; a miss plays one of four miss lines. Example: marks 4, 5, 4, 5
     * and 4 total 22 and play the net sound.
     */
    final void playResultSound(boolean made) {
        if (context.soundEffectsEnabled) {
            byte i = 0;
            int total = 0;
            if (made) {
                do {
                    total += context.judgeMarks[i];
                } while (++i < 5);
                
                // Low totals play the net sound, higher ones a random call
                if (total < 25) {
                    sound.play("/net.amr");
                } else {
                    // Remainders 1 to 4 pick their own lines; any other remainder plays the
                    // default.
                    switch (context.random.nextInt() % 5) {
                        case 1:
                            sound.play("/v_in_face.amr");
                            break;
                        case 2:
                            sound.play("/v_incredible.amr");
                            break;
                        case 3:
                            sound.play("/v_monster.amr");
                            break;
                        case 4:
                            sound.play("/v_showtime.amr");
                            break;
                        default:
                            sound.play("/v_authority.amr");
                            break;
                    }
                }
            } else {
                // Remainders 1, 3 and 4 pick their own lines; every other remainder, 2 included,
                // plays the default.
                switch ( context.random.nextInt() % 5) {
                    case 1:
                        sound.play("/brick.amr");
                        break;
                   case 3:
                        sound.play("/v_no_good.amr");
                        break;
                    case 4:
                        sound.play("/v_rejected.amr");
                        break;
                    default:
                        sound.play("/v_denied.amr");
                        break;
                }
            }
        }
    }
    
    // Rendering
    public final void paint(Painter g, boolean fullRepaint) {
        // Each paint starts from the full-screen clip, since the loading and flight cases narrow
        // it.
        g.setClip(0, 0, screenWidth, screenHeight);
        switch (state) {
            case 0: // Attempt grid
            case 12: // Summary
            case 13: // Final
                drawBackground(g);
                header.paint(g);
                // State 13 in mode 2 names the round and other modes show Game Over; states 0 and
                // 12 show Practice or the dunk number, with Summary added in 12. Example:
                // dunkIndex 1 in state 12 reads Dunk 2 Summary.
                String msg;
                
                // Headline by phase
                if (state == 13) {
                    if (context.gameMode == 2) {
                        msg = "Round " + (roundIndex+1) +" Summary";
                    } else {
                        msg = "Game Over";
                    }
                } else {
                    if (context.gameMode == 3) {
                        msg = "Practice";
                    } else {
                        msg = "Dunk " + (dunkIndex+1);
                    }
                    if (state == 12) {
                        msg += " Summary";
                    }
                }
                int mx = screenWidth / 2;
                int my = header.y + 2;
                
                // Headline
                text.drawAligned(g, msg, mx, my, (byte) 1);
                // Rows start two text heights below the headline, 2 px inside the header's left
                // edge.
                mx = header.x + 2;
                my += text.height * 2;
                
                // Name column and scores column
                for (byte b = 0; b < context.entryCount; b++) {
                    // Highlight active attempt row
                    if (b == playerIndex) {
                        // The active row gets a framed band spanning the screen width less 4 px on
                        // each side.
                        context.drawFramedBox(g, 4, my - 1, g.getWidth() - 8, text.getHeight() + 2, 13788453, 0, false);
                    }
                    
                    // Contestant name
                    text.drawString(g, context.playerNames[context.entrants[b]], mx, my);
                    String st;
                    // The final summary shows totals; otherwise the active dunk column, where -1
                    // is replaced by who has yet to dunk.
                    if (state == 13) {
                        st = "" + context.dunkScores[b][3];
                    } else if (context.dunkScores[b][dunkIndex] == -1) {
                        if (context.humanNumbers[b] == 0) {
                            st = "CPU";
                        } else {
                            // Example: humanNumbers 2 shows "2P".
                            st = "" + context.humanNumbers[b] + "P";
                        }
                    } else {
                        st = "" + context.dunkScores[b][dunkIndex];
                    }
                    
                    // Score right-aligned in the box
                    text.drawAligned(g, st, header.x + header.width - 4, my, (byte) 2);
                    my += text.height + 2;
                }
                break;

            case 1: // Move grid
                
                // Shared banner palette
                OptionsMenu.fillGradient(g, 2506348, 5795479);
                int i = 0;
                // Three labelled difficulty bands with rows 9 px apart to match drawOption's 9 px
                // highlight, then RANDOM SELECTION at index 11 and ACCEPT at 12, the same indexes
                // keyPressed acts on.
                text.drawAligned(g, "SELECT UP TO 4 DUNKS", g.getWidth() / 2, 8, (byte) 1);
                context.drawFramedBox(g, 0, 22, g.getWidth(), text.height + 4, 13788453, 2698028, false);
                text.drawString(g, "EASY", 6, 24);
                drawOption(g, dunkCard.trickNames[0], 0, 35, true);
                drawOption(g, dunkCard.trickNames[1], 1, 44, true);
                drawOption(g, dunkCard.trickNames[2], 2, 53, true);
                drawOption(g, dunkCard.trickNames[3], 3, 62, true);
                context.drawFramedBox(g, 0, 71, g.getWidth(), text.height + 4, 13788453, 2698028, false);
                text.drawString(g, "MEDIUM", 6, 73);
                drawOption(g, dunkCard.trickNames[4], 4, 84, true);
                drawOption(g, dunkCard.trickNames[5], 5, 93, true);
                drawOption(g, dunkCard.trickNames[6], 6, 102, true);
                drawOption(g, dunkCard.trickNames[7], 7, 111, true);
                context.drawFramedBox(g, 0, 120, g.getWidth(), text.height + 4, 13788453, 2698028, false);
                text.drawString(g, "DIFFICULT", 6, 122);
                drawOption(g, dunkCard.trickNames[8], 8, 133, true);
                drawOption(g, dunkCard.trickNames[9], 9, 142, true);
                drawOption(g, dunkCard.trickNames[10], 10, 151, true);
                drawOption(g, "RANDOM SELECTION", 11, 169, false);
                drawOption(g, "ACCEPT", 12, 178, false);
                break;

            case 2: // Finisher grid
                OptionsMenu.fillGradient(g, 2506348, 5795479);
                // cursor is the running y: 22, plus five 9 px steps, plus 27, plus 9 gives 103,
                // where the first picked move is listed; each further pick takes another 9 px.
                int cursor = 22;
                context.drawFramedBox(g, 0, 18, g.getWidth(), text.height + 4, 13788453, 2698028, false);
                text.drawString(g, "SELECT FINISHING DUNK", 6, 20);
                cursor += 9;
                // Finisher rows use cursor indexes 0 to 3 while showing trickNames 11 to 14;
                // keyPressed adds 11 to the cursor.
                drawOption(g, dunkCard.trickNames[11], 0, 31, false);
                cursor += 9;
                drawOption(g, dunkCard.trickNames[12], 1, 40, false);
                cursor += 9;
                drawOption(g, dunkCard.trickNames[13], 2, 49, false);
                cursor += 9;
                drawOption(g, dunkCard.trickNames[14], 3, 58, false);
                cursor += 9;
                cursor += 27;
                context.drawFramedBox(g, 0, 90, g.getWidth(), text.height + 4, 13788453, 2698028, false);
                text.drawString(g, "Selected Moves:", 6, 92);
                cursor += 9;
                byte k = 0;
                do {
                    if (selectedMoves[k]) {
                        text.drawString(g, dunkCard.trickNames[k], 26, cursor);
                        cursor += 9;
                    }
                } while (++k < 11);
                break;

            case 3: // Confirm card
                int px = 0, py = 0;
                OptionsMenu.fillGradient(g, 2506348, 5795479);
                py = 0;
                context.drawFramedBox(g, 0, 16, g.getWidth(), 11, 13788453, 2698028, false);
                text.drawAligned(g, "DUNK CARD", g.getWidth() / 2, 16, (byte) 1);
                // py is the next free line: a left move sits at 38 and moves py to 49, each later
                // present move takes 11 px, and OK takes the next free line. Example: only left
                // and right set draw at 38 and 49, with OK at 60.
                py = 38;

                //Draw only the chosen rows
                if (dunkCard.leftMove != 15) {
                    text.drawAligned(g, "Left: ", 45, 38, (byte) 2);
                    text.drawString(g, dunkCard.trickNames[dunkCard.leftMove], 48, 38);
                    py = 49;
                }
                if (dunkCard.upMove != 15) {
                    text.drawAligned(g, "Up: ", 45, py, (byte) 2);
                    text.drawString(g, dunkCard.trickNames[dunkCard.upMove], 48, py);
                    py += 11;
                }
                if (dunkCard.rightMove != 15) {
                    text.drawAligned(g, "Right: ", 45, py, (byte) 2);
                    text.drawString(g, dunkCard.trickNames[dunkCard.rightMove], 48, py);
                    py += 11;
                }
                if (dunkCard.downMove != 15) {
                    text.drawAligned(g, "Down: ", 45, py, (byte) 2);
                    text.drawString(g, dunkCard.trickNames[dunkCard.downMove], 48, py);
                    py += 11;
                }

                //OK is always required
                text.drawAligned(g, "OK: ", 45, py, (byte) 2);
                text.drawString(g, dunkCard.trickNames[dunkCard.okMove], 48, py);
                break;

            case 7: // Loading bar
                // A full repaint refills only the bottom 20 px band behind the bar.
                if (fullRepaint) {
                    g.setClip(0, context.screenHeight - 20, context.screenWidth, 20);
                    OptionsMenu.fillGradient(g, 2506348, 5795479);
                }

                // Empty trough
                g.setColor(0x000000);
                g.fillRect(0, context.screenHeight - 7, context.screenWidth, 7);
                g.setColor(13788453);
                // The fill reaches full width at loadStep 46. Example: loadStep 23 on a 176 px
                // wide screen fills 88 px.
                g.fillRect(0, context.screenHeight - 7, dunkCard.loadStep * context.screenWidth / 46, 7);
                break;

            case 8: // Jump / flight
            case 11: // Result
                int top = 0;
                // Mid-trick the play area starts at the top. Otherwise a 25 px HUD strip is
                // reserved and drawn only when fullRepaint is set.
                if (state == 8 && dunkCard.trickState != 0) {
                    top = 0;
                } else {
                    if (fullRepaint) {
                        drawHud(g);
                    }
                    top = 25;
                }
                g.setClip(0, top, screenWidth, screenHeight);
                // Horizontal camera: the dunker stays at screen x 20, since getHeight plus 20
                // minus getHeight is 20, until scrollX clamps at -(702 - screenWidth). Example: a
                // 176 px screen clamps at -526 once getHeight exceeds 546.
                if (state == 8) {
                    
                    // Track flight scrolls the stands
                    if (dunkCard.getHeight() > (702 - screenWidth) + 20) {
                        scrollX = -(702 - screenWidth);
                    } else {
                        scrollX = 20 - dunkCard.getHeight();
                    }
                    // Vertical camera: while getDistance is under 120 the dunker is drawn at y 120
                    // and the court shifts; from 120 on scrollY stays -170 and the dunker moves.
                    // Example: distance 20 gives scrollY -70 and draw y 20 - 70 + 170 = 120.
                    if (dunkCard.getDistance() < 120) {
                        scrollY = (120 - dunkCard.getDistance()) - 170;
                    } else {
                        scrollY = -170;
                    }
                } else if (scrollX > -526) {
                    // In the result the camera eases toward -526 by a quarter of the gap per
                    // frame, and truncating division stops it within 3 px. Example: -80 moves to
                    // -191, then -274; from -523 the step is 0.
                    scrollX += ((-526 - scrollX) / 4);
                }

                // Court backdrop
                g.drawImage(background, scrollX, scrollY);
                // Judges and their marks are drawn only outside arcade mode.
                if (state == 11 && !context.arcadeMode) {
                    int judge = 0;
                    do {
                        judges[judge].paint(g, scrollX, scrollY, context.judgeMarks[judge]);
                    } while (++judge < 5);
                }
                crowd.draw(g, scrollX, scrollY, top);
                g.setClip(0, top, screenWidth, screenHeight);
                hoop.draw(g, scrollX, scrollY);
                g.setClip(0, top, screenWidth, screenHeight);
                // The dunker is placed with the same scroll offsets the camera formulas above hold
                // steady.
                dunkCard.render(g, dunkCard.getHeight() + scrollX, dunkCard.getDistance() + scrollY + 170);
                if (dunkCard.trickState == 6) {
                    drawBubble(g);
                }
                if (context.arcadeMode && context.moveName != null) {
                    drawPanel(g, context.moveName);
                }
                switch (dunkCard.trickState) {
                    case 1:
                    case 2:
                        // The height meter is shown only when difficulty is 0. The fill is at
                        // most 100 px inside the 101 px frame.
                        if (context.difficulty == 0) {
                            g.setColor(0x000000);
                            g.fillRect(0, screenHeight - 12, screenWidth, 12);
                            g.setColor(0xFFFFFF);
                            g.drawRect(43, screenHeight - 10, 101, 8);
                            g.setColor(7506099);
                            g.fillRect(44, screenHeight - 9, dunkCard.getHeightPercent(), 7);
                        }
                        break; 

                    default:
                        break;
                }
                context.drawFooter(g, text, "Pause", null);
                break;

            case 9: // Pause
                g.drawImage(background, -70, -180);
                pauseMenu.paint(g);
                break;

            case 10: // Options
                g.drawImage(background, -70, -180);
                context.drawFrame(g, 25, 80, g.getWidth() - 50, g.getHeight() - 160);
                optionsMenu.paint(g);
                break;

            case 14: // Unlock roll
                OptionsMenu.fillGradient(g, 2506348, 5795479);
                cursor = 15;
                context.drawFramedBox(g, 0, 15, g.getWidth(), 12, 13788453, 2698028, false);
                text.drawAligned(g, "YOU HAVE UNLOCKED:", g.getWidth() / 2, 16, (byte) 1);
                cursor += 20;
                // Each granted slot lists playerNames[47 + slot], 20 px apart below the banner.
                // Example: slot 3 shows playerNames[50].
                int slot = 0;
                do {

                    //Draw only the slots that were just granted
                    if (unlocked[slot]) {
                        String format = context.playerNames[47 + slot];
                        text.drawAligned(g, format, g.getWidth() / 2, cursor, (byte) 1);
                        cursor += 20;
                    }
                } while (++slot < 12);
                break;

            case 15: // High-score entry
                OptionsMenu.fillGradient(g, 2506348, 5795479);
                cursor = 15;
                context.drawFramedBox(g, 0, 15, g.getWidth(), 12, 13788453, 2698028, false);
                text.drawString(g, "RECORDS BROKEN:", 6, 17);
                cursor += 12;
                // newEntryFlags comes in four blocks of five: 0 to 4 normal dunk, 5 to 9 normal
                // round, 10 to 14 arcade dunk, 15 to 19 arcade round; each set flag shows its
                // place, its index in the block plus 1.
                px = 0;
                do {

                    // List only the records that were broken
                    if (context.newEntryFlags[px + 0]) {
                        String s = "NORMAL MODE DUNK PLACE: " + (px + 1);
                        text.drawString(g, s, 26, cursor);
                        cursor += 12;
                    }
                } while (++px < 5);

                // Round records
                py = 0;
                do {
                    if (context.newEntryFlags[py + 5]) {
                        String s = "NORMAL MODE ROUND PLACE: " + (py + 1);
                        text.drawString(g, s, 26, cursor);
                        cursor += 12;
                    }
                } while (++py < 5);
                px = 0;
                do {
                    if (context.newEntryFlags[px + 10]) {
                        String s = "ARCADE MODE DUNK PLACE: " + (px + 1);
                        text.drawString(g, s, 26, cursor);
                        cursor += 12;
                    }
                } while (++px < 5);
                py = 0;
                do {
                    if (context.newEntryFlags[py + 15]) {
                        String s = "ARCADE MODE ROUND PLACE: " + (py + 1);
                        text.drawString(g, s, 26, cursor);
                        cursor += 12;
                    }
                } while (++py < 5);
                cursor += 12;
                context.drawFramedBox(g, 0, cursor, g.getWidth(), 12, 13788453, 2698028, false);
                text.drawString(g, "ENTER NAME:", 6, cursor + 2);
                cursor += 12;
                g.setColor(0xFFFFFF);
                // The cursor shows while blinkTimer is under 1000 of its 2000 ms cycle, just right
                // of the entered text.
                if (context.blinkTimer < 1000) {
                    text.drawString(g, ">", 26 + text.textWidth(context.enteredName), cursor);
                }
                text.drawString(g, context.enteredName, 26, cursor);
                context.drawFooter(g, text, "Back", "Select");
                break;

            case 16: // Retry / rematch prompt
                g.drawImage(background, -70, -180);
                confirmMenu.paint(g);
                break;

            case 17: // Winner
                drawBackground(g);
                header.paint(g);
                msg = "Winner";
                mx = screenWidth / 2;
                my = header.y + 2;
                
                // Headline
                text.drawAligned(g, msg, mx, my, (byte) 1);
                my += text.height * 2;
                // The winner banner relies on entrants still being ordered by total from the final
                // summary.
                String st = context.playerNames[context.entrants[0]];
                text.drawAligned(g, st, screenWidth / 2, my, (byte) 1);
                break;

            case 18: // Quit confirm
                g.drawImage(background, -70, -180);
                confirmMenu.paint(g);
                break;

            default:
                break;
        }
        
        // Persistent footer
        context.drawFooter(g, text, context.leftSoftKey, context.rightSoftKey);
    }

    // Court backdrop
    final void drawBackground(Painter g) {
        g.drawImage(background, -70, -180);
    }

    /**
     * Draws one picker row at y: a 9 px highlight band when index equals cursorIndex, the ball
     * sprite as a check when addCheck is set and that move is picked, and the label at x 26. Rows
     * 11 and 12 pass addCheck false because selectedMoves only covers 0 to 10.
     */
    final void drawOption(Painter g, String label, int index, int y, boolean addCheck) {
        int i = index;
        if (cursorIndex == i) {
            g.setColor(7506099);
            g.fillRect(0, y - 1, g.getWidth(), 9);
        }

        //Show a check mark if this move is enabled
        if (addCheck && selectedMoves[i]) {
            ball.draw(g, 8, y - 2);
        }
        text.drawString(g, label, 26, y);
    }

    /**
     * Shows the move name and the tallied points in a frame near the bottom edge; nothing is drawn
     * while shownPoints is 0.
     */
    final void drawPanel(Painter g, String s) {
        if (context.shownPoints != 0) {
            context.drawFrame(g, 30, screenHeight - 35, g.getWidth() - 60, 30);
            text.drawAligned(g, s, screenWidth / 2, screenHeight - 30, (byte) 1);
            String st = "" + context.shownPoints;
            text.drawAligned(g, st, screenWidth / 2, screenHeight - 20, (byte) 1);
        }
    }

    // Judges' speech bubbles, shown one after another
    final void drawBubble(Painter g) {
        // Bubbles follow resultTimer: nothing in the first second, judge 0 until 2200 ms, judges 1
        // to 3 for 1000 ms each, then judge 4 from 5200 ms on. The bubble is anchored to the court
        // at 537, 210 plus scroll; only the arrow's x offset changes to point at each judge, and a
        // null message leaves that window empty.
        if (resultTimer.getElapsed() < 1000) {
            return;
        }
        if (resultTimer.getElapsed() < 2200) {
            if (judges[0].message == null) {
                return;
            }
            g.drawImage(bubbleImage, scrollX + 537, scrollY + 210);
            g.drawImage(arrowImage, scrollX + 537 + 10, scrollY + 210 + 21);
            judges[0].paintMessage(g, scrollX + 537, scrollY + 210);
        } else if (resultTimer.getElapsed() < 3200) {
            if (judges[1].message == null) {
                return;
            }
            g.drawImage(bubbleImage, scrollX + 537, scrollY + 210);
            g.drawImage(arrowImage, scrollX + 537 + 25, scrollY + 210 + 21);
            judges[1].paintMessage(g, scrollX + 537, scrollY + 210);
        } else if (resultTimer.getElapsed() < 4200) {
            if (judges[2].message == null) {
                return;
            }
            g.drawImage(bubbleImage, scrollX + 537, scrollY + 210);
            g.drawImage(arrowImage, scrollX + 537 + 50, scrollY + 210 + 21);
            judges[2].paintMessage(g, scrollX + 537, scrollY + 210);
        } else if (resultTimer.getElapsed() < 5200) {
            if (judges[3].message == null) {
                return;
            }
            g.drawImage(bubbleImage, scrollX + 537, scrollY + 210);
            g.drawImage(arrowImage, scrollX + 537 + 65, scrollY + 210 + 21);
            judges[3].paintMessage(g, scrollX + 537, scrollY + 210);
        } else {
            if (judges[4].message == null) {
                return;
            }
            g.drawImage(bubbleImage, scrollX + 537, scrollY + 210);
            g.drawImage(arrowImage, scrollX + 537 + 80, scrollY + 210 + 21);
            judges[4].paintMessage(g, scrollX + 537, scrollY + 210);
        }
    }

    /**
     * Shortens a name to its first letter followed by everything from the first space. Example:
     * "Ab Cd" becomes "A Cd". The result goes to drawString at centerX, y.
     */
    final void drawCentered(Painter g, String name, int centerX, int y) {
        String shortName = ""+(name.charAt(0));
        int index = name.indexOf(' ');
        String sub = name.substring(index);
        shortName += sub;
        text.drawString(g, shortName, centerX, y);
    }

    /**
     * Draws the 25 px strip reserved above the play area in the jump and result: HUD image, logo
     * tile, shortened name, rating and the first two dunk scores.
     */
    final void drawHud(Painter g) {
        g.drawImage(hudImage, 0, 0);
        
        // Portrait tile peeking through a crop window
        g.setClip(0, 0, 30, 25);
        // The strip holds 30 px tiles side by side, and the 30x25 clip shows only one. Example:
        // teamIndex 3 draws the strip at x = -90.
        g.drawImage(context.logoStrip, -(teamIndex * 30), 0);
        drawCentered(g, context.playerNames[context.entrants[playerIndex]], 50, 5);
        // R1 and R2 show dunkScores columns 0 and 1, with -1 shown as 0.
        text.drawString(g, "R1", 136, 4);
        text.drawString(g, "R2", 136, 12);
        
        // Round scores, right-aligned
        String st = (context.dunkScores[playerIndex][0] == -1) ? "0" : ("" + context.dunkScores[playerIndex][0]);
        text.drawAligned(g, st, screenWidth - 5, 4, (byte) 2);
        st = (context.dunkScores[playerIndex][1] == -1) ? "0" : ("" + context.dunkScores[playerIndex][1]);
        text.drawAligned(g, st, screenWidth - 5, 12, (byte) 2);
        // Column 4 of the stats row, the same rating CPU scoring starts from.
        int rating = GameState.playerStats[context.entrants[playerIndex]][4];
        String s = "Rating  " + rating;
        text.drawAligned(g, s, screenWidth / 2, 13, (byte) 1);

        // Release the crop
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Input routing
    public final void keyReleased(int k) {
        // Only the jump takes key releases, and they go straight to dunkCard.
        if (state == 8) {
            dunkCard.onKeyReleased(k);
        }
    }

    /**
     * Codes 0 to 3 act as up, down, left and right, as the flight checks on upMove, downMove,
     * leftMove and rightMove show; 5 and 18 share every branch, and 4 opens the pause menu from
     * the play states.
     */
    public final void keyPressed(int k) {
        switch (state) {
            case 0: 
                switch (k) {
                    case 5:
                    case 18:
                        // With every row done, practice mode (gameMode 3) shows any unlocks or
                        // restarts the standings; other modes go to the round summary.
                        if (playerIndex >= context.entryCount) {
                            if (context.gameMode == 3) {
                                boolean any = false;
                                int slot = 0;
                                do {
                                    if (unlocked[slot]) {
                                        any = true;
                                        break;
                                    }
                                } while (++slot < 12);
                                if (any  == true) {
                                    setState((byte) 14);
                                    return;
                                } else {
                                    setState((byte) 0);
                                }
                                return;
                            }
                            setState((byte) 12);
                            return;
                        }
                        // Only a human row opens the move grid; on a CPU row the key does nothing
                        // while tick scores it.
                        if (context.humanNumbers[playerIndex] > 0) {
                            setState((byte) 1);
                        }
                        break;
                    case 4:
                        setState((byte) 9);
                        break;
                }
                return;

            case 1: 
                switch (k) {
                    case 0:
                        // Adding 12 before the modulo wraps up from row 0 to ACCEPT at 12 without
                        // a negative remainder.
                        cursorIndex = (byte) ((cursorIndex + 13 - 1) % 13);
                        break;
                    case 1:
                        cursorIndex = (byte) ((cursorIndex + 1) % 13);
                        break;
                    case 5:
                    case 18:
                        // cursorIndex is zeroed after setState because state 2's entry does not
                        // reset it, so the finisher grid opens on its first row.
                        if (cursorIndex == 12 && selectedCount <= 4) {
                            setState((byte) 2);
                            cursorIndex = 0;
                            break;
                        }
                        // Each toggle adjusts selectedCount to match, keeping it equal to the
                        // number of picks.
                        if (cursorIndex < 11) {
                            selectedMoves[cursorIndex] = !selectedMoves[cursorIndex];
                            if (selectedMoves[cursorIndex]) {
                                selectedCount++;
                                
                                // Refuse a fifth pick
                                if (selectedCount >= 5) {
                                    selectedMoves[cursorIndex] = false;
                                    selectedCount--;
                                    break;
                                }
                                
                                // Jump to ACCEPT at the cap
                                if (selectedCount == 4) {
                                    cursorIndex = 12;
                                }
                            } else {
                                selectedCount--;
                            }
                        } else if (cursorIndex == 11) {
                            
                            //Let random finish the card
                            randomFill = true;
                            setState((byte) 3);
                        }
                        break;
                    case 4:
                        setState((byte) 9);
                        break;
                }
                return;

            case 2: 
                switch (k) {
                    case 0:
                        // The finisher cursor wraps over four rows; adding 3 keeps the remainder
                        // non-negative.
                        cursorIndex = (byte) ((cursorIndex + 4 - 1) % 4);
                        break;
                    case 1:
                        cursorIndex = (byte) ((cursorIndex + 1) % 4);
                        break;
                    case 5:
                    case 18:
                        switch (cursorIndex) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // Cursor rows 0 to 3 map to trickNames 11 to 14.
                                finisher = (byte) (cursorIndex + 11);
                                break;
                        }
                        setState((byte) 3);
                        break;
                    case 4:
                        setState((byte) 1);
                        break;
                }
                return;

            case 3: 
                switch (k) {
                    case 5:
                    case 18:
                        // Confirming the card starts loading the dunker's frames.
                        setState((byte) 7);
                        break;
                    case 4:
                        // Back returns to whichever picker built the card.
                        if (randomFill == false) {
                            setState((byte) 2);
                            break;
                        }
                        setState((byte) 1);
                        break;
                }
                return;

            case 8: // Flight timing
                boolean ok = true;
                switch (k) {

                    // A direction whose move slot holds 15 (empty) is ignored
                    case 0:
                        if (dunkCard.upMove == 15) {
                            ok = false;
                        }
                        break;
                    case 1:
                        if (dunkCard.downMove == 15) {
                            ok = false;
                        }
                        break;
                    case 2:
                        if (dunkCard.leftMove == 15) {
                            ok = false;
                        }
                        break;
                    case 3:
                        if (dunkCard.rightMove == 15) {
                            ok = false;
                        }
                        break;
                }
                if (k == 4) {
                    setState((byte) 9);
                }
                
                // Gate calls on the duration timer
                if (ok && inputTimer.isReached()) {
                    dunkCard.onKeyPressed(k);
                }
                break;

            case 9: // Pause
                switch (k) {
                    case 0:
                    case 1:
                        pauseMenu.onKey(k);
                        break;
                    case 5:
                    case 18:
                        switch (pauseMenu.selected) {
                            case 0:
                                // Resume assigns state directly so setState's entry work is
                                // skipped. Re-entering 8 would restart the dunk through
                                // dunkCard.start and reset the hoop, and re-entering 11
                                // would re-seed the judges.
                                state = previousState;
                                if (state == 8 || state == 11) {
                                    context.setSoftKeys(null, null);
                                }
                                previousState = 9;
                                dispatcher.markDirty();
                                break;
                            case 1:
                                
                                // Restart the tournament
                                resetRound();
                                setState((byte) 0);
                                break;
                            case 2:
                                // returnState keeps the paused screen, because setState(10) or
                                // setState(18) records 9 as previousState.
                                returnState = previousState;
                                setState((byte) 10);
                                break;
                            case 3:
                                returnState = previousState;
                                setState((byte) 18);
                                break;
                        }
                        break;
                    case 4:
                        state = previousState;
                        if (state == 8 || state == 11) {
                            context.setSoftKeys(null, null);
                        }
                        previousState = 9;
                        dispatcher.markDirty();
                        break;
                }
                break;

            case 10: // Options
                switch (k) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        optionsMenu.onKey(k);
                        break;
                    case 5:
                    case 18:
                        context.saveOptions();
                        // state is set to the saved screen before setState(9), so the pause menu's
                        // previousState becomes that screen again and Resume returns there.
                        state = returnState;
                        setState((byte) 9);
                        break;
                    case 4:
                        
                        // Back calls loadOptions instead of saveOptions, then returns to pause the
                        // same way.
                        context.loadOptions();
                        state = returnState;
                        setState((byte) 9);
                        break;
                }
                break;

            case 11: // Continue
                // During the result only the pause key acts; tick moves on by itself.
                if (k == 4) {
                    setState((byte) 9);
                }
                break;

            case 12: // Round summary
                switch (k) {
                    case 5:
                    case 18:
                    case 4:
                        // All dunksPerRound attempts are done; the round ends with unlocks and then
                        // the summary. Otherwise the next dunk starts.
                        if (dunkIndex+1 >= context.dunksPerRound) {
                            System.out.println("MODE = " + context.gameMode);
                            // Mode 0 with a human in row 0 grants legend 9, and unlocked[9] is set
                            // only if unlockLegend reports success.
                            if ((context.gameMode == 0) && (context.humanNumbers[0] > 0)) {
                                System.out.println("Unlocking Dawkins");
                                if (context.unlockLegend(9)) {
                                    unlocked[9] = true;
                                }
                            }
                            // From roundIndex 2 on with a human in row 0, the entrant id in row 0
                            // may pick one extra legend, and the mode adds legend 0, or 10 in
                            // arcade mode.
                            if ((roundIndex >= 2) && (context.humanNumbers[0] > 0)) {
                                switch(context.entrants[0]) {

                                    //Single-player prize picks keyed to the chosen player id
                                    case 48:
                                        if (context.unlockLegend(4)) {
                                            unlocked[4] = true;
                                        }
                                        break;
                                    case 36:
                                        if (context.unlockLegend(5)) {
                                            unlocked[5] = true;
                                        }
                                        break;
                                    case 25:
                                        if (context.unlockLegend(6)) {
                                            unlocked[6] = true;
                                        }
                                        break;
                                    case 33:
                                        if (context.unlockLegend(7)) {
                                            unlocked[7] = true;
                                        }
                                        break;
                                    case 29:
                                        if (context.unlockLegend(11)) {
                                            unlocked[11] = true;
                                        }
                                        break;
                                    case 20:
                                        if (context.unlockLegend(2)) {
                                            unlocked[2] = true;
                                        }
                                        break;
                                }
                                if (!context.arcadeMode) {
                                    if (context.unlockLegend(0)) {
                                        unlocked[0] = true;
                                    }
                                } else {
                                    if (context.unlockLegend(10)) {
                                        unlocked[10] = true;
                                    }
                                }
                            }
                            byte a = 0;
                            do {
                                // Any row with exactly three perfect rounds grants legend 3; the
                                // scan stops at the first such row.
                                if (context.perfectRounds[a] == 3) {
                                    if (context.unlockLegend(3)) {
                                        unlocked[3] = true;
                                    }
                                    break;
                                }
                            } while (++a < 8);
                            boolean any = false;
                            int slot = 0;
                            do {
                                if (unlocked[slot]) {
                                    any = true;
                                    break;
                                }
                            } while (++slot < 12);
                            if (any == true) {
                                setState((byte) 14);
                            } else {
                                setState((byte) 13);
                            }
                            return;
                        }
                        // More dunks remain: the next column becomes active and state 0's entry
                        // marks it -1 for every row.
                        dunkIndex++;
                        setState((byte) 0);
                        break;
                }
                break;

            case 13: // Final summary
                // Mode 2 runs three rounds and halves entryCount between them, 8 then 4 then 2
                // after resetRound; any key advances between rounds.
                if (context.gameMode == 2) {
                    if (roundIndex < 2) {
                        roundIndex++;
                        dunkIndex = 0;
                        // Halving keeps the first rows in the order sortRows(3, false) left them
                        // on entry to state 13.
                        context.entryCount = (byte) (context.entryCount / 2);
                        setState((byte) 0);
                        return;
                    }
                    
                    // Last round done: quit prompt on Back, else winner banner
                    switch (k) {
                        case 4:
                            // Back after coming from the rematch prompt goes to it again;
                            // otherwise it asks to quit, and Back from there restores pause over
                            // the round summary because returnState is 12.
                            if (previousState == 16) {
                                setState((byte) 16);
                                return;
                            }
                            returnState = 12;
                            setState((byte) 18);
                            return;
                        default:
                            break;
                    }
                    setState((byte) 17);
                    return;
                }
                switch (k) {
                    case 4:
                        returnState = 12;
                        setState((byte) 18);
                        return;
                    default:
                        break;
                }
                setState((byte) 16);
                return;

            case 14:
                
                //Any key dismisses the unlock roll
                int slot = 0;
                do {
                    unlocked[slot] = false;
                } while (++slot < 12);
                setState((byte) 13);
                return;

            case 15: // Save name
                switch (k) {
                    case 5:
                    case 18:
                        // An empty name is not saved, and the key is ignored.
                        if (context.enteredName.length() > 0) {
                            // i and j step through bestDunks in order, so the nth flagged dunk
                            // place in a mode stores the row's nth best dunk; round places store
                            // the total from column 3.
                            byte i = 0, j = 0;
                            
                            //Push only the records that were broken
                            int flag = 0;
                            do {
                                if (context.newEntryFlags[flag]) {
                                    if (flag < 5) {
                                        context.insertHighScore(false, context.findRank((byte) 0, context.bestDunks[playerIndex][i]), context.enteredName, context.bestDunks[playerIndex][i]);
                                        i++;
                                    } else if (flag < 10) {
                                        context.insertHighScore(false, context.findRank((byte) 1, context.dunkScores[playerIndex][3]), context.enteredName, context.dunkScores[playerIndex][3]);
                                    } else if (flag < 15) {
                                        context.insertHighScore(false, context.findRank((byte) 2, context.bestDunks[playerIndex][j]), context.enteredName, context.bestDunks[playerIndex][j]);
                                        j++;
                                    } else {
                                        context.insertHighScore(false, context.findRank((byte) 3, context.dunkScores[playerIndex][3]), context.enteredName, context.dunkScores[playerIndex][3]);
                                    }
                                }
                            } while (++flag < 20);
                            // After saving, the standings resume at the next row without setState,
                            // as on the result path.
                            context.saveHighScores();
                            advancePlayer();
                            context.setSoftKeys("Back", "Select");
                            state = 0;
                            return;
                        }
                        break;
                    default:
                        
                        context.enteredName = context.formatName(context.enteredName, k, (byte) 12);
                        break;
                }
                break;

            case 16: 
                switch (k) {
                    case 2:
                    case 3:
                        confirmMenu.onKey(k);
                        break;
                    case 4:
                        setState((byte) 13);
                        break;
                    case 5:
                    case 18:
                        // Index 0 leaves for stage 1 through the dispatcher; any other index
                        // restarts the contest with resetRound.
                        if (confirmMenu.selected == 0) {
                            dispatcher.enterStage(1);
                        } else {
                            resetRound();
                            setState((byte) 0);
                        }
                        break;
                }
                break;

            case 17: 
                // Any key on the winner banner moves to the rematch prompt.
                setState((byte) 16);
                break;

            case 18: // Exit confirm
                switch (k) {
                    default:
                        // Keys other than 4, 5 and 18 go to the confirm menu.
                        confirmMenu.onKey(k);
                        break;
                    case 5:
                    case 18:
                        // Index 0 returns to the pause menu over the saved screen; any other index
                        // leaves for stage 1.
                        if (confirmMenu.selected == 0) {
                            state = returnState;
                            setState((byte) 9);
                        } else {
                            dispatcher.enterStage(1);
                        }
                        break;
                    case 4:
                        state = returnState;
                        setState((byte) 9);
                        break;
                }
                break;
        }
    }

    /**
     * When hidden during the jump or the result, the screen switches to the pause menu; other
     * states are left as they are.
     */
    public final void hide() {
        if (state == 8 || state == 11) {
            setState((byte) 9);
        }
    }

    /**
     * Nothing is restored on show; a jump or result hidden earlier waits in the pause menu.
     */
    public final void show() {
    }
}
