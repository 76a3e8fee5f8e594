/*
 * Runs the front-end menus as one Frame whose byte state picks the screen that setState builds,
 * paint draws and keyPressed handles. The screens are the main menu, paged text, options, records,
 * player count, player select, opponent choice, a summary of chosen players, player stats, exit
 * confirmation and three timed screens. setState refills a fixed set of shared OptionsMenu objects
 * for the new state; paint and keyPressed switch on the same value, and tick moves the timed
 * states on. Choices build up in the shared GameState (gameMode, entryCount, entrants,
 * humanNumbers) until navigator.enterStage(2) starts play. activate must run before the first
 * paint, since it loads the images paint draws and enters the main menu.
 */
package game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import mlib2.core.Accumulator;
import mlib2.core.Painter;
import mlib2.core.SoundPlayer;
import mlib2.framework.Dispatcher;
import mlib2.framework.Frame;
import mlib2.utility.LineWrapper;

/**
 * Keeps one instance of each menu kind for the whole life of the screen, so layout for each state
 * lives in setState and paint rather than in separate objects.
 */
public final class MenuScreen implements Frame {
    /**
     * Gets all screen changes out of the menus: enterStage(2) once a match is set up, finish()
     * from the exit confirmation and the timed states, markDirty() from hide and show.
     */
    Dispatcher navigator;
    SoundPlayer soundPlayer;
    GameState gameState;
    /**
     * Timer shared by the timed states 4, 5 and 6. tick resets it each time it fires, but a state
     * change made by a key does not, so time already counted carries into the next timed state.
     */
    Accumulator inputTimer;
    BitmapFont textRenderer;
    Image menuBackground;
    Image menuHeader;
    /**
     * titleMenu is a heading in states 8, 9, 10 and 14; mainMenu is the list in states 0 and 13;
     * optionsMenu holds editable rows in 8, 10 and 14.
     */
    OptionsMenu titleMenu;
    OptionsMenu mainMenu;
    OptionsMenu optionsMenu;
    OptionsMenu playerMenu;
    /**
     * Used only as a sized frame in states 9, 11 and 12. setState never resets it, so its size and
     * position stay until another of those states sets them. paintRecords reads its x, y and
     * width.
     */
    OptionsMenu previewPanel;
    OptionsMenu exitMenu;
    int screenWidth;
    int screenHeight;
    /**
     * Current screen. setState writes it last; paint, tick and keyPressed all switch on it.
     */
    byte state;
    /**
     * Index into gameState.entrants of the slot being chosen on the player-select screen. Slot 0
     * is the first player and higher slots are opponents.
     */
    byte selectedSlot;
    /**
     * Which of four high-score tables is shown, 0 to 3. Each table is five rows starting at
     * recordsPage * 5.
     */
    byte recordsPage;
    int pageCount;
    /**
     * Page shown on a text screen, from 0 up to pageCount. Confirm moves it forward and back moves
     * it back.
     */
    int pageIndex;
    /**
     * textPager is the wrapper for the current text and textLines its wrapped lines, one String
     * per element, read by paintTextPage.
     */
    LineWrapper textPager;
    Vector textLines;
    /**
     * A list position in the player menu, not a player id. setState restores it in state 12, so
     * the cursor comes back to the same place after the stats screen or after stepping between
     * slots.
     */
    byte lastSelectedPlayer;
    /**
     * lastInputTime, lastCommand and repeatCount together track multi-tap presses for moveCursor.
     * Setting lastCommand to -1 forces the next letter key to be treated as a fresh press.
     */
    long lastInputTime;
    int lastCommand;
    int repeatCount;

    /**
     * Copies the screen size, sound player and large font out of gameState and creates the six
     * menus once. Images are loaded later, in activate.
     */
    MenuScreen(GameState gameState, Dispatcher navigator) {
        this.navigator = navigator;
        this.gameState = gameState;
        this.soundPlayer = gameState.soundPlayer;
        this.screenWidth = gameState.screenWidth;
        this.screenHeight = gameState.screenHeight;
        this.textRenderer = gameState.fontLarge;
        this.titleMenu = new OptionsMenu(this.gameState, (byte) 1);
        this.mainMenu = new OptionsMenu(this.gameState, (byte) 2);
        this.optionsMenu = new OptionsMenu(this.gameState, (byte) 3);
        this.playerMenu = new OptionsMenu(this.gameState, (byte) 5);
        this.previewPanel = new OptionsMenu(this.gameState, (byte) 0);
        this.exitMenu = new OptionsMenu(this.gameState, (byte) 4);
        // Threshold for the timer that tick uses in states 4 to 6.
        this.inputTimer = new Accumulator(3000);
    }

    /**
     * Sets padding 2 on five menus (exitMenu keeps its own), loads the two images, enters state 0,
     * then clears the cursor memory and multi-tap tracking.
     */
    public final void activate() {
        this.titleMenu.padding = 2;
        this.mainMenu.padding = 2;
        this.optionsMenu.padding = 2;
        this.playerMenu.padding = 2;
        this.previewPanel.padding = 2;
        // If a load throws, the exception is swallowed and the image field keeps its old value,
        // which is null on the first activation. paint draws menuBackground on every call either
        // way.
        try {
            this.menuBackground = Image.createImage("/menu_bg.png");
            this.menuHeader = Image.createImage("/menu_header.png");
        } catch (IOException ignored) {
        }
        // setState(0) sets mainMenu.padding to 6, overriding the 2 set a few lines above.
        setState((byte) 0);
        this.lastSelectedPlayer = 0;
        this.lastInputTime = 0L;
        this.lastCommand = -1;
        this.repeatCount = 0;
    }

    public final void deactivate() {
    }

    /**
     * Switches screens: clears the menus (not previewPanel) and rebuilds the one for the new state.
     * this.state is written last, so code inside the switch still sees the previous state.
     */
    public final void setState(byte newState) {
        // Reseeds the shared random from the clock on every state change. The Quick Play and
        // random-opponent draws in performAction use this generator.
        this.gameState.random.setSeed((int) System.currentTimeMillis());
        this.titleMenu.reset();
        this.mainMenu.reset();
        this.optionsMenu.reset();
        this.playerMenu.reset();
        this.exitMenu.reset();
        switch (newState) {
            case 0:
                // Entry order gives the indices performAction tests: 0 Quick Play, 1 Exhibition, 2
                // Tournament, 3 Practice, 4 Options, 5 Records, 6 the store text page (state 3).
                this.mainMenu.addLabel("Quick Play");
                this.mainMenu.addLabel("Exhibition");
                this.mainMenu.addLabel("Tournament");
                this.mainMenu.addLabel("Practice");
                this.mainMenu.addLabel("Options");
                this.mainMenu.addLabel("Records");
                this.mainMenu.addLabel("Shop Northwind");
                this.gameState.setSoftKeys("Quit", "Select");
                // Starts the menu loop when music is on and otherwise stops whatever is playing,
                // so a Music setting saved in options takes effect as the main menu is rebuilt.
                if (this.gameState.musicEnabled) {
                    System.out.println("GO MUSIC");
                    this.soundPlayer.loop("/menu.mid");
                } else {
                    this.soundPlayer.stopCurrent();
                }
                // While locked is set, the setPosition call after the switch is skipped for
                // mainMenu, so the y of 64 and padding of 6 set here are kept.
                this.mainMenu.locked = true;
                this.mainMenu.y = 64;
                this.mainMenu.padding = 6;
                break;
            case 1:
            case 2:
            case 3:
                // Every text screen opens on its first page.
                this.pageIndex = 0;
                String text;
                // State 1 is reached from the About entry in options, state 2 from Help, and state
                // 3 from the main menu's last entry. Back and Exit use the state to decide where
                // to return.
                if (newState == 1) {
                    text = "LEGAL:\nGame and Software \u00a92005 Northwind Mobile, Inc.\u00a0 The NBA and individual NBA member team identifications reproduced on or in this product are trademarks and copyrighted designs, and/or other forms of intellectual property, that are the exclusive property of NBA Properties, Inc. and the respective NBA member teams and may not be used, in whole or in part, without the prior written consent of NBA Properties, Inc. All rights reserved. \u00a0Used under license.\u00a0 Developed by Brightfield Studios.\u00a0 Brightfield Studios and its logo are trademarks of Brightfield Studios, Inc.\u00a0 Northwind, Northwind Mobile and their respective logos are trademarks and/or registered trademarks of Northwind Inc.\u00a0 All rights reserved.\u00a0 All other trademarks, logos and copyrights are property of their respective owners.\n\n";
                    text += "VERSION 1.02\n\nDEVELOPED BY BRIGHTFIELD STUDIOS\n\nEXECUTIVE PRODUCER:\nALEX MORROW\n\nGAME DESIGN:\nDEAN CALLOWAY\nOWEN BRISCOE\nALEX MORROW\nTOM HARLAND\n\nASSISTANT PRODUCER:\nGRANT SEWELL\n\nLEAD GAME PROGRAMMER:\nNOEL FAIRBANK\n\nGAME PROGRAMMER:\nVICTOR LANE\n\nART:\nSTUDIO 1, HUGO MARSH\n\nAUDIO:\nFELIX DRAKE\n\nSPECIAL THANKS:\nIAN CORBETT\nLEO HAYWARD\nSETH OAKLEY\n\nNORTHWIND MOBILE GAMES\n\nPRODUCT DEVELOPMENT\n\nEXECUTIVE PRODUCER:\nCARL BENTON\n\nPRODUCER:\nOWEN BRISCOE\n\nASSOCIATE PRODUCER:\nDEAN CALLOWAY\n\nASSISTANT PRODUCER:\nTHOMAS HARLAND\n\nDEPLOYMENT:\nNEIL PRESCOTT\nGLEN WARDELL\nROSS KENDRICK\n\nQUALITY ASSURANCE\n\nMANAGER:\nMARK TILDEN\n\nLEAD TESTERS:\nSAM ELDRIDGE\nPETE RANSOM\nJOEL WHITMORE\n\nSENIOR TESTERS:\nKARL BEASLEY\nRAY DUNMORE\nHANK VOSS\nEVAN PRICHARD\n\nTESTERS:\nBEN CARVER\nLUIS MORENTE\nGARY TOLLIVER\nDIEGO ALVARO\nFRANK HOLLIS\nRAFAEL CORDERO\nMILES GRAFTON\nKOFI ABARA\nANDRES SALINAS\nDEREK ROWAN\nCOLIN FENWICK\nMARTIN SHELBY\nTODD LAWLER\nWESLEY CRANE\nBRUCE KESTON\nKEN TAKEDA\nLORENZO QUINTERO\nCURTIS BALE\nNATE LOWELL\nKYLE STRAND\nTROY BECKETT\nELLIOT REDMOND\nGORDON FISK\nDARREN PIKE\n\nMARKETING\nBLAKE HOLDEN\nCRAIG MONTGOMERY\nRUSSELL DANE\n\nSALES:\nHOWARD LYLE\nSCOTT MERRIN\nDALE FOSTER\n\nLICENSING:\nLYDIA FERRANTE\n\nBUSINESS AFFAIRS:\nWALTER ASHER\nMONICA STRATTON\n\nFINANCE/OPS:\nHENRI DUVAL\nROGER BLAINE\nTERESA VANCE\n\nTECHNOLOGY:\nKENJI MORITA\n\nNBA:\nSTUART ELLIS\nHOLLY BRANDT\n\nNBA.COM:\nANIL MEHRA\nJOYCE PALMER\nKWAME ADEYEMI\nVINCENT LORETTO\nAMY CARTWRIGHT\n\nSPECIAL THANKS:\nNEVILLE HART\nOTTO KRAMER\nSIMON DOYLE\nINGRID SORENSEN\nDENISE MOORE\nMARCO BELLINI\nJORGE ESTEBAN\nEDWIN LIANG\nGEORGE MIKAN";
                } else if (newState == 2) {
                    text = "How to Play:\n- To begin running, press the Ok key.\n- Press the OK Key again to jump when the meter fills up(In Rookie Mode) to get maximum jump distance.\n- Perform desired tricks in air by pressing the directional pad.\n- Press the OK Key to perform the finishing dunk move to slam the ball into the hoop.\n\n\nHelp:\n- Quick Play randomly selects your player and your opponent.\n- Exhibition allows you to select up to 8 human players to compete against.\n- Tournament can have up to 8 human players.  The top 4 scorers will advanceto the next round.  From that round, the top 2 players will advance to the final round.\n- Practice allows you to dunk at will with any player; records will not betracked in this mode.\n- Normal Mode reproduces the gameplay of the NBA All-Star Game.\n- Arcade Mode is a free form mode where the user is rewarded for stringing moves together. The goal is to rack up as many points as possible.\n- Rookie difficulty reduces the judge's scoring difficulty and displays the jump meter during the dunk.  All-Star difficulty results in tougher judge scoring and no jump meter.\n- In Options, Dunks/Round determine how many rounds and number of dunks you will receive in the Quick Play and Exhibition Modes.  In Tournament mode it will determine only the number of dunks you will receive for each of the 3 rounds.  If 2 dunks are selected, both scores will count towards the total score.  If 3 dunks are selected, the top two dunks will count towards the total round score.\n- Highlighting a player and pressing  1  in the Player's Selection List will display his dunk rating and statistics.  A player with a dunk rating of 90 or higher will have an easier time obtaining high scores.\n\nLegends can be unlocked (and selected for use) by completing a gameplay objective.  The locked Legend will appear as ????? text in the player menu.  When you highlight a legend, his unlock objective will appear on the bottom of the screen.";
                } else {
                    text = "Download more NBA games, player ring tones, and player/team wallpapers!\n\nTo find more games, go to T-Zones - Download Fun - Voices & Sounds.\n\nTo get player & team wallpapers, go to T-Zones - Download Fun - Wallpaper.\n\nTo get player ringtones, go to T-Zones - Download Fun - Voices & Sounds.\n\nEnough Talk.  Let's play.";
                }
                // Wraps the chosen text to 156 pixels with the large font. The Vector of wrapped
                // lines is what paging and paintTextPage work from.
                this.textPager = new LineWrapper(text, this.textRenderer, 156);
                this.textLines = this.textPager.getLines();
                // pageCount is the index of the last page, not the number of pages: 20 lines give
                // 1, so pages 0 and 1; up to 15 lines give 0 and a single page.
                this.pageCount = (this.textLines.size() - 1) / 15;
                // The right soft key reads Next while more pages follow and Exit on the last page.
                // performAction and the back key keep this label in step as pageIndex changes.
                if (this.pageCount > 0) {
                    this.gameState.setSoftKeys("Back", "Next");
                } else {
                    this.gameState.setSoftKeys("Back", "Exit");
                }
                break;
            case 4:
                // State 4 blanks both soft keys. States 5 and 6 do nothing here, so they keep what
                // state 4 left.
                this.gameState.setSoftKeys(null, null);
                break;
            case 5:
            case 6:
            case 7:
            default:
                break;
            case 8:
                // Row order sets the optionsMenu indices used elsewhere: Music 0, Sound FX 1,
                // Difficulty 2, Mode 3, Dunks/Round 4, Help 5, About 6. keyPressed and
                // performAction test 5 and 6.
                this.titleMenu.addLabel("Options");
                if (this.gameState.musicEnabled) {
                    // Value 0 means on: musicEnabled true shows 0. Sound FX follows the same rule
                    // with soundEffectsEnabled.
                    this.optionsMenu.addValueOption("Music", (byte) 1, 2, 0);
                } else {
                    this.optionsMenu.addValueOption("Music", (byte) 1, 2, 1);
                }
                if (this.gameState.soundEffectsEnabled) {
                    this.optionsMenu.addValueOption("Sound FX", (byte) 1, 2, 0);
                } else {
                    this.optionsMenu.addValueOption("Sound FX", (byte) 1, 2, 1);
                }
                // difficulty is used directly as the starting value.
                this.optionsMenu.addValueOption("Difficulty", (byte) 3, 2, this.gameState.difficulty);
                // Mode is the reverse way round: arcadeMode false shows 0.
                if (!this.gameState.arcadeMode) {
                    this.optionsMenu.addValueOption("Mode", (byte) 2, 2, 0);
                } else {
                    this.optionsMenu.addValueOption("Mode", (byte) 2, 2, 1);
                }
                // The row's starting value is dunksPerRound minus one, so a setting of 2 dunks
                // starts at value 1.
                this.optionsMenu.addValueOption("Dunks/Round", (byte) 4, 3, this.gameState.dunksPerRound - 1);
                this.optionsMenu.addLabel("Help");
                this.optionsMenu.addLabel("About");
                this.optionsMenu.playsMenuMusic = true;
                // Starts as Save. keyPressed switches it to Select while Help or About is
                // highlighted.
                this.gameState.setSoftKeys("Back", "Save");
                break;
            case 9:
                // Heading for page 0. keyPressed replaces it as recordsPage changes, and
                // recordsPage is zeroed after this switch to match.
                this.titleMenu.addLabel("< Normal High Dunk >");
                this.previewPanel.width = 130;
                // Five rows, each font height plus 4, the same step paintRecords advances by.
                this.previewPanel.height = (this.textRenderer.height + 2 + 2) * 5;
                this.previewPanel.setPosition(this.screenWidth, this.screenHeight, true);
                this.gameState.setSoftKeys("Back", null);
                break;
            case 10:
                // gameMode 1 labels this screen Exhibition; any other mode labels it Tournament.
                if (this.gameState.gameMode == 1) {
                    this.titleMenu.addLabel("Exhibition");
                } else {
                    this.titleMenu.addLabel("Tournament");
                }
                // Player count with 8 values. performAction adds one to the chosen value, so value
                // 0 means 1 player and value 7 means 8.
                this.optionsMenu.addOption("# of Players", (byte) 4, 8);
                this.optionsMenu.playsMenuMusic = false;
                this.gameState.setSoftKeys("Back", "Select");
                break;
            case 11:
                this.previewPanel.width = 140;
                this.previewPanel.height = 104;
                this.previewPanel.setPosition(this.screenWidth, this.screenHeight, true);
                this.gameState.setSoftKeys("Back", null);
                break;
            case 12:
                // Sizes previewPanel to fit the "Select Player" heading near y 30. paint then
                // draws the heading with the slot number in its own box.
                this.previewPanel.width = this.textRenderer.textWidth("Select Player") + 20;
                this.previewPanel.height = this.textRenderer.height + 2;
                this.previewPanel.setPosition(this.screenWidth, 30, true);
                this.playerMenu.count = 8;
                this.playerMenu.width = 140;
                this.playerMenu.height = 104;
                this.playerMenu.setPosition(this.screenWidth, this.screenHeight, true);
                this.gameState.setSoftKeys("Back", "Select");
                // Puts the cursor back on the remembered list position. Scroll equals the position
                // up to 51; beyond that it is selected - 7, so selected 55 gives scroll 48 and
                // scroll never passes the 51 cap that moveCursor also applies.
                this.playerMenu.selected = this.lastSelectedPlayer;
                if (this.playerMenu.selected > 51) {
                    this.playerMenu.scroll = (byte) (this.playerMenu.selected - 7);
                    break;
                } else {
                    this.playerMenu.scroll = this.playerMenu.selected;
                    break;
                }
            case 13:
                // Index 0 has the user pick each opponent; index 1 fills the opponents at random
                // (performAction case 13).
                this.mainMenu.addLabel("Select Opponents");
                this.mainMenu.addLabel("Random Opponents");
                this.gameState.setSoftKeys("Back", "Select");
                break;
            case 14:
                this.titleMenu.addLabel("Players Selected");
                // One entry per chosen player, labelled through entrants, each with entryCount + 1
                // values.
                for (int i = 0; i < this.gameState.entryCount; i++) {
                    this.optionsMenu.addOption(this.gameState.playerNames[this.gameState.entrants[i]], (byte) 6, this.gameState.entryCount + 1);
                }
                // The first entry starts at 1, the same value Quick Play writes to
                // humanNumbers[0] for the first player.
                this.optionsMenu.values[0] = 1;
                this.optionsMenu.nextId = 2;
                this.optionsMenu.playsMenuMusic = false;
                this.gameState.setSoftKeys("Back", "Select");
                break;
            case 15:
                // exitMenu is only refilled here. Its confirm handler treats index 0 as cancel.
                this.exitMenu.addLabel("Exit Game?");
                this.exitMenu.setPosition(this.screenWidth, this.screenHeight, true);
                break;
        }
        // Lays out the refilled menus for every state. paint later overrides titleMenu's y and
        // width in states 8, 10 and 14.
        this.titleMenu.setPosition(this.screenWidth, 30, true);
        if (!this.mainMenu.locked) {
            this.mainMenu.setPosition(this.screenWidth, this.screenHeight, true);
        }
        this.optionsMenu.setPosition(this.screenWidth, this.screenHeight, true);
        // Zeroed on every state change, so re-entering records always starts on the first table,
        // matching the heading set in case 9.
        this.recordsPage = 0;
        this.state = newState;
    }

    /**
     * Only states 4, 5 and 6 use time. Each moves on once accumulate reports true: 4 to 5, 5 to 6,
     * and 6 to the main menu. The timer is reset before each change, so the next state counts from
     * zero.
     */
    public final void tick(int elapsed) {
        switch (this.state) {
            case 4:
                if (this.inputTimer.accumulate(elapsed)) {
                    this.inputTimer.reset();
                    setState((byte) 5);
                    break;
                }
                break;
            case 5:
                if (this.inputTimer.accumulate(elapsed)) {
                    this.inputTimer.reset();
                    setState((byte) 6);
                    break;
                }
                break;
            case 6:
                if (this.inputTimer.accumulate(elapsed)) {
                    this.inputTimer.reset();
                    setState((byte) 0);
                    break;
                }
                break;
        }
    }

    /**
     * Resets the clip and draws the background on every call, then the current state's content,
     * and always finishes with the footer showing gameState's soft-key labels.
     */
    public final void paint(Painter painter, boolean fullRepaint) {
        painter.setClip(0, 0, painter.getWidth(), painter.getHeight());
        painter.drawImage(this.menuBackground, 0, 0);
        switch (this.state) {
            case 0:
                this.gameState.drawFrame(painter, 14, 13, 149, 162);
                painter.setClip(0, 0, painter.getWidth(), painter.getHeight());
                painter.drawImage(this.menuHeader, 5, 6);
                this.mainMenu.paint(painter);
                break;
            case 1:
            case 2:
            case 3:
                // Text pages are drawn over a gradient fill instead of a frame; the two colour
                // values are passed straight to OptionsMenu.fillGradient.
                OptionsMenu.fillGradient(painter, 2506348, 5795479);
                paintTextPage(painter, this.pageIndex);
                break;
            case 8:
                // The options heading's y and width are set here on every paint, overriding what
                // setState's setPosition gave it.
                this.titleMenu.y = 43;
                this.titleMenu.width = 148;
                this.gameState.drawFrame(painter, 11, 37, painter.getWidth() - 22, painter.getHeight() - 88);
                this.titleMenu.paint(painter);
                this.optionsMenu.paint(painter);
                break;
            case 9:
                this.titleMenu.paint(painter);
                this.previewPanel.paint(painter);
                paintRecords(painter);
                break;
            case 10:
            case 14:
                // The frame grows by 12 pixels per row, plus 20. With 4 rows on a 200-pixel-high
                // painter the box is 68 high, its top is at (200 - 68) / 2 - 6 = 60, and the title
                // sits at y 66.
                int count = this.optionsMenu.count * 12;
                this.gameState.drawFrame(painter, 4, ((painter.getHeight() - (count + 20)) / 2) - 6, painter.getWidth() - 8, count + 20);
                this.titleMenu.y = (painter.getHeight() - (count + 20)) / 2;
                this.titleMenu.width = (painter.getWidth() - 8) - 4;
                this.titleMenu.paint(painter);
                this.optionsMenu.paint(painter);
                break;
            case 11:
                paintPlayerStats(painter);
                break;
            case 12:
                this.gameState.drawFrame(painter, 11, 25, painter.getWidth() - 22, 159);
                this.playerMenu.paint(painter);
                // The slot is shown one-based, so selectedSlot 0 reads "Select Player  1".
                String title = "Select Player  " + (this.selectedSlot + 1);
                this.gameState.drawFramedBox(painter, 13, 32, painter.getWidth() - 22 - 4, this.textRenderer.height + 2, 13788453, 2698028, false);
                this.textRenderer.drawAligned(painter, title, this.screenWidth / 2, 33, (byte) 1);
                // rankFlags is indexed by list position. When it is set for the highlighted row
                // the stats hint is shown; otherwise the row's unlock objective is shown instead.
                if (this.gameState.rankFlags[this.playerMenu.selected]) {
                    this.textRenderer.drawAligned(painter, "Press 1 for player stats", this.screenWidth / 2, this.screenHeight - 36, (byte) 1);
                    break;
                } else {
                    // Locked legend: show its unlock objective on two lines
                    String objectiveLine2 = "";
                    String objectiveLine1 = "";
                    // Objectives are picked by list position. Any position not named below falls
                    // to the last branch and gets "Win a tournament" with an empty second line.
                    if (this.playerMenu.selected == 58) {
                        objectiveLine1 = "Get all 50's in a 2 or 3";
                        objectiveLine2 = "dunk-per-round tourney.";
                    } else if (this.playerMenu.selected == 31) {
                        objectiveLine2 = "Try practice mode.";
                    } else if (this.playerMenu.selected == 13) {
                        objectiveLine1 = "Win in";
                        objectiveLine2 = "Quick Play Mode.";
                    } else {
                        objectiveLine1 = "Win a tournament";
                        switch (this.playerMenu.selected) {
                            case 5:
                                objectiveLine2 = "in Normal Mode.";
                                break;
                            case 8:
                                objectiveLine2 = "with Lebron James.";
                                break;
                            case 9:
                                objectiveLine2 = "with Kobe Bryant.";
                                break;
                            case 14:
                                objectiveLine2 = "with Larry Nance.";
                                break;
                            case 15:
                                objectiveLine2 = "with Allen Iverson.";
                                break;
                            case 22:
                                objectiveLine2 = "in Arcade Mode.";
                                break;
                            case 48:
                                objectiveLine2 = "with Ricky Davis.";
                                break;
                            case 56:
                                objectiveLine2 = "with Michael Finley.";
                                break;
                        }
                    }
                    // The two objective lines are drawn centred 10 pixels apart near the bottom of
                    // the screen, above the footer.
                    this.textRenderer.drawAligned(painter, objectiveLine1, this.screenWidth / 2, this.screenHeight - 45, (byte) 1);
                    this.textRenderer.drawAligned(painter, objectiveLine2, this.screenWidth / 2, this.screenHeight - 35, (byte) 1);
                    break;
                }
            case 13:
                this.gameState.drawFrame(painter, 16, 53, painter.getWidth() - 32, 46);
                this.mainMenu.paint(painter);
                break;
            case 15:
                this.exitMenu.paint(painter);
                break;
        }
        this.gameState.drawFooter(painter, this.textRenderer, this.gameState.leftSoftKey, this.gameState.rightSoftKey);
    }

    /**
     * Redraws the background with a full clip, with or without the header. paintPlayerStats calls
     * it without the header before drawing the stats card.
     */
    final void paintBackground(Painter painter, boolean withHeader) {
        painter.setClip(0, 0, painter.getWidth(), painter.getHeight());
        painter.drawImage(this.menuBackground, 0, 0);
        if (withHeader) {
            painter.drawImage(this.menuHeader, 5, 6);
        }
    }

    /**
     * Draws five rows of the current table inside previewPanel: the rank at 12 pixels in, the name
     * just after it, and the score against the panel's right edge minus 2, stepping down by font
     * height plus 4. Rows read index recordsPage * 5 + row, so page 3 reaches index 19 and both
     * arrays need at least 20 entries.
     */
    final void paintRecords(Painter painter) {
        int y = this.previewPanel.y + 2;
        for (int row = 0; row < 5; row++) {
            int x = this.previewPanel.x + 12;
            this.textRenderer.drawAligned(painter, (row + 1) + ".", x, y, (byte) 2);
            this.textRenderer.drawString(painter, this.gameState.highScoreNames[(this.recordsPage * 5) + row], x + 5, y);
            this.textRenderer.drawAligned(painter, "" + this.gameState.highScores[(this.recordsPage * 5) + row], (this.previewPanel.x + this.previewPanel.width) - 2, y, (byte) 2);
            y += this.textRenderer.height + 2 + 2;
        }
    }

    /**
     * Turns a full name into its first letter plus everything from the first space, so "First
     * Last" becomes "F Last". The name needs at least one character and a space: charAt throws on
     * an empty string, and substring throws when indexOf returns -1.
     */
    final void drawAbbreviatedName(Painter painter, String name, int x, int y, byte align) {
        String initial = "" + name.charAt(0);
        String surname = name.substring(name.indexOf(' '));
        this.textRenderer.drawAligned(painter, initial + surname, x, y, align);
    }

    /**
     * Shows the player whose id keyPressed wrote to entrants[selectedSlot] just before entering
     * state 11. playerStats columns used: 0 team, 10 number, 5 height, 6 weight, 7 to 9 the three
     * per-game averages, 4 dunk rating.
     */
    final void paintPlayerStats(Painter painter) {
        paintBackground(painter, false);
        byte player = this.gameState.entrants[this.selectedSlot];
        int team = GameState.playerStats[player][0];
        this.gameState.drawFramedBox(painter, 18, 26, 141, 11, 13788453, 2698028, false);
        this.textRenderer.drawAligned(painter, "NBA SLAM STATS", painter.getWidth() >> 1, 28, (byte) 1);
        // Layered fills draw the box that the team logo sits in.
        painter.setColor(1847899);
        painter.fillRect(22, 51, 42, 45);
        painter.setColor(0);
        painter.fillRect(20, 49, 42, 45);
        painter.setColor(16777215);
        painter.fillRect(21, 50, 40, 43);
        // Logos sit side by side, 30 pixels wide, in logoStrip. Clipping to a 30 by 25 window and
        // shifting the strip left by team * 30 shows only this team's logo; team 3 draws the strip
        // at x = 26 - 90 = -64.
        painter.setClip(26, 59, 30, 25);
        painter.drawImage(this.gameState.logoStrip, 26 - (team * 30), 59);
        // Restores the full clip so the text below is not cut to the logo window.
        painter.setClip(0, 0, painter.getWidth(), painter.getHeight());
        String number = "#" + GameState.playerStats[player][10] + " ";
        this.textRenderer.drawString(painter, number, 65, 49);
        drawAbbreviatedName(painter, this.gameState.playerNames[player], 65 + this.textRenderer.textWidth(number), 49, (byte) 0);
        // Height is stored as feet * 100 + inches, so 607 prints Ht: 6'7.
        String heightText = "Ht: " + GameState.playerStats[player][5] / 100;
        this.textRenderer.drawString(painter, heightText + "'" + GameState.playerStats[player][5] % 100, 65, 64);
        this.textRenderer.drawString(painter, "Wt: " + GameState.playerStats[player][6], 65, 79);
        this.textRenderer.drawString(painter, "CAREER STATS:", 25, 103);
        this.gameState.drawFramedBox(painter, 25, 118, 36, 30, 13788453, 2698028, false);
        this.gameState.drawFramedBox(painter, 70, 118, 36, 30, 13788453, 2698028, false);
        this.gameState.drawFramedBox(painter, 115, 118, 36, 30, 13788453, 2698028, false);
        this.textRenderer.drawAligned(painter, "PPG", 43, 122, (byte) 1);
        this.textRenderer.drawAligned(painter, "RPG", 87, 122, (byte) 1);
        this.textRenderer.drawAligned(painter, "APG", 133, 122, (byte) 1);
        // Averages are stored in tenths, so 253 prints 25.3.
        this.textRenderer.drawAligned(painter, (GameState.playerStats[player][7] / 10) + "." + (GameState.playerStats[player][7] % 10), 43, 133, (byte) 1);
        this.textRenderer.drawAligned(painter, (GameState.playerStats[player][8] / 10) + "." + (GameState.playerStats[player][8] % 10), 87, 133, (byte) 1);
        this.textRenderer.drawAligned(painter, (GameState.playerStats[player][9] / 10) + "." + (GameState.playerStats[player][9] % 10), 133, 133, (byte) 1);
        this.textRenderer.drawString(painter, "DUNK RATING:", 25, 157);
        this.textRenderer.drawString(painter, "" + GameState.playerStats[player][4], 137, 157);
    }

    /**
     * Draws the given page, 15 lines at a 12-pixel step from the top; slots past the end of the
     * text are left blank.
     */
    final void paintTextPage(Painter painter, int page) {
        for (int line = 0; line < 15; line++) {
            if ((page * 15) + line < this.textLines.size()) {
                this.textRenderer.drawString(painter, (String) this.textLines.elementAt((page * 15) + line), 10, line * 12);
            }
        }
    }

    public final void keyReleased(int key) {
    }

    /**
     * Routes by key code. Codes 0 to 3 go to the current menu's onKey (records uses 2 and 3 to
     * change table), 4 goes back, 5 and 18 confirm through performAction, 9 opens player stats,
     * and 10 to 17 jump the player list. The back paths here mirror the forward paths in
     * performAction.
     */
    public final void keyPressed(int key) {
        switch (key) {
            case 0:
            case 1:
            case 2:
            case 3:
                switch (this.state) {
                    case 0:
                        this.mainMenu.onKey(key);
                        return;
                    case 8:
                    case 10:
                    case 14:
                        // On the summary screen in Practice (gameMode 3) these keys are ignored,
                        // leaving the single entry at the value 1 that setState gave it.
                        if (this.state != 14 || this.gameState.gameMode != 3) {
                            this.optionsMenu.onKey(key);
                            if (this.state == 8) {
                                // Help (5) and About (6) open a text page instead of saving, so
                                // the right soft key reads Select while either is highlighted.
                                if (this.optionsMenu.selected != 5 && this.optionsMenu.selected != 6) {
                                    this.gameState.setSoftKeys("Back", "Save");
                                    return;
                                } else {
                                    this.gameState.setSoftKeys("Back", "Select");
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    case 9:
                        if (key == 2) {
                            // Tables wrap in both directions over 0 to 3: left from 0 goes to 3,
                            // and right from 3 goes back to 0.
                            if (this.recordsPage > 0) {
                                this.recordsPage = (byte) (this.recordsPage - 1);
                            } else {
                                this.recordsPage = 3;
                            }
                        } else if (key == 3) {
                            this.recordsPage = (byte) ((this.recordsPage + 1) % 4);
                        }
                        // Only the heading is rebuilt; paintRecords picks up the new recordsPage
                        // on the next paint.
                        this.titleMenu.reset();
                        switch (this.recordsPage) {
                            case 0:
                                this.titleMenu.addLabel("< Normal High Dunk >");
                                return;
                            case 1:
                                this.titleMenu.addLabel("< Normal High Round >");
                                return;
                            case 2:
                                this.titleMenu.addLabel("< Arcade High Dunk >");
                                return;
                            case 3:
                                this.titleMenu.addLabel("< Arcade High Round >");
                                return;
                            default:
                                return;
                        }
                    case 12:
                        // Any move key breaks a multi-tap run, so the next letter key starts fresh
                        // in moveCursor.
                        this.lastCommand = -1;
                        this.repeatCount = 0;
                        this.playerMenu.onKey(key);
                        return;
                    case 13:
                        this.mainMenu.onKey(key);
                        return;
                    case 15:
                        this.exitMenu.onKey(key);
                        return;
                    default:
                        return;
                }
            case 4:
                switch (this.state) {
                    case 0:
                        // Back on the main menu opens the exit confirmation.
                        setState((byte) 15);
                        return;
                    case 1:
                    case 2:
                    case 3:
                        // Back steps to the previous page. From the first page the store text
                        // returns to the main menu, and Help or About return to options.
                        if (this.pageIndex == 0) {
                            if (this.state == 3) {
                                setState((byte) 0);
                                return;
                            } else {
                                setState((byte) 8);
                                return;
                            }
                        } else {
                            this.pageIndex--;
                            // pageIndex is now below the last page, so the right key reads Next
                            // again.
                            this.gameState.setSoftKeys("Back", "Next");
                            return;
                        }
                    case 4:
                    case 5:
                    case 6:
                        // Back in any timed state calls navigator.finish().
                        this.navigator.finish();
                        return;
                    case 8:
                        // Back from options calls loadOptions, then falls through to setState(0)
                        // like records and player count. Only the Save action calls saveOptions.
                        this.gameState.loadOptions();
                    case 9:
                    case 10:
                        setState((byte) 0);
                        return;
                    case 11:
                        // Back from stats returns to player select; lastSelectedPlayer puts the
                        // cursor back on the same row.
                        setState((byte) 12);
                        return;
                    case 12:
                        // Practice goes straight to the main menu. Otherwise slot 2 or higher
                        // steps back one slot, slot 1 returns to the opponent choice, and slot 0
                        // returns to the player count in Exhibition or to the main menu otherwise.
                        if (this.gameState.gameMode == 3) {
                            setState((byte) 0);
                            return;
                        }
                        if (this.selectedSlot > 1) {
                            this.selectedSlot = (byte) (this.selectedSlot - 1);
                            setState((byte) 12);
                            return;
                        } else if (this.selectedSlot == 1) {
                            setState((byte) 13);
                            return;
                        } else if (this.gameState.gameMode == 1) {
                            setState((byte) 10);
                            return;
                        } else {
                            setState((byte) 0);
                            return;
                        }
                    case 14:
                        // Practice reopens slot 0. A one-player game reopens player select with
                        // selectedSlot unchanged. Otherwise the opponent choice opens with
                        // selectedSlot set to 1.
                        if (this.gameState.gameMode == 3) {
                            this.selectedSlot = 0;
                            setState((byte) 12);
                            return;
                        } else if (this.gameState.entryCount == 1) {
                            setState((byte) 12);
                            return;
                        } else {
                            this.selectedSlot = 1;
                            setState((byte) 13);
                            return;
                        }
                    case 13:
                        // Exhibition and Tournament go back to choosing the first player at slot
                        // 0; any other mode goes to the player count screen.
                        if (this.gameState.gameMode != 2 && this.gameState.gameMode != 1) {
                            setState((byte) 10);
                            return;
                        } else {
                            this.selectedSlot = 0;
                            setState((byte) 12);
                            return;
                        }
                    case 15:
                        setState((byte) 0);
                        return;
                    default:
                        return;
                }
            case 5:
            case 18:
                // Confirm acts on the state as it is at the key press; performAction may change
                // the state.
                performAction(this.state);
                return;
            case 9:
                // Stats open only under the same rankFlags condition that shows the "Press 1 for
                // player stats" hint. The player's id goes into the current slot, the same write
                // confirm makes, because paintPlayerStats reads it from entrants.
                if (this.state == 12 && this.gameState.rankFlags[this.playerMenu.selected]) {
                    // rankIndex maps a list position to a player id; entrants holds player ids per
                    // slot.
                    this.gameState.entrants[this.selectedSlot] = (byte) this.gameState.rankIndex[this.playerMenu.selected];
                    this.lastSelectedPlayer = this.playerMenu.selected;
                    setState((byte) 11);
                    return;
                }
                return;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // Only the player list reacts to these keys.
                if (this.state == 12) {
                    moveCursor(key);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Confirm handler for the given state.
     */
    final void performAction(byte fromState) {
        switch (fromState) {
            case 0:
                switch (this.mainMenu.selected) {
                    case 0:
                        // 59 marks a slot as unfilled. The loop draws until slot 0 holds a pick
                        // below 47 or an unlocked legend; picks 47 to 58 check legendUnlocked[pick
                        // - 47], so pick 50 checks index 3.
                        this.gameState.entrants[0] = 59;
                        this.gameState.entrants[1] = 59;
                        while (this.gameState.entrants[0] == 59) {
                            int pick = this.gameState.random.nextInt() % 59;
                            if (pick < 47 || (pick >= 47 && this.gameState.legendUnlocked[pick - 47])) {
                                this.gameState.entrants[0] = (byte) pick;
                            }
                        }
                        // Fills slot 1 the same way and also rejects a copy of slot 0. Once it is
                        // valid, the game is set to two entries with only the first numbered 1,
                        // mode 0, and stage 2 starts.
                        while (true) {
                            if (this.gameState.entrants[1] != 59 && this.gameState.entrants[1] != this.gameState.entrants[0]) {
                                this.gameState.entryCount = 2;
                                this.gameState.humanNumbers[0] = 1;
                                this.gameState.humanNumbers[1] = 0;
                                this.gameState.gameMode = 0;
                                this.navigator.enterStage(2);
                                return;
                            } else {
                                int pick = this.gameState.random.nextInt() % 59;
                                if (pick < 47 || (pick >= 47 && this.gameState.legendUnlocked[pick - 47])) {
                                    this.gameState.entrants[1] = (byte) pick;
                                }
                            }
                        }
                    case 1:
                        // Exhibition asks for the player count first.
                        this.gameState.gameMode = 1;
                        this.selectedSlot = 0;
                        setState((byte) 10);
                        return;
                    case 2:
                        // Tournament always has 8 entries and goes straight to choosing slot 0.
                        this.gameState.gameMode = 2;
                        this.selectedSlot = 0;
                        this.gameState.entryCount = 8;
                        setState((byte) 12);
                        return;
                    case 3:
                        // Practice has one entry; confirm on slot 0 then leads straight to the
                        // summary.
                        this.gameState.gameMode = 3;
                        this.selectedSlot = 0;
                        this.gameState.entryCount = 1;
                        setState((byte) 12);
                        return;
                    case 4:
                        setState((byte) 8);
                        return;
                    case 5:
                        setState((byte) 9);
                        return;
                    case 6:
                        setState((byte) 3);
                        return;
                    default:
                        return;
                }
            case 1:
            case 2:
            case 3:
                // Confirm on the last page leaves the text screen and drops textPager: the store
                // text returns to the main menu, and Help or About return to options. With
                // pageCount 1, the first confirm moves to page 1 and sets Exit, and the second
                // leaves.
                if (this.pageIndex == this.pageCount) {
                    this.textPager = null;
                    if (fromState == 3) {
                        setState((byte) 0);
                        return;
                    } else {
                        setState((byte) 8);
                        return;
                    }
                }
                this.pageIndex++;
                if (this.pageIndex == this.pageCount) {
                    this.gameState.setSoftKeys("Back", "Exit");
                    return;
                }
                return;
            case 4:
                // Confirm skips ahead through the timed screens; state 6 ignores confirm and ends
                // only by time or back.
                setState((byte) 5);
                return;
            case 5:
                setState((byte) 6);
                return;
            case 6:
                return;
            case 7:
            case 9:
            case 11:
            default:
                return;
            case 8:
                if (this.optionsMenu.selected == 5) {
                    setState((byte) 2);
                    return;
                } else if (this.optionsMenu.selected == 6) {
                    setState((byte) 1);
                    return;
                } else {
                    // Any row other than Help or About saves the options and returns to the main
                    // menu.
                    this.gameState.saveOptions();
                    setState((byte) 0);
                    return;
                }
            case 10:
                // Value 0 means one player, so value 3 gives entryCount 4. Picking then starts at
                // slot 0.
                this.gameState.entryCount = (byte) (this.optionsMenu.values[0] + 1);
                this.selectedSlot = 0;
                setState((byte) 12);
                return;
            case 12:
                // The cursor is remembered even when the highlighted row cannot be chosen. A row
                // without rankFlags set leaves the state unchanged.
                this.lastSelectedPlayer = this.playerMenu.selected;
                if (this.gameState.rankFlags[this.playerMenu.selected]) {
                    this.gameState.entrants[this.selectedSlot] = (byte) this.gameState.rankIndex[this.playerMenu.selected];
                    // After slot 0, Practice or a one-player game goes to the summary and any
                    // other game goes to the opponent choice. Later slots advance up to entryCount
                    // - 1, so with 4 entries slots 1, 2 and 3 are picked before the summary.
                    if (this.selectedSlot == 0) {
                        if (this.gameState.gameMode == 3 || this.gameState.entryCount == 1) {
                            setState((byte) 14);
                            return;
                        } else {
                            setState((byte) 13);
                            return;
                        }
                    } else if (this.selectedSlot < this.gameState.entryCount - 1) {
                        this.selectedSlot = (byte) (this.selectedSlot + 1);
                        setState((byte) 12);
                        return;
                    } else {
                        setState((byte) 14);
                        return;
                    }
                } else {
                    return;
                }
            case 13:
                // Select Opponents carries on with manual picking at slot 1.
                if (this.mainMenu.selected == 0) {
                    this.selectedSlot = 1;
                    setState((byte) 12);
                    return;
                }
                // Random opponents: distinct picks, skipping locked legends
                for (int slot = 1; slot < this.gameState.entryCount; slot++) {
                    this.gameState.entrants[slot] = 59;
                    while (this.gameState.entrants[slot] == 59) {
                        int pick = this.gameState.random.nextInt() % 59;
                        if (pick < 47 || (pick >= 47 && this.gameState.legendUnlocked[pick - 47])) {
                            this.gameState.entrants[slot] = (byte) pick;
                        }
                        // If any earlier slot already holds the same player, this slot goes back
                        // to 59 so the while loop draws again.
                        for (int k = 0; k < slot; k++) {
                            if (this.gameState.entrants[k] == this.gameState.entrants[slot]) {
                                this.gameState.entrants[slot] = 59;
                                break;
                            }
                        }
                    }
                }
                setState((byte) 14);
                return;
            case 14:
                // Each summary value is copied to humanNumbers for its entry before the match stage
                // starts.
                for (int slot = 0; slot < this.gameState.entryCount; slot++) {
                    this.gameState.humanNumbers[slot] = this.optionsMenu.values[slot];
                }
                // The same stage Quick Play enters.
                this.navigator.enterStage(2);
                return;
            case 15:
                // Index 0 cancels back to the main menu; any other index calls navigator.finish().
                if (this.exitMenu.selected == 0) {
                    setState((byte) 0);
                    return;
                } else {
                    this.navigator.finish();
                    return;
                }
        }
    }

    // Jumps the player list by keypad letter; quick repeats of the same key step to the next letter
    final void moveCursor(int key) {
        // entry is the list position to jump to.
        int entry = 0;
        // A press counts as a repeat only when it is the same key as the last one, comes within
        // 1500 ms of it, and repeatCount is under 2 (under 3 for keys 15 and 17). Anything else
        // takes the fresh-press branch.
        if (key == this.lastCommand && ((int) System.currentTimeMillis()) - this.lastInputTime < 1500 && this.repeatCount < 3 && ((this.repeatCount < 2 && key != 15 && key != 17) || ((key == 15 || key == 17) && this.repeatCount < 3))) {
            // Quick repeats step through the positions for a key. Key 10 pressed four times
            // quickly gives 0, 3, 7 and then 0 again, because repeatCount reaches 2 and the fourth
            // press fails the test.
            switch (key) {
                case 10:
                    if (this.repeatCount == 0) {
                        entry = 3;
                        break;
                    } else {
                        entry = 7;
                        break;
                    }
                case 11:
                    if (this.repeatCount == 0) {
                        entry = 15;
                        break;
                    } else {
                        entry = 16;
                        break;
                    }
                case 12:
                    if (this.repeatCount == 0) {
                        entry = 21;
                        break;
                    } else {
                        entry = 25;
                        break;
                    }
                case 13:
                    if (this.repeatCount == 0) {
                        entry = 31;
                        break;
                    } else {
                        entry = 33;
                        break;
                    }
                case 14:
                    if (this.repeatCount == 0) {
                        entry = 42;
                        break;
                    } else {
                        entry = 43;
                        break;
                    }
                // Key 15 adds to repeatCount here and again after the switch, so its second press
                // lands on 46 with repeatCount 2, and its third press lands on 49: the cycle is
                // 44, 46, 49.
                case 15:
                    if (this.repeatCount == 0) {
                        this.repeatCount++;
                        entry = 46;
                        break;
                    } else if (this.repeatCount == 1) {
                        entry = 46;
                        break;
                    } else {
                        entry = 49;
                        break;
                    }
                // Key 16 lands on 54 on every press.
                case 16:
                    if (this.repeatCount == 0) {
                        this.repeatCount++;
                        entry = 54;
                        break;
                    } else {
                        entry = 54;
                        break;
                    }
                // Key 17 cycles 54, 58, 58 before starting over.
                case 17:
                    if (this.repeatCount == 0) {
                        this.repeatCount++;
                        entry = 58;
                        break;
                    } else if (this.repeatCount == 1) {
                        this.repeatCount++;
                        entry = 58;
                        break;
                    } else {
                        entry = 58;
                        break;
                    }
            }
            this.repeatCount++;
        } else {
            // A fresh press jumps to the first position for the key and clears repeatCount.
            switch (key) {
                case 10:
                    entry = 0;
                    break;
                case 11:
                    entry = 11;
                    break;
                case 12:
                    entry = 18;
                    break;
                case 13:
                    entry = 27;
                    break;
                case 14:
                    entry = 34;
                    break;
                case 15:
                    entry = 44;
                    break;
                case 16:
                    entry = 54;
                    break;
                case 17:
                    entry = 54;
                    break;
            }
            this.repeatCount = 0;
        }
        if (key == 15 || key == 17) {
            if (this.repeatCount > 3) {
                this.repeatCount = 0;
            }
        } else if (this.repeatCount > 2) {
            this.repeatCount = 0;
        }
        // Time of this press, compared against the next call's 1500 ms window.
        this.lastInputTime = (int) System.currentTimeMillis();
        // Selection and scroll both jump to the entry, with scroll capped at 51 as in setState, so
        // entry 54 is shown with scroll 51.
        this.playerMenu.selected = (byte) entry;
        this.playerMenu.scroll = (byte) entry;
        if (this.playerMenu.scroll > 51) {
            this.playerMenu.scroll = 51;
        }
        // Remembered so the next press of the same key can count as a repeat.
        this.lastCommand = key;
    }

    /**
     * Stops the music and requests a redraw; show restarts the menu loop if music is on.
     */
    public final void hide() {
        this.soundPlayer.stopCurrent();
        this.navigator.markDirty();
    }

    /**
     * Resumes the menu music when musicEnabled is on, and requests a redraw.
     */
    public final void show() {
        if (this.gameState.musicEnabled) {
            this.soundPlayer.loop("/menu.mid");
        }
        this.navigator.markDirty();
    }
}
