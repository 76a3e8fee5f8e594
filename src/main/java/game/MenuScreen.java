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
 * Menu front end driven by a byte state: 0 main menu, 1 to 3 paged text, 4 to 6 timed screens, 8
 * options, 9 records, 10 player count, 11 player stats, 12 player select, 13 opponent choice, 14
 * selected-players summary, 15 exit prompt.
 */
public final class MenuScreen implements Frame {
    Dispatcher navigator;
    SoundPlayer soundPlayer;
    GameState gameState;
    Accumulator inputTimer;
    BitmapFont textRenderer;
    Image menuBackground;
    Image menuHeader;
    OptionsMenu titleMenu;
    OptionsMenu mainMenu;
    OptionsMenu optionsMenu;
    OptionsMenu playerMenu;
    OptionsMenu previewPanel;
    OptionsMenu exitMenu;
    int screenWidth;
    int screenHeight;
    byte state;
    byte selectedSlot;
    byte rosterPage;
    int pageCount;
    int pageIndex;
    LineWrapper textPager;
    Vector textLines;
    byte lastSelectedPlayer;
    long lastInputTime;
    int lastCommand;
    int repeatCount;

    /**
     * Builds every menu once; activate and setState refill them, so the constructor only wires
     * references and sizes the timer.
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
        // Timer for states 4, 5 and 6: tick chains 4 to 5 to 6 to 0 each time 3000 ticked units
        // accumulate.
        this.inputTimer = new Accumulator(3000);
    }

    /**
     * Entry point for the frame; puts the screen on the main menu with no remembered player or
     * keypad repeat.
     */
    public final void activate() {
        this.titleMenu.padding = 2;
        this.mainMenu.padding = 2;
        this.optionsMenu.padding = 2;
        this.playerMenu.padding = 2;
        this.previewPanel.padding = 2;
        // A failed load is swallowed, so either image can stay null while paint and
        // paintBackground still draw it.
        try {
            this.menuBackground = Image.createImage("/menu_bg.png");
            this.menuHeader = Image.createImage("/menu_header.png");
        } catch (IOException ignored) {
        }
        setState((byte) 0);
        this.lastSelectedPlayer = 0;
        this.lastInputTime = 0L;
        // -1 matches no key code, so the first keypad press in moveCursor always takes the
        // fresh-jump branch.
        this.lastCommand = -1;
        this.repeatCount = 0;
    }

    public final void deactivate() {
    }

    /**
     * Switches screens: clears the menus (not previewPanel) and rebuilds the one for state b.
     * this.state is written last, so code inside the switch still sees the previous state.
     */
    public final void setState(byte b) {
        // The random generator is reseeded from the clock on every screen change, which is what
        // Quick Play and Random Opponents draw from.
        this.gameState.random.setSeed((int) System.currentTimeMillis());
        this.titleMenu.reset();
        this.mainMenu.reset();
        this.optionsMenu.reset();
        this.playerMenu.reset();
        this.exitMenu.reset();
        switch (b) {
            case 0:
                this.mainMenu.addLabel("Quick Play");
                this.mainMenu.addLabel("Exhibition");
                this.mainMenu.addLabel("Tournament");
                this.mainMenu.addLabel("Practice");
                this.mainMenu.addLabel("Options");
                this.mainMenu.addLabel("Records");
                this.mainMenu.addLabel("Shop Northwind");
                this.gameState.setHeaderText("Quit", "Select");
                if (this.gameState.musicEnabled) {
                    System.out.println("GO MUSIC");
                    this.soundPlayer.loop("/menu.mid");
                } else {
                    this.soundPlayer.stopCurrent();
                }
                // A locked main menu keeps the fixed y and padding set here; the setPosition call
                // after the switch skips it.
                this.mainMenu.locked = true;
                this.mainMenu.y = 64;
                this.mainMenu.padding = 6;
                break;
            case 1:
            case 2:
            case 3:
                // Text pages always start at the first page, whether entered from the menu or by
                // Back.
                this.pageIndex = 0;
                // State 1 holds the legal and credits text (About), 2 the help text, 3 the
                // download text reached from the main menu.
                String string = new String();
                if (b == 1) {
                    string = new StringBuffer().append(string).append("LEGAL:\nGame and Software \u00a92005 Northwind Mobile, Inc.\u00a0 The NBA and individual NBA member team identifications reproduced on or in this product are trademarks and copyrighted designs, and/or other forms of intellectual property, that are the exclusive property of NBA Properties, Inc. and the respective NBA member teams and may not be used, in whole or in part, without the prior written consent of NBA Properties, Inc. All rights reserved. \u00a0Used under license.\u00a0 Developed by Brightfield Studios.\u00a0 Brightfield Studios and its logo are trademarks of Brightfield Studios, Inc.\u00a0 Northwind, Northwind Mobile and their respective logos are trademarks and/or registered trademarks of Northwind Inc.\u00a0 All rights reserved.\u00a0 All other trademarks, logos and copyrights are property of their respective owners.\n\n").toString();
                    string = new StringBuffer().append(string).append("VERSION 1.02\n\nDEVELOPED BY BRIGHTFIELD STUDIOS\n\nEXECUTIVE PRODUCER:\nALEX MORROW\n\nGAME DESIGN:\nDEAN CALLOWAY\nOWEN BRISCOE\nALEX MORROW\nTOM HARLAND\n\nASSISTANT PRODUCER:\nGRANT SEWELL\n\nLEAD GAME PROGRAMMER:\nNOEL FAIRBANK\n\nGAME PROGRAMMER:\nVICTOR LANE\n\nART:\nSTUDIO 1, HUGO MARSH\n\nAUDIO:\nFELIX DRAKE\n\nSPECIAL THANKS:\nIAN CORBETT\nLEO HAYWARD\nSETH OAKLEY\n\nNORTHWIND MOBILE GAMES\n\nPRODUCT DEVELOPMENT\n\nEXECUTIVE PRODUCER:\nCARL BENTON\n\nPRODUCER:\nOWEN BRISCOE\n\nASSOCIATE PRODUCER:\nDEAN CALLOWAY\n\nASSISTANT PRODUCER:\nTHOMAS HARLAND\n\nDEPLOYMENT:\nNEIL PRESCOTT\nGLEN WARDELL\nROSS KENDRICK\n\nQUALITY ASSURANCE\n\nMANAGER:\nMARK TILDEN\n\nLEAD TESTERS:\nSAM ELDRIDGE\nPETE RANSOM\nJOEL WHITMORE\n\nSENIOR TESTERS:\nKARL BEASLEY\nRAY DUNMORE\nHANK VOSS\nEVAN PRICHARD\n\nTESTERS:\nBEN CARVER\nLUIS MORENTE\nGARY TOLLIVER\nDIEGO ALVARO\nFRANK HOLLIS\nRAFAEL CORDERO\nMILES GRAFTON\nKOFI ABARA\nANDRES SALINAS\nDEREK ROWAN\nCOLIN FENWICK\nMARTIN SHELBY\nTODD LAWLER\nWESLEY CRANE\nBRUCE KESTON\nKEN TAKEDA\nLORENZO QUINTERO\nCURTIS BALE\nNATE LOWELL\nKYLE STRAND\nTROY BECKETT\nELLIOT REDMOND\nGORDON FISK\nDARREN PIKE\n\nMARKETING\nBLAKE HOLDEN\nCRAIG MONTGOMERY\nRUSSELL DANE\n\nSALES:\nHOWARD LYLE\nSCOTT MERRIN\nDALE FOSTER\n\nLICENSING:\nLYDIA FERRANTE\n\nBUSINESS AFFAIRS:\nWALTER ASHER\nMONICA STRATTON\n\nFINANCE/OPS:\nHENRI DUVAL\nROGER BLAINE\nTERESA VANCE\n\nTECHNOLOGY:\nKENJI MORITA\n\nNBA:\nSTUART ELLIS\nHOLLY BRANDT\n\nNBA.COM:\nANIL MEHRA\nJOYCE PALMER\nKWAME ADEYEMI\nVINCENT LORETTO\nAMY CARTWRIGHT\n\nSPECIAL THANKS:\nNEVILLE HART\nOTTO KRAMER\nSIMON DOYLE\nINGRID SORENSEN\nDENISE MOORE\nMARCO BELLINI\nJORGE ESTEBAN\nEDWIN LIANG\nGEORGE MIKAN").toString();
                } else if (b == 2) {
                    string = new StringBuffer().append(string).append("How to Play:\n- To begin running, press the Ok key.\n- Press the OK Key again to jump when the meter fills up(In Rookie Mode) to get maximum jump distance.\n- Perform desired tricks in air by pressing the directional pad.\n- Press the OK Key to perform the finishing dunk move to slam the ball into the hoop.\n\n\nHelp:\n- Quick Play randomly selects your player and your opponent.\n- Exhibition allows you to select up to 8 human players to compete against.\n- Tournament can have up to 8 human players.  The top 4 scorers will advanceto the next round.  From that round, the top 2 players will advance to the final round.\n- Practice allows you to dunk at will with any player; records will not betracked in this mode.\n- Normal Mode reproduces the gameplay of the NBA All-Star Game.\n- Arcade Mode is a free form mode where the user is rewarded for stringing moves together. The goal is to rack up as many points as possible.\n- Rookie difficulty reduces the judge's scoring difficulty and displays the jump meter during the dunk.  All-Star difficulty results in tougher judge scoring and no jump meter.\n- In Options, Dunks/Round determine how many rounds and number of dunks you will receive in the Quick Play and Exhibition Modes.  In Tournament mode it will determine only the number of dunks you will receive for each of the 3 rounds.  If 2 dunks are selected, both scores will count towards the total score.  If 3 dunks are selected, the top two dunks will count towards the total round score.\n- Highlighting a player and pressing  1  in the Player's Selection List will display his dunk rating and statistics.  A player with a dunk rating of 90 or higher will have an easier time obtaining high scores.\n\nLegends can be unlocked (and selected for use) by completing a gameplay objective.  The locked Legend will appear as ????? text in the player menu.  When you highlight a legend, his unlock objective will appear on the bottom of the screen.").toString();
                } else {
                    string = new StringBuffer().append(string).append("Download more NBA games, player ring tones, and player/team wallpapers!\n\nTo find more games, go to T-Zones - Download Fun - Voices & Sounds.\n\nTo get player & team wallpapers, go to T-Zones - Download Fun - Wallpaper.\n\nTo get player ringtones, go to T-Zones - Download Fun - Voices & Sounds.\n\nEnough Talk.  Let's play.").toString();
                }
                // Text is wrapped to 156 pixels and shown 15 lines per page; paintTextPage uses
                // the same 15.
                this.textPager = new LineWrapper(string, this.textRenderer, 156);
                this.textLines = this.textPager.getLines();
                // pageCount is the index of the last page, not the number of pages: 20 lines give
                // 1, so pages 0 and 1; up to 15 lines give 0 and a single page.
                this.pageCount = (this.textLines.size() - 1) / 15;
                if (this.pageCount > 0) {
                    // The right soft key reads Next while more pages follow and Exit on the last
                    // one; performAction and keyPressed keep it in step.
                    this.gameState.setHeaderText("Back", "Next");
                } else {
                    this.gameState.setHeaderText("Back", "Exit");
                }
                break;
            case 4:
                // Both soft key labels are cleared while the timed screens run.
                this.gameState.setHeaderText(null, null);
                break;
            case 5:
            case 6:
            case 7:
            default:
                break;
            case 8:
                // Option order fixes the indices used elsewhere: Music 0, Sound FX 1, Difficulty
                // 2, Mode 3, Dunks/Round 4, Help 5, About 6.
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
                this.optionsMenu.addValueOption("Difficulty", (byte) 3, 2, this.gameState.difficulty);
                // Mode is the reverse way round: arcadeMode false shows 0.
                if (!this.gameState.arcadeMode) {
                    this.optionsMenu.addValueOption("Mode", (byte) 2, 2, 0);
                } else {
                    this.optionsMenu.addValueOption("Mode", (byte) 2, 2, 1);
                }
                // Stored one below dunksPerRound, so 2 dunks per round shows index 1.
                this.optionsMenu.addValueOption("Dunks/Round", (byte) 4, 3, this.gameState.dunksPerRound - 1);
                this.optionsMenu.addLabel("Help");
                this.optionsMenu.addLabel("About");
                this.optionsMenu.musicOn = true;
                this.gameState.setHeaderText("Back", "Save");
                break;
            case 9:
                this.titleMenu.addLabel("< Normal High Dunk >");
                this.previewPanel.width = 130;
                // Five rows, each font height plus 4, the same step paintRoster advances by.
                this.previewPanel.height = (this.textRenderer.height + 2 + 2) * 5;
                this.previewPanel.setPosition(this.screenWidth, this.screenHeight, true);
                this.gameState.setHeaderText("Back", null);
                break;
            case 10:
                if (this.gameState.gameMode == 1) {
                    this.titleMenu.addLabel("Exhibition");
                } else {
                    this.titleMenu.addLabel("Tournament");
                }
                // The chosen value is one below the player count: performAction sets entryCount to
                // values[0] + 1.
                this.optionsMenu.addOption("# of Players", (byte) 4, 8);
                this.optionsMenu.musicOn = false;
                this.gameState.setHeaderText("Back", "Select");
                break;
            case 11:
                this.previewPanel.width = 140;
                this.previewPanel.height = 104;
                this.previewPanel.setPosition(this.screenWidth, this.screenHeight, true);
                this.gameState.setHeaderText("Back", null);
                break;
            case 12:
                this.previewPanel.width = this.textRenderer.textWidth("Select Player") + 20;
                this.previewPanel.height = this.textRenderer.height + 2;
                this.previewPanel.setPosition(this.screenWidth, 30, true);
                // Eight rows are visible; the scroll rules below and in moveCursor keep the list
                // end filled.
                this.playerMenu.count = 8;
                this.playerMenu.width = 140;
                this.playerMenu.height = 104;
                this.playerMenu.setPosition(this.screenWidth, this.screenHeight, true);
                this.gameState.setHeaderText("Back", "Select");
                // Reopens the list on the last highlighted player, including after the stats
                // screen.
                this.playerMenu.selected = this.lastSelectedPlayer;
                // Near the end the selection is shown on the bottom row: 58 gives scroll 51, the
                // same cap moveCursor applies.
                if (this.playerMenu.selected > 51) {
                    this.playerMenu.scroll = (byte) (this.playerMenu.selected - 7);
                    break;
                } else {
                    this.playerMenu.scroll = this.playerMenu.selected;
                    break;
                }
            case 13:
                this.mainMenu.addLabel("Select Opponents");
                this.mainMenu.addLabel("Random Opponents");
                this.gameState.setHeaderText("Back", "Select");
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
                this.optionsMenu.musicOn = false;
                this.gameState.setHeaderText("Back", "Select");
                break;
            case 15:
                this.exitMenu.addLabel("Exit Game?");
                this.exitMenu.setPosition(this.screenWidth, this.screenHeight, true);
                break;
        }
        // Title and option menus are re-centred after every rebuild because their row count
        // changed.
        this.titleMenu.setPosition(this.screenWidth, 30, true);
        if (!this.mainMenu.locked) {
            this.mainMenu.setPosition(this.screenWidth, this.screenHeight, true);
        }
        this.optionsMenu.setPosition(this.screenWidth, this.screenHeight, true);
        // Every screen change returns the records view to its first page.
        this.rosterPage = (byte) 0;
        this.state = b;
    }

    /**
     * Only the timed states react to time; each reset keeps leftover time from carrying into the
     * next screen.
     */
    public final void tick(int i) {
        switch (this.state) {
            case 4:
                if (this.inputTimer.accumulate(i)) {
                    this.inputTimer.reset();
                    setState((byte) 5);
                    break;
                }
                break;
            case 5:
                if (this.inputTimer.accumulate(i)) {
                    this.inputTimer.reset();
                    setState((byte) 6);
                    break;
                }
                break;
            case 6:
                if (this.inputTimer.accumulate(i)) {
                    this.inputTimer.reset();
                    setState((byte) 0);
                    break;
                }
                break;
        }
    }

    /**
     * Draws the background, the current state's screen, then the footer with the soft key labels.
     */
    public final void paint(Painter painter, boolean z) {
        painter.setClip(0, 0, painter.getWidth(), painter.getHeight());
        painter.drawImage(this.menuBackground, 0, 0);
        switch (this.state) {
            case 0:
                this.gameState.drawFrame(painter, 14, 13, 149, 162);
                // drawFrame may leave a clip set, so the clip is opened again before the header
                // image.
                painter.setClip(0, 0, painter.getWidth(), painter.getHeight());
                painter.drawImage(this.menuHeader, 5, 6);
                this.mainMenu.paint(painter);
                break;
            case 1:
            case 2:
            case 3:
                OptionsMenu.fillGradient(painter, 2506348, 5795479);
                paintTextPage(painter, this.pageIndex);
                break;
            case 8:
                this.titleMenu.y = 43;
                this.titleMenu.width = 148;
                this.gameState.drawFrame(painter, 11, 37, painter.getWidth() - 22, painter.getHeight() - 88);
                this.titleMenu.paint(painter);
                this.optionsMenu.paint(painter);
                break;
            case 9:
                this.titleMenu.paint(painter);
                this.previewPanel.paint(painter);
                paintRoster(painter);
                break;
            case 10:
            case 14:
                // Rows are 12 pixels high; frame height is rows * 12 + 20, centred vertically. 8
                // rows give 116.
                int count = this.optionsMenu.count * 12;
                this.gameState.drawFrame(painter, 4, ((painter.getHeight() - (count + 20)) / 2) - 6, painter.getWidth() - 8, count + 20);
                // The title sits 6 pixels below the frame's top edge, since the frame starts 6
                // higher.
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
                String string = new String("Select Player");
                String string2 = new StringBuffer().append(string).append("  ").append(this.selectedSlot + 1).toString();
                int i = 0;
                int i2 = 0;
                this.gameState.drawFramedBox(painter, 13, 32, painter.getWidth() - 22 - 4, this.textRenderer.height + 2, 13788453, 2698028, false);
                this.textRenderer.drawAligned(painter, string2, this.screenWidth / 2, 33, (byte) 1);
                // rankFlags marks selectable entries; locked ones show their unlock objective in
                // place of the stats hint.
                if (this.gameState.rankFlags[this.playerMenu.selected]) {
                    this.textRenderer.drawAligned(painter, "Press 1 for player stats", this.screenWidth / 2, this.screenHeight - 36, (byte) 1);
                    break;
                } else {
                    // Locked legend: show its unlock objective on two lines
                    String string3 = "";
                    String string4 = "";
                    // Entries 58, 31 and 13 have their own wording; every other locked entry reads
                    // "Win a tournament" plus a line chosen by index, empty if not listed.
                    if (this.playerMenu.selected == 58) {
                        string4 = "Get all 50's in a 2 or 3";
                        string3 = "dunk-per-round tourney.";
                    } else if (this.playerMenu.selected == 31) {
                        string3 = "Try practice mode.";
                    } else if (this.playerMenu.selected == 13) {
                        string4 = "Win in";
                        string3 = "Quick Play Mode.";
                    } else {
                        string4 = "Win a tournament";
                        switch (this.playerMenu.selected) {
                            case 5:
                                string3 = "in Normal Mode.";
                                break;
                            case 8:
                                string3 = "with Lebron James.";
                                break;
                            case 9:
                                string3 = "with Kobe Bryant.";
                                break;
                            case 14:
                                string3 = "with Larry Nance.";
                                break;
                            case 15:
                                string3 = "with Allen Iverson.";
                                break;
                            case 22:
                                string3 = "in Arcade Mode.";
                                break;
                            case 48:
                                string3 = "with Ricky Davis.";
                                break;
                            case 56:
                                string3 = "with Michael Finley.";
                                break;
                        }
                    }
                    this.textRenderer.drawAligned(painter, string4, this.screenWidth / 2, this.screenHeight - 45, (byte) 1);
                    this.textRenderer.drawAligned(painter, string3, this.screenWidth / 2, this.screenHeight - 35, (byte) 1);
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

    final void paintBackground(Painter painter, boolean z) {
        painter.setClip(0, 0, painter.getWidth(), painter.getHeight());
        painter.drawImage(this.menuBackground, 0, 0);
        if (z) {
            painter.drawImage(this.menuHeader, 5, 6);
        }
    }

    /**
     * Shows five records of the current page: page p covers entries p * 5 to p * 5 + 4, so the
     * arrays need at least 20.
     */
    final void paintRoster(Painter painter) {
        int i = this.previewPanel.y + 2;
        for (int i2 = 0; i2 < 5; i2++) {
            int i3 = this.previewPanel.x + 12;
            // Rank numbers end at x + 12 and names start 5 pixels later; scores end 2 pixels
            // inside the panel edge.
            this.textRenderer.drawAligned(painter, new StringBuffer().append("").append(i2 + 1).append(".").toString(), i3, i, (byte) 2);
            this.textRenderer.drawString(painter, this.gameState.highScoreNames[(this.rosterPage * 5) + i2], i3 + 5, i);
            this.textRenderer.drawAligned(painter, new StringBuffer().append("").append(this.gameState.highScores[(this.rosterPage * 5) + i2]).toString(), (this.previewPanel.x + this.previewPanel.width) - 2, i, (byte) 2);
            i += this.textRenderer.height + 2 + 2;
        }
    }

    /**
     * Draws the first letter plus everything from the first space: "First Last" becomes "F Last".
     */
    final void drawAbbreviatedName(Painter painter, String string, int i, int i2, byte b) {
        String stringBuffer = new StringBuffer().append("").append(new String(string).charAt(0)).toString();
        // A name without a space gives indexOf -1, and substring(-1) throws.
        String substring = new String(string).substring(string.indexOf(' '));
        this.textRenderer.drawAligned(painter, new StringBuffer().append(stringBuffer).append(substring).toString(), i, i2, b);
    }

    /**
     * Stats card for the player in the current slot, which key 9 sets just before entering state
     * 11.
     */
    final void paintPlayerStats(Painter painter) {
        paintBackground(painter, false);
        int i = 0;
        int i2 = 0;
        byte b = this.gameState.entrants[this.selectedSlot];
        // Column 0 selects a 30-pixel-wide cell in the logo strip.
        int i3 = GameState.playerStats[b][0];
        this.gameState.drawFramedBox(painter, 18, 26, 141, 11, 13788453, 2698028, false);
        this.textRenderer.drawAligned(painter, "NBA SLAM STATS", painter.getWidth() >> 1, 28, (byte) 1);
        // Offset fill for a shadow, then a black border and a white inner box behind the logo.
        painter.setColor(1847899);
        painter.fillRect(22, 51, 42, 45);
        painter.setColor(0);
        painter.fillRect(20, 49, 42, 45);
        painter.setColor(16777215);
        painter.fillRect(21, 50, 40, 43);
        // The clip is a 30 by 25 window; sliding the strip left by index * 30 shows one cell:
        // index 3 draws at x = -64.
        painter.setClip(26, 59, 30, 25);
        painter.drawImage(this.gameState.logoStrip, 26 - (i3 * 30), 59);
        painter.setClip(0, 0, painter.getWidth(), painter.getHeight());
        String stringBuffer = new StringBuffer().append("#").append(GameState.playerStats[b][10]).append(" ").toString();
        this.textRenderer.drawString(painter, stringBuffer, 65, 49);
        drawAbbreviatedName(painter, this.gameState.playerNames[b], 65 + this.textRenderer.textWidth(stringBuffer), 49, (byte) 0);
        // Column 5 packs height as feet * 100 + inches, so 606 prints as 6'6.
        String stringBuffer2 = new StringBuffer().append("Ht: ").append(GameState.playerStats[b][5] / 100).toString();
        this.textRenderer.drawString(painter, new StringBuffer().append(stringBuffer2).append("'").append(GameState.playerStats[b][5] % 100).toString(), 65, 64);
        this.textRenderer.drawString(painter, new StringBuffer().append("Wt: ").append(GameState.playerStats[b][6]).toString(), 65, 79);
        this.textRenderer.drawString(painter, "CAREER STATS:", 25, 103);
        this.gameState.drawFramedBox(painter, 25, 118, 36, 30, 13788453, 2698028, false);
        this.gameState.drawFramedBox(painter, 70, 118, 36, 30, 13788453, 2698028, false);
        this.gameState.drawFramedBox(painter, 115, 118, 36, 30, 13788453, 2698028, false);
        this.textRenderer.drawAligned(painter, "PPG", 43, 122, (byte) 1);
        this.textRenderer.drawAligned(painter, "RPG", 87, 122, (byte) 1);
        this.textRenderer.drawAligned(painter, "APG", 133, 122, (byte) 1);
        // Columns 7 to 9 hold tenths: 253 prints as 25.3.
        this.textRenderer.drawAligned(painter, new StringBuffer().append(new StringBuffer().append("").append(GameState.playerStats[b][7] / 10).toString()).append(".").append(GameState.playerStats[b][7] % 10).toString(), 43, 133, (byte) 1);
        this.textRenderer.drawAligned(painter, new StringBuffer().append(new StringBuffer().append("").append(GameState.playerStats[b][8] / 10).toString()).append(".").append(GameState.playerStats[b][8] % 10).toString(), 87, 133, (byte) 1);
        this.textRenderer.drawAligned(painter, new StringBuffer().append(new StringBuffer().append("").append(GameState.playerStats[b][9] / 10).toString()).append(".").append(GameState.playerStats[b][9] % 10).toString(), 133, 133, (byte) 1);
        this.textRenderer.drawString(painter, "DUNK RATING:", 25, 157);
        this.textRenderer.drawString(painter, new StringBuffer().append("").append(GameState.playerStats[b][4]).toString(), 137, 157);
    }

    /**
     * Draws page i, 15 lines at a 12-pixel step from the top; slots past the end of the text are
     * left blank.
     */
    final void paintTextPage(Painter painter, int i) {
        for (int i2 = 0; i2 < 15; i2++) {
            if ((i * 15) + i2 < this.textLines.size()) {
                this.textRenderer.drawString(painter, (String) this.textLines.elementAt((i * 15) + i2), 10, i2 * 12);
            }
        }
    }

    public final void keyReleased(int i) {
    }

    /**
     * Codes 0 to 3 move within menus, 4 is Back, 5 and 18 confirm, 9 opens player stats, 10 to 17
     * jump the player list.
     */
    public final void keyPressed(int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
                switch (this.state) {
                    case 0:
                        this.mainMenu.onKey(i);
                        return;
                    case 8:
                    case 10:
                    case 14:
                        // In Practice the summary has nothing to adjust, so direction keys are
                        // ignored there.
                        if (this.state != 14 || this.gameState.gameMode != 3) {
                            this.optionsMenu.onKey(i);
                            // Help and About open a page and are not saved, so their soft key
                            // reads Select; the other options read Save.
                            if (this.state == 8) {
                                if (this.optionsMenu.selected != 5 && this.optionsMenu.selected != 6) {
                                    this.gameState.setHeaderText("Back", "Save");
                                    return;
                                } else {
                                    this.gameState.setHeaderText("Back", "Select");
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    case 9:
                        // Code 2 pages back and code 3 forward through the four record pages,
                        // wrapping at both ends.
                        if (i == 2) {
                            if (this.rosterPage > 0) {
                                this.rosterPage = (byte) (this.rosterPage - 1);
                            } else {
                                this.rosterPage = (byte) 3;
                            }
                        } else if (i == 3) {
                            this.rosterPage = (byte) ((this.rosterPage + 1) % 4);
                        }
                        this.titleMenu.reset();
                        switch (this.rosterPage) {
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
                        // A direction key breaks a run of keypad repeats, so the next letter key
                        // starts fresh.
                        this.lastCommand = -1;
                        this.repeatCount = 0;
                        this.playerMenu.onKey(i);
                        return;
                    case 13:
                        this.mainMenu.onKey(i);
                        return;
                    case 15:
                        this.exitMenu.onKey(i);
                        return;
                    default:
                        return;
                }
            case 4:
                switch (this.state) {
                    case 0:
                        setState((byte) 15);
                        return;
                    case 1:
                    case 2:
                    case 3:
                        // Back leaves only from the first page: Help and About return to Options,
                        // the download text to the main menu.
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
                            this.gameState.setHeaderText("Back", "Next");
                            return;
                        }
                    case 4:
                    case 5:
                    case 6:
                        this.navigator.finish();
                        return;
                    case 8:
                        // Unsaved option changes are discarded by reloading, then control falls
                        // through to return to the main menu.
                        this.gameState.loadOptions();
                    case 9:
                    case 10:
                        setState((byte) 0);
                        return;
                    case 11:
                        setState((byte) 12);
                        return;
                    case 12:
                        // Back in player select undoes one step: the previous slot, the opponent
                        // choice from slot 1, the player count from slot 0 in Exhibition, else the
                        // main menu.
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
                        // Back from the summary returns to the last selection screen the forward
                        // path came through.
                        if (this.gameState.gameMode == 3) {
                            this.selectedSlot = (byte) 0;
                            setState((byte) 12);
                            return;
                        } else if (this.gameState.entryCount == 1) {
                            setState((byte) 12);
                            return;
                        } else {
                            this.selectedSlot = (byte) 1;
                            setState((byte) 13);
                            return;
                        }
                    case 13:
                        // Exhibition and Tournament return to slot 0; any other mode returns to
                        // the player count.
                        if (this.gameState.gameMode != 2 && this.gameState.gameMode != 1) {
                            setState((byte) 10);
                            return;
                        } else {
                            this.selectedSlot = (byte) 0;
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
                performAction(this.state);
                return;
            case 9:
                // Stats open only for a selectable entry, after its player id is written to the
                // current slot.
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
                // Letter jumps apply only on the player list.
                if (this.state == 12) {
                    moveCursor(i);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Confirm handler for state b.
     */
    final void performAction(byte b) {
        switch (b) {
            case 0:
                switch (this.mainMenu.selected) {
                    case 0:
                        // 59 marks an empty slot. Player ids from 47 up are legends, gated by
                        // legendUnlocked[id - 47].
                        this.gameState.entrants[0] = 59;
                        this.gameState.entrants[1] = 59;
                        while (this.gameState.entrants[0] == 59) {
                            // Picks are redrawn until they land on a regular player or an unlocked
                            // legend.
                            int pick = this.gameState.random.nextInt() % 59;
                            if (pick < 47 || (pick >= 47 && this.gameState.legendUnlocked[pick - 47])) {
                                this.gameState.entrants[0] = (byte) pick;
                            }
                        }
                        while (true) {
                            // The second player is redrawn until it is filled and differs from the
                            // first.
                            if (this.gameState.entrants[1] != 59 && this.gameState.entrants[1] != this.gameState.entrants[0]) {
                                this.gameState.entryCount = (byte) 2;
                                this.gameState.humanNumbers[0] = 1;
                                this.gameState.humanNumbers[1] = 0;
                                this.gameState.gameMode = (byte) 0;
                                // Quick Play skips every selection screen: two entries, mode 0,
                                // straight into stage 2.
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
                        this.gameState.gameMode = (byte) 1;
                        this.selectedSlot = (byte) 0;
                        setState((byte) 10);
                        return;
                    case 2:
                        this.gameState.gameMode = (byte) 2;
                        this.selectedSlot = (byte) 0;
                        // Tournament always has 8 entries and Practice 1, so neither asks for a
                        // player count.
                        this.gameState.entryCount = (byte) 8;
                        setState((byte) 12);
                        return;
                    case 3:
                        this.gameState.gameMode = (byte) 3;
                        this.selectedSlot = (byte) 0;
                        this.gameState.entryCount = (byte) 1;
                        setState((byte) 12);
                        return;
                    case 4:
                        setState((byte) 8);
                        return;
                    case 5:
                        setState((byte) 9);
                        return;
                    // Shop opens the download text page.
                    case 6:
                        setState((byte) 3);
                        return;
                    default:
                        return;
                }
            case 1:
            case 2:
            case 3:
                // Confirm on the last page leaves; elsewhere it turns the page.
                if (this.pageIndex == this.pageCount) {
                    // Drops the wrapper; textLines stays until the next text page replaces it.
                    this.textPager = null;
                    if (b == 3) {
                        setState((byte) 0);
                        return;
                    } else {
                        setState((byte) 8);
                        return;
                    }
                }
                this.pageIndex++;
                if (this.pageIndex == this.pageCount) {
                    this.gameState.setHeaderText("Back", "Exit");
                    return;
                }
                return;
            case 4:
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
                // Help and About open their pages without saving; any other option saves and
                // returns.
                if (this.optionsMenu.selected == 5) {
                    setState((byte) 2);
                    return;
                } else if (this.optionsMenu.selected == 6) {
                    setState((byte) 1);
                    return;
                } else {
                    this.gameState.saveOptions();
                    setState((byte) 0);
                    return;
                }
            case 10:
                // Value index 0 means one player: index 3 gives entryCount 4.
                this.gameState.entryCount = (byte) (this.optionsMenu.values[0] + 1);
                this.selectedSlot = (byte) 0;
                setState((byte) 12);
                return;
            case 12:
                // Remembered even for a locked entry, so the list reopens there.
                this.lastSelectedPlayer = this.playerMenu.selected;
                if (this.gameState.rankFlags[this.playerMenu.selected]) {
                    this.gameState.entrants[this.selectedSlot] = (byte) this.gameState.rankIndex[this.playerMenu.selected];
                    // After slot 0, Practice or a single entry goes to the summary; otherwise
                    // opponents are chosen next.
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
                if (this.mainMenu.selected == 0) {
                    this.selectedSlot = (byte) 1;
                    setState((byte) 12);
                    return;
                }
                // Random opponents: distinct picks, skipping locked legends
                for (int i2 = 1; i2 < this.gameState.entryCount; i2++) {
                    this.gameState.entrants[i2] = 59;
                    while (this.gameState.entrants[i2] == 59) {
                        int pick = this.gameState.random.nextInt() % 59;
                        if (pick < 47 || (pick >= 47 && this.gameState.legendUnlocked[pick - 47])) {
                            this.gameState.entrants[i2] = (byte) pick;
                        }
                        // Each slot must differ from every earlier slot, including the player's
                        // own pick in slot 0.
                        for (int k = 0; k < i2; k++) {
                            if (this.gameState.entrants[k] == this.gameState.entrants[i2]) {
                                this.gameState.entrants[i2] = 59;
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
                for (int i3 = 0; i3 < this.gameState.entryCount; i3++) {
                    this.gameState.humanNumbers[i3] = this.optionsMenu.values[i3];
                }
                this.navigator.enterStage(2);
                return;
            case 15:
                // Entry 0 cancels back to the main menu; anything else ends the app.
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
    final void moveCursor(int i) {
        int i2 = 0;
        // A repeat needs the same key within 1500 of the last press, at most 2 earlier repeats for
        // most keys and 3 for codes 15 and 17; any other press is a fresh jump.
        if (i == this.lastCommand && ((int) System.currentTimeMillis()) - this.lastInputTime < 1500 && this.repeatCount < 3 && ((this.repeatCount < 2 && i != 15 && i != 17) || ((i == 15 || i == 17) && this.repeatCount < 3))) {
            switch (i) {
                case 10:
                    if (this.repeatCount == 0) {
                        i2 = 3;
                        break;
                    } else {
                        i2 = 7;
                        break;
                    }
                case 11:
                    if (this.repeatCount == 0) {
                        i2 = 15;
                        break;
                    } else {
                        i2 = 16;
                        break;
                    }
                case 12:
                    if (this.repeatCount == 0) {
                        i2 = 21;
                        break;
                    } else {
                        i2 = 25;
                        break;
                    }
                case 13:
                    if (this.repeatCount == 0) {
                        i2 = 31;
                        break;
                    } else {
                        i2 = 33;
                        break;
                    }
                case 14:
                    if (this.repeatCount == 0) {
                        i2 = 42;
                        break;
                    } else {
                        i2 = 43;
                        break;
                    }
                // Codes 15, 16 and 17 also bump repeatCount inside the switch, so they step two at
                // a time: code 15 cycles 44, 46, 49, then back to 44.
                case 15:
                    if (this.repeatCount == 0) {
                        this.repeatCount++;
                        i2 = 46;
                        break;
                    } else if (this.repeatCount == 1) {
                        i2 = 46;
                        break;
                    } else {
                        i2 = 49;
                        break;
                    }
                // A repeat of code 16 never moves off 54, and the next press starts fresh.
                case 16:
                    if (this.repeatCount == 0) {
                        this.repeatCount++;
                        i2 = 54;
                        break;
                    } else {
                        i2 = 54;
                        break;
                    }
                case 17:
                    if (this.repeatCount == 0) {
                        this.repeatCount++;
                        i2 = 58;
                        break;
                    } else if (this.repeatCount == 1) {
                        this.repeatCount++;
                        i2 = 58;
                        break;
                    } else {
                        i2 = 58;
                        break;
                    }
            }
            // Code 10 pressed quickly cycles 0, 3, 7, then back to 0 on the fourth press.
            this.repeatCount++;
        } else {
            // First entry index for each key: 10 to 0, 11 to 11, 12 to 18, 13 to 27, 14 to 34, 15
            // to 44, and 54 for both 16 and 17.
            switch (i) {
                case 10:
                    i2 = 0;
                    break;
                case 11:
                    i2 = 11;
                    break;
                case 12:
                    i2 = 18;
                    break;
                case 13:
                    i2 = 27;
                    break;
                case 14:
                    i2 = 34;
                    break;
                case 15:
                    i2 = 44;
                    break;
                case 16:
                    i2 = 54;
                    break;
                case 17:
                    i2 = 54;
                    break;
            }
            this.repeatCount = 0;
        }
        // Upper bound on the run: 3 for codes 15 and 17, 2 for the others, so the next press wraps
        // to a fresh jump.
        if (i == 15 || i == 17) {
            if (this.repeatCount > 3) {
                this.repeatCount = 0;
            }
        } else if (this.repeatCount > 2) {
            this.repeatCount = 0;
        }
        // Stored truncated to int, the same way the comparison above truncates the clock.
        this.lastInputTime = (int) System.currentTimeMillis();
        this.playerMenu.selected = (byte) i2;
        this.playerMenu.scroll = (byte) i2;
        // Scroll stops at 51 so the last rows stay filled: a jump to 58 shows 51 to 58.
        if (this.playerMenu.scroll > 51) {
            this.playerMenu.scroll = (byte) 51;
        }
        // Remembered so the next press can tell a repeat from a new key.
        this.lastCommand = i;
    }

    /**
     * Stops any sound and requests a redraw.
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
