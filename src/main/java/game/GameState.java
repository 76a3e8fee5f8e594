package game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import mlib2.core.ByteReader;
import mlib2.core.ByteWriter;
import mlib2.core.Painter;
import mlib2.core.RecordIO;
import mlib2.core.SoundPlayer;
import mlib2.utility.LcgRandom;

public final class GameState
{
    public static final byte[] rosterIndex =
    {
        1, 32, 25, 30, 38,
        1, 24, 35, 32, 26,

        27, 24, 22, 18, 23,
        27, 5, 7, 1, 30
    };

    public static final int[] scoreThresholds =
    {
        30, 28, 28, 23, 15,
        95, 90, 82, 70, 45,

        800, 700, 600, 300, 200,
        2000, 1800, 1300, 300, 200
    };

    public static final int[][] playerStats =
    {
        {21, 82, 88, 93, 88, 602, 218, 70, 21, 21, 20, 4, 2},
        {14, 82, 88, 87, 86, 607, 225, 154, 55, 29, 24, 1, 1},
        {5, 86, 87, 84, 86, 610, 215, 153, 59, 15, 7, 4, 2},
        {8, 86, 84, 87, 85, 609, 210, 103, 52, 20, 23, 4, 2},
        {9, 82, 90, 85, 86, 607, 228, 182, 98, 21, 31, 4, 1},
        {1, 75, 80, 78, 78, 606, 230, 229, 65, 37, 34, 4, 2},
        {0, 85, 95, 91, 91, 609, 225, 97, 62, 17, 5, 4, 2},
        {29, 82, 83, 77, 81, 607, 215, 60, 34, 10, 3, 4, 2},
        {26, 80, 89, 89, 86, 606, 218, 204, 37, 39, 42, 2, 2},
        {25, 82, 87, 85, 85, 608, 220, 209, 59, 27, 15, 4, 2},
        {25, 82, 85, 85, 84, 609, 234, 152, 75, 24, 6, 2, 2},
        {20, 78, 84, 86, 83, 606, 225, 148, 48, 20, 50, 2, 2},
        {20, 77, 82, 81, 80, 610, 235, 70, 39, 7, 54, 4, 2},
        {17, 84, 96, 85, 88, 604, 212, 206, 47, 58, 3, 2, 2},
        {15, 89, 87, 80, 85, 605, 195, 183, 41, 40, 8, 4, 2},
        {13, 82, 86, 93, 87, 606, 220, 103, 20, 19, 23, 2, 2},
        {11, 81, 80, 79, 80, 608, 203, 82, 33, 16, 2, 2, 2},
        {11, 84, 90, 95, 90, 603, 200, 197, 61, 65, 3, 4, 2},
        {11, 79, 88, 84, 84, 608, 225, 208, 75, 57, 33, 1, 1},
        {10, 85, 88, 91, 88, 606, 207, 90, 57, 30, 9, 4, 2},
        {10, 90, 85, 84, 86, 600, 165, 274, 41, 60, 3, 4, 2},
        {24, 85, 87, 77, 83, 609, 215, 106, 42, 22, 22, 4, 1},
        {15, 85, 85, 77, 83, 611, 220, 201, 111, 45, 21, 2, 2},
        {17, 55, 82, 69, 69, 701, 325, 267, 120, 28, 32, 2, 2},
        {9, 82, 92, 87, 87, 610, 245, 199, 89, 13, 32, 4, 2},
        {27, 83, 96, 93, 91, 608, 240, 241, 64, 66, 23, 4, 2},
        {12, 82, 88, 85, 85, 606, 230, 126, 49, 15, 23, 4, 2},
        {22, 87, 99, 86, 91, 608, 210, 220, 64, 43, 1, 4, 2},
        {23, 77, 90, 95, 87, 603, 223, 156, 38, 68, 5, 2, 2},
        {1, 90, 94, 91, 92, 607, 195, 130, 33, 30, 12, 4, 2},
        {14, 91, 99, 97, 96, 606, 220, 239, 53, 40, 15, 2, 2},

        {16, 85, 88, 87, 87, 605, 222, 129, 45, 18, 24, 4, 2},
        {6, 84, 86, 89, 86, 607, 210, 103, 34, 37, 17, 4, 0},
        {26, 84, 86, 84, 85, 607, 225, 190, 51, 37, 4, 4, 2},
        {13, 83, 87, 90, 87, 610, 228, 51, 48, 7, 12, 4, 0},
        {23, 86, 99, 96, 94, 606, 225, 175, 53, 32, 23, 4, 2},
        {19, 83, 97, 92, 91, 606, 220, 224, 51, 44, 8, 2, 2},
        {27, 90, 86, 82, 86, 605, 184, 152, 47, 33, 20, 4, 2},
        {22, 60, 75, 69, 68, 706, 310, 164, 85, 13, 11, 5, 1},
        {24, 73, 85, 87, 82, 607, 240, 27, 23, 5, 8, 2, 2},
        {28, 86, 83, 87, 85, 603, 200, 151, 26, 20, 7, 4, 2},
        {18, 80, 88, 85, 84, 700, 240, 180, 83, 26, 16, 4, 0},
        {12, 85, 85, 84, 85, 605, 190, 127, 25, 39, 11, 4, 2},
        {20, 85, 84, 84, 84, 604, 219, 171, 40, 27, 3, 4, 2},

        {4, 87, 85, 83, 85, 610, 235, 142, 82, 15, 4, 4, 2},
        {3, 82, 88, 85, 85, 609, 205, 134, 61, 22, 47, 4, 0},
        {2, 82, 88, 87, 85, 609, 230, 192, 73, 17, 4, 2, 2},
        {30, 93, 95, 99, 96, 602, 205, 111, 26, 37, 7, 2, 2},
        {30, 88, 99, 99, 95, 610, 205, 171, 80, 26, 22, 4, 2},
        {30, 95, 99, 99, 98, 607, 210, 220, 67, 39, 6, 4, 2},
        {30, 94, 99, 99, 97, 608, 224, 248, 67, 25, 21, 4, 2},
        {30, 92, 99, 99, 97, 607, 222, 204, 61, 56, 22, 4, 2},
        {30, 92, 95, 99, 95, 605, 170, 64, 28, 27, 21, 4, 2},
        {30, 91, 95, 95, 94, 606, 190, 143, 53, 12, 23, 4, 2},
        {30, 99, 99, 99, 99, 506, 133, 99, 21, 53, 4, 4, 1},

        {30, 87, 99, 95, 94, 607, 205, 225, 58, 33, 30, 4, 2},
        {30, 71, 99, 95, 88, 611, 251, 120, 61, 13, 53, 4, 2},
        {30, 84, 99, 95, 93, 609, 225, 192, 93, 18, 24, 4, 2},
        {30, 85, 99, 95, 86, 610, 220, 151, 225, 43, 6, 4, 2},
    };

    RecordIO saveStore;
    SoundPlayer soundPlayer;
    LcgRandom random;
    BitmapFont fontMedium, fontSmall, fontLarge;
    Image softLeft, softRight, logoStrip;
    Image cornerTopLeft, cornerTopRight;
    Image cornerBottomLeft, cornerBottomRight;
    int[] palette = new int[16];
    String leftSoftKey;
    String rightSoftKey;
    int screenWidth, screenHeight;
    boolean musicEnabled;
    boolean soundEffectsEnabled;
    boolean arcadeMode;
    byte difficulty;
    byte dunksPerRound;
    boolean stateFlag;
    boolean dunkMade;
    boolean firstRun;
    boolean savedMusicEnabled;
    byte gameMode;
    byte entryCount;
    byte[] entrants = new byte[8];
    byte[] humanNumbers = new byte[8];
    int arcadePoints;
    int shownPoints;
    int[] judgeMarks = new int[5];
    int[] judgeLeanings = new int[5];
    int[][] dunkScores = new int[8][4];

    int[][] bestDunks = new int[8][5];
    byte[] perfectRounds = new byte[8];
    String[] playerNames = new String[59];
    int[] rankIndex = new int[59];
    boolean[] rankFlags = new boolean[59];
    String enteredName;
    String[] highScoreNames = new String[20];
    int[] highScores = new int[20];
    boolean[] newEntryFlags = new boolean[20];
    int blinkTimer;
    boolean[] legendUnlocked = new boolean[12];
    byte rankCount;
    byte spareByte;
    byte spareByte2;
    String moveName;

    public GameState(int screenWidth, int screenHeight)
    {
        this.saveStore = new RecordIO();
        this.soundPlayer = new SoundPlayer();
        // one slot for each sound SplashScreen loads
        this.soundPlayer.allocate(14);
        this.soundPlayer.setEnabled(true);
        this.random = new LcgRandom();
        this.fontSmall = new BitmapFont((byte)0);
        this.fontMedium = new BitmapFont((byte)1);
        this.fontLarge = new BitmapFont((byte)2);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        try
        {
            this.logoStrip = Image.createImage("/logo_strip.png");
            this.softLeft = Image.createImage("/softleft.png");
            this.softRight = Image.createImage("/softright.png");
            this.cornerTopLeft = Image.createImage("/corner_tl.png");
            this.cornerTopRight = Image.createImage("/corner_tr.png");
            this.cornerBottomLeft = Image.createImage("/corner_bl.png");
            this.cornerBottomRight = Image.createImage("/corner_br.png");
        }
        catch(IOException ex) { }
        this.initPalette();
        this.playerNames[0] = new String("Fred Jones");
        this.playerNames[1] = new String("Richard Jefferson");
        this.playerNames[2] = new String("Rashard Lewis");
        this.playerNames[3] = new String("Darius Miles");
        this.playerNames[4] = new String("Shawn Marion");
        this.playerNames[5] = new String("Paul Pierce");
        this.playerNames[6] = new String("Josh Smith");
        this.playerNames[7] = new String("Gerald Wallace");
        this.playerNames[8] = new String("Jerry Stackhouse");
        this.playerNames[9] = new String("Carmelo Anthony");
        this.playerNames[10] = new String("Kenyon Martin");
        this.playerNames[11] = new String("Corey Maggette");
        this.playerNames[12] = new String("Chris Wilcox");
        this.playerNames[13] = new String("Dwyane Wade");
        this.playerNames[14] = new String("Latrell Sprewell");
        this.playerNames[15] = new String("JR Smith");
        this.playerNames[16] = new String("Stacey Augmon");
        this.playerNames[17] = new String("Steve Francis");
        this.playerNames[18] = new String("Grant Hill");
        this.playerNames[19] = new String("Andre Iguodala");
        this.playerNames[20] = new String("Allen Iverson");
        this.playerNames[21] = new String("Tayshaun Prince");
        this.playerNames[22] = new String("Kevin Garnett");
        this.playerNames[23] = new String("Shaquille O'Neal");
        this.playerNames[24] = new String("Amare Stoudemire");
        this.playerNames[25] = new String("Lebron James");
        this.playerNames[26] = new String("Quentin Richardson");
        this.playerNames[27] = new String("Tracy McGrady");
        this.playerNames[28] = new String("Baron Davis");
        this.playerNames[29] = new String("Ricky Davis");
        this.playerNames[30] = new String("Vince Carter");
        this.playerNames[31] = new String("Desmond Mason");
        this.playerNames[32] = new String("Brent Barry");
        this.playerNames[33] = new String("Michael Finley");
        this.playerNames[34] = new String("Chris Anderson");
        this.playerNames[35] = new String("Jason Richardson");
        this.playerNames[36] = new String("Kobe Bryant");
        this.playerNames[37] = new String("Larry Hughes");
        this.playerNames[38] = new String("Yao Ming");
        this.playerNames[39] = new String("Darvin Ham");
        this.playerNames[40] = new String("Ben Gordon");
        this.playerNames[41] = new String("Pau Gasol");
        this.playerNames[42] = new String("Jamal Crawford");
        this.playerNames[43] = new String("Cuttino Mobley");
        this.playerNames[44] = new String("Chris Bosh");
        this.playerNames[45] = new String("Andrei Kirilenko");
        this.playerNames[46] = new String("Antawn Jamison");

        this.playerNames[47] = new String("Dee Brown");
        this.playerNames[48] = new String("Larry Nance");
        this.playerNames[49] = new String("Julius Erving");
        this.playerNames[50] = new String("Dominique Wilkins");
        this.playerNames[51] = new String("Clyde Drexler");
        this.playerNames[52] = new String("Michael Cooper");
        this.playerNames[53] = new String("Cedric Ceballos");
        this.playerNames[54] = new String("Spud Webb");
        this.playerNames[55] = new String("Bernard King");
        this.playerNames[56] = new String("Darryl Dawkins");
        this.playerNames[57] = new String("Spencer Haywood");
        this.playerNames[58] = new String("Bill Russell");
        this.rankCount = 0;
        for(int index = 0; index < 59; ++index)
        {
            this.rankIndex[index] = -1;
        }
        for(int index = 0; index < 59; ++index)
        {
            this.rankFlags[index] = false;
        }
        for(int index = 0; index < 47; ++index)
        {
            this.insertRank(index, true);
        }
        this.loadLegends();
        for(int index = 0; index < 12; ++index)
        {
            this.insertRank(47 + index, this.legendUnlocked[index]);
        }
        this.firstRun = true;
        this.loadOptions();
        this.loadHighScores();
        this.enteredName = new String();
    }

    final Image loadImage(String name)
    {
        try
        {
            return PngLoader.loadImage(name, this.saveStore, this.palette, 16);
        }
        catch(IOException ex)
        {
            System.out.println(ex);
            return null;
        }
    }

    final void initPalette()
    {
        this.palette[0] = 16711935;
        this.palette[1] = 16711935;
        this.palette[2] = 16711935;
        this.palette[3] = 16711935;
        this.palette[4] = 16711935;
        this.palette[5] = 16711935;
        this.palette[6] = 16711935;
        this.palette[7] = 16711935;
        this.palette[8] = 16711935;
        this.palette[9] = 16711935;
        this.palette[10] = 16711935;
        this.palette[11] = 13948116;
        this.palette[12] = 8355711;
        this.palette[13] = 16360478;
        this.palette[14] = 12876294;
        this.palette[15] = 8540420;
    }

    final void setColor(int index, int red, int green, int blue)
    {
        this.palette[index] = ((red << 16) + (green << 8) + blue);
    }

    final void applyRowTheme(int theme)
    {
        switch(theme)
        {
            case 0:
                this.setColor(1, 237, 180, 129);
                this.setColor(2, 191, 145, 104);
                this.setColor(3, 87, 66, 47);
                break;
            case 1:
                this.setColor(1, 204, 154, 110);
                this.setColor(2, 147, 108, 74);
                this.setColor(3, 87, 66, 47);
                break;
            case 2:
                this.setColor(1, 110, 75, 44);
                this.setColor(2, 71, 43, 18);
                this.setColor(3, 35, 20, 6);
                break;
            default:
                break;
        }
    }

    final void applyPanelTheme(int theme)
    {
        switch(theme)
        {
            case 0:
                this.setColor(4, 237, 180, 129);
                this.setColor(5, 191, 145, 104);
                break;
            case 1:
                this.setColor(4, 204, 154, 110);
                this.setColor(5, 147, 108, 74);
                break;
            case 2:
                this.setColor(4, 110, 75, 44);
                this.setColor(5, 71, 43, 18);
                break;
            case 3:
                this.setColor(4, 245, 220, 165);
                this.setColor(5, 212, 178, 106);
                break;
            case 4:
                this.setColor(4, 77, 61, 47);
                this.setColor(5, 40, 30, 24);
                break;
            case 5:
                this.setColor(4, 40, 30, 20);
                this.setColor(5, 0, 0, 0);
                break;
            case 6:
                this.setColor(4, 245, 220, 165);
                this.setColor(5, 212, 178, 106);
                break;
            case 7:
                this.setColor(4, 77, 61, 47);
                this.setColor(5, 40, 30, 24);
                break;
            case 8:
                this.setColor(4, 40, 30, 20);
                this.setColor(5, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    final void applyButtonTheme(int theme)
    {
        this.setColor(0, 255, 0, 255);
        switch(theme)
        {
            case 0:
                this.setColor(6, 218, 218, 218);
                this.setColor(7, 155, 155, 155);
                this.setColor(8, 238, 25, 33);
                this.setColor(9, 153, 15, 20);
                this.setColor(10, 77, 8, 10);
                break;
            case 1:
                this.setColor(6, 218, 218, 218);
                this.setColor(7, 155, 155, 155);
                this.setColor(8, 0, 129, 62);
                this.setColor(9, 1, 94, 46);
                this.setColor(10, 0, 51, 25);
                break;
            case 2:
                this.setColor(6, 67, 67, 67);
                this.setColor(7, 42, 42, 42);
                this.setColor(8, 18, 77, 140);
                this.setColor(9, 13, 55, 100);
                this.setColor(10, 7, 28, 51);
                break;
            case 3:
                this.setColor(6, 85, 123, 178);
                this.setColor(7, 49, 71, 102);
                this.setColor(8, 13, 45, 115);
                this.setColor(9, 6, 22, 57);
                this.setColor(10, 3, 10, 26);
                break;
            case 4:
                this.setColor(6, 67, 67, 67);
                this.setColor(7, 42, 42, 42);
                this.setColor(8, 88, 0, 166);
                this.setColor(9, 58, 0, 109);
                this.setColor(10, 27, 0, 51);
                break;
            case 5:
                this.setColor(6, 254, 165, 16);
                this.setColor(7, 153, 100, 9);
                this.setColor(8, 40, 102, 66);
                this.setColor(9, 25, 64, 41);
                this.setColor(10, 15, 38, 25);
                break;
            case 6:
                this.setColor(6, 179, 167, 164);
                this.setColor(7, 132, 124, 122);
                this.setColor(8, 67, 67, 67);
                this.setColor(9, 42, 42, 42);
                this.setColor(10, 17, 17, 17);
                break;
            case 7:
                this.setColor(6, 67, 67, 67);
                this.setColor(7, 42, 42, 42);
                this.setColor(8, 88, 0, 166);
                this.setColor(9, 58, 0, 109);
                this.setColor(10, 27, 0, 51);
                break;
            case 8:
                this.setColor(6, 237, 24, 32);
                this.setColor(7, 179, 18, 23);
                this.setColor(8, 67, 67, 67);
                this.setColor(9, 42, 42, 42);
                this.setColor(10, 17, 17, 17);
                break;
            case 9:
                this.setColor(6, 237, 82, 0);
                this.setColor(7, 166, 58, 0);
                this.setColor(8, 88, 0, 166);
                this.setColor(9, 58, 0, 109);
                this.setColor(10, 27, 0, 51);
                break;
            case 10:
                this.setColor(6, 249, 0, 45);
                this.setColor(7, 153, 0, 28);
                this.setColor(8, 67, 67, 67);
                this.setColor(9, 42, 42, 42);
                this.setColor(10, 17, 17, 17);
                break;
            case 11:
                this.setColor(6, 189, 189, 189);
                this.setColor(7, 128, 128, 128);
                this.setColor(8, 10, 84, 162);
                this.setColor(9, 6, 52, 102);
                this.setColor(10, 3, 26, 51);
                break;
            case 12:
                this.setColor(6, 255, 77, 0);
                this.setColor(7, 166, 50, 0);
                this.setColor(8, 14, 43, 137);
                this.setColor(9, 8, 24, 77);
                this.setColor(10, 3, 8, 26);
                break;
            case 13:
                this.setColor(6, 255, 181, 16);
                this.setColor(7, 179, 125, 11);
                this.setColor(8, 0, 124, 140);
                this.setColor(9, 0, 79, 102);
                this.setColor(10, 0, 41, 64);
                break;
            case 14:
                this.setColor(6, 81, 82, 83);
                this.setColor(7, 62, 63, 64);
                this.setColor(8, 8, 25, 77);
                this.setColor(9, 6, 21, 64);
                this.setColor(10, 4, 12, 38);
                break;
            case 15:
                this.setColor(6, 1, 98, 59);
                this.setColor(7, 1, 64, 39);
                this.setColor(8, 18, 77, 140);
                this.setColor(9, 13, 55, 100);
                this.setColor(10, 7, 28, 51);
                break;
            case 16:
                this.setColor(6, 17, 51, 19);
                this.setColor(7, 13, 40, 15);
                this.setColor(8, 103, 21, 179);
                this.setColor(9, 73, 15, 128);
                this.setColor(10, 29, 6, 51);
                break;
            case 17:
                this.setColor(6, 193, 19, 30);
                this.setColor(7, 128, 13, 20);
                this.setColor(8, 67, 67, 67);
                this.setColor(9, 42, 42, 42);
                this.setColor(10, 17, 17, 17);
                break;
            case 18:
                this.setColor(6, 89, 117, 178);
                this.setColor(7, 64, 84, 128);
                this.setColor(8, 25, 43, 115);
                this.setColor(9, 14, 24, 63);
                this.setColor(10, 6, 10, 26);
                break;
            case 19:
                this.setColor(6, 255, 178, 14);
                this.setColor(7, 153, 107, 8);
                this.setColor(8, 88, 0, 166);
                this.setColor(9, 58, 0, 109);
                this.setColor(10, 27, 0, 51);
                break;
            case 20:
                this.setColor(6, 11, 71, 157);
                this.setColor(7, 7, 47, 102);
                this.setColor(8, 249, 0, 45);
                this.setColor(9, 153, 0, 28);
                this.setColor(10, 77, 0, 14);
                break;
            case 21:
                this.setColor(6, 255, 217, 15);
                this.setColor(7, 204, 172, 12);
                this.setColor(8, 6, 20, 63);
                this.setColor(9, 5, 17, 51);
                this.setColor(10, 4, 12, 38);
                break;
            case 22:
                this.setColor(6, 171, 177, 179);
                this.setColor(7, 122, 126, 128);
                this.setColor(8, 216, 0, 41);
                this.setColor(9, 128, 0, 23);
                this.setColor(10, 51, 0, 9);
                break;
            case 23:
                this.setColor(6, 204, 53, 22);
                this.setColor(7, 153, 40, 17);
                this.setColor(8, 14, 27, 115);
                this.setColor(9, 8, 16, 67);
                this.setColor(10, 5, 9, 38);
                break;
            case 24:
                this.setColor(6, 249, 0, 45);
                this.setColor(7, 179, 0, 33);
                this.setColor(8, 13, 98, 217);
                this.setColor(9, 10, 71, 155);
                this.setColor(10, 5, 40, 89);
                break;
            case 25:
                this.setColor(6, 255, 178, 14);
                this.setColor(7, 191, 134, 10);
                this.setColor(8, 83, 125, 185);
                this.setColor(9, 57, 87, 128);
                this.setColor(10, 34, 52, 77);
                break;
            case 26:
                this.setColor(6, 15, 86, 191);
                this.setColor(7, 12, 71, 157);
                this.setColor(8, 9, 29, 89);
                this.setColor(9, 6, 17, 51);
                this.setColor(10, 4, 12, 38);
                break;
            case 27:
                this.setColor(6, 179, 129, 55);
                this.setColor(7, 102, 74, 32);
                this.setColor(8, 165, 0, 30);
                this.setColor(9, 102, 0, 19);
                this.setColor(10, 64, 0, 12);
                break;
            case 28:
                this.setColor(6, 67, 67, 67);
                this.setColor(7, 42, 42, 42);
                this.setColor(8, 212, 0, 40);
                this.setColor(9, 166, 0, 30);
                this.setColor(10, 77, 0, 14);
                break;
            case 29:
                this.setColor(6, 32, 46, 110);
                this.setColor(7, 18, 27, 64);
                this.setColor(8, 254, 65, 16);
                this.setColor(9, 153, 60, 9);
                this.setColor(10, 77, 37, 5);
                break;
            case 30:
                this.setColor(6, 218, 218, 218);
                this.setColor(7, 155, 155, 155);
                this.setColor(8, 67, 67, 67);
                this.setColor(9, 42, 42, 42);
                this.setColor(10, 17, 17, 17);
                break;
            default:
                break;
        }
    }

    final void loadOptions()
    {
        if(this.saveStore.exists("SAVE_OPS"))
        {
            ByteReader reader = this.saveStore.readRecord("SAVE_OPS");
            this.musicEnabled = (reader.readByte() == 1);
            this.soundEffectsEnabled = (reader.readByte() == 1);
            this.arcadeMode = (reader.readByte() == 1);
            this.difficulty = reader.readByte();
            this.dunksPerRound = reader.readByte();
            this.savedMusicEnabled = this.musicEnabled;
        }
        else if(this.firstRun)
        {
            this.musicEnabled = true;
            this.soundEffectsEnabled = true;
            this.arcadeMode = false;
            this.dunksPerRound = 1;
            this.savedMusicEnabled = this.musicEnabled;
        }
        else
        {
            this.musicEnabled = this.savedMusicEnabled;
        }
        this.firstRun = false;
    }

    final void loadHighScores()
    {
        if(this.saveStore.exists("HIGHSCORE_SAVE"))
        {
            ByteReader reader = this.saveStore.readRecord("HIGHSCORE_SAVE");
            for(int index = 0; index < 20; ++index)
            {
                this.highScoreNames[index] = reader.readUTF();
                this.highScores[index] = reader.readInt();
            }
        }
        else
        {
            for(byte n = 0; n < 20; ++n)
            {
                this.highScoreNames[n] = "";
                this.insertHighScore(rosterIndex[n] != 15, n, this.playerNames[rosterIndex[n]], scoreThresholds[n]);
            }
        }
    }

    final void loadLegends()
    {
        if(this.saveStore.exists("LEGENDS_STATUS"))
        {
            ByteReader reader = this.saveStore.readRecord("LEGENDS_STATUS");
            for(int index = 0; index < 12; ++index)
            {
                this.legendUnlocked[index] = reader.readBoolean();
            }
        }
        else
        {
            for(int index = 0; index < 12; ++index)
            {
                this.legendUnlocked[index] = false;
            }
            this.legendUnlocked[1] = true;
        }
    }

    final void saveLegends()
    {
        ByteWriter writer = new ByteWriter();
        for(int index = 0; index < 12; ++index)
        {
            writer.writeBoolean(this.legendUnlocked[index]);
        }
        this.saveStore.saveRecord("LEGENDS_STATUS", writer);
    }

    final boolean unlockLegend(int index)
    {
        if(this.gameMode == 3 && index != 8)
        {
            return false;
        }
        if(!this.legendUnlocked[index])
        {
            System.out.println("UNLOCKING legend: " + index);
            this.legendUnlocked[index] = true;
            if(index == 3)
            {
                this.rankIndex[58] = 47 + index;
                this.rankFlags[58] = true;
            }
            else
            {
                this.insertRank(47 + index, true);
            }
            this.saveLegends();
            return true;
        }
        return false;
    }

    final void insertHighScore(boolean abbreviate, int rank, String name, int score)
    {
        if(rank >= 0)
        {
            // shift the lower entries of this five-slot table down by one
            for(int slot = (rank / 5 + 1) * 5 - 1; slot > rank; --slot)
            {
                if(this.highScoreNames[slot - 1] != null)
                {
                    if(this.highScoreNames[slot] != null)
                    {
                        this.highScoreNames[slot] = "";
                    }
                    for(int k = 0; k < this.highScoreNames[slot - 1].length(); ++k)
                    {
                        this.highScoreNames[slot] += this.highScoreNames[slot - 1].charAt(k);
                    }
                }
                this.highScores[slot] = this.highScores[slot - 1];
            }
            if(abbreviate)
            {
                this.highScoreNames[rank] = name.charAt(0) + " ";
                int start = name.lastIndexOf(32) + 1;
                this.highScoreNames[rank] += name.substring(start);
            }
            else
            {
                this.highScoreNames[rank] = new String(name);
            }
            this.highScores[rank] = score;
        }
    }

    final String adjustChar(String text, char ch, int index, char low, char high, boolean atEnd)
    {
        if((ch >= low && ch <= high) || ch == ' ')
        {
            char next = (char)(ch + '\u0001');
            text = text.substring(0, index) + next;
            if(next < low || next > high)
            {
                text = text.substring(0, index) + low;
            }
        }
        else if(!atEnd)
        {
            text = text + low;
        }
        return text;
    }

    final String formatName(String name, int style, byte maxLength)
    {
        int last;
        char lastChar;
        if((last = name.length() - 1) < 0)
        {
            last = 0;
            lastChar = '?';
        }
        else
        {
            lastChar = name.charAt(last);
        }
        switch(style)
        {
            case 2:
            case 4:
                if(last >= 0)
                {
                    name = name.substring(0, last);
                }
                break;
            case 3:
                if(last < 10 && last > 0)
                {
                    name = name + " ";
                }
                break;
            default:
                break;
        }
        boolean full = false;
        if(last >= maxLength - 1)
        {
            full = true;
        }
        switch(style)
        {
            case 10:
                name = this.adjustChar(name, lastChar, last, 'A', 'C', full);
                break;
            case 11:
                name = this.adjustChar(name, lastChar, last, 'D', 'F', full);
                break;
            case 12:
                name = this.adjustChar(name, lastChar, last, 'G', 'I', full);
                break;
            case 13:
                name = this.adjustChar(name, lastChar, last, 'J', 'L', full);
                break;
            case 14:
                name = this.adjustChar(name, lastChar, last, 'M', 'O', full);
                break;
            case 15:
                name = this.adjustChar(name, lastChar, last, 'P', 'S', full);
                break;
            case 16:
                name = this.adjustChar(name, lastChar, last, 'T', 'V', full);
                break;
            case 17:
                name = this.adjustChar(name, lastChar, last, 'W', 'Z', full);
                break;
            default:
                break;
        }
        System.out.println("STRING = " + name);
        return name;
    }

    final int findRank(byte group, int score)
    {
        for(int slot = group * 5; slot < (group + 1) * 5; ++slot)
        {
            if(score >= this.highScores[slot])
            {
                return slot;
            }
        }
        return -1;
    }

    final void saveOptions()
    {
        ByteWriter writer = new ByteWriter();
        this.savedMusicEnabled = this.musicEnabled;
        if(this.musicEnabled)
        {
            writer.writeByte(1);
        }
        else
        {
            writer.writeByte(0);
        }
        if(this.soundEffectsEnabled)
        {
            writer.writeByte(1);
        }
        else
        {
            writer.writeByte(0);
        }
        if(this.arcadeMode)
        {
            writer.writeByte(1);
        }
        else
        {
            writer.writeByte(0);
        }
        writer.writeByte(this.difficulty);
        writer.writeByte(this.dunksPerRound);
        this.saveStore.saveRecord("SAVE_OPS", writer);
    }

    final void saveHighScores()
    {
        ByteWriter writer = new ByteWriter();
        for(int index = 0; index < 20; ++index)
        {
            writer.writeUTF(this.highScoreNames[index]);
            writer.writeInt(this.highScores[index]);
        }
        this.saveStore.saveRecord("HIGHSCORE_SAVE", writer);
    }

    final void markRankedEntries(byte group, byte rowIndex)
    {
        for(int index = 0; index < 20; ++index)
        {
            this.newEntryFlags[index] = false;
        }
        byte row = rowIndex;
        for(int slot = 0; slot < 5; ++slot)
        {
            if(this.bestDunks[group][row] >= this.highScores[(this.arcadeMode ? 2 : 0) * 5 + slot])
            {
                this.newEntryFlags[(this.arcadeMode ? 2 : 0) * 5 + slot] = true;
                break;
            }
        }
        if(this.dunksPerRound == rowIndex + 1)
        {
            for(int slot = 0; slot < 5; ++slot)
            {
                if(this.dunkScores[group][3] >= this.highScores[(this.arcadeMode ? 3 : 1) * 5 + slot])
                {
                    this.newEntryFlags[(this.arcadeMode ? 3 : 1) * 5 + slot] = true;
                    return;
                }
            }
        }
    }

    final void setSoftKeys(String leftSoftKey, String rightSoftKey)
    {
        this.leftSoftKey = leftSoftKey;
        this.rightSoftKey = rightSoftKey;
    }

    final void sortRows(int column, boolean descending)
    {
        byte[] keys = new byte[8];
        byte[] aux = new byte[8];
        int[][] values = new int[8][4];
        byte[] tags = new byte[8];
        for(int row = 0; row < this.entryCount; ++row)
        {
            keys[row] = this.entrants[row];
            aux[row] = this.humanNumbers[row];
            values[row][0] = this.dunkScores[row][0];
            values[row][1] = this.dunkScores[row][1];
            values[row][2] = this.dunkScores[row][2];
            values[row][3] = this.dunkScores[row][3];
            tags[row] = this.perfectRounds[row];
        }
        // insertion sort on the chosen column, largest first
        for(int row = 1; row < this.entryCount; ++row)
        {
            int key = values[row][column];
            int pos;
            for(pos = row; pos > 0 && values[pos - 1][column] < key; --pos)
            {
                keys[pos] = keys[pos - 1];
                aux[pos] = aux[pos - 1];
                values[pos][0] = values[pos - 1][0];
                values[pos][1] = values[pos - 1][1];
                values[pos][2] = values[pos - 1][2];
                values[pos][3] = values[pos - 1][3];
                tags[pos] = tags[pos - 1];
            }
            keys[pos] = this.entrants[row];
            aux[pos] = this.humanNumbers[row];
            values[pos][0] = this.dunkScores[row][0];
            values[pos][1] = this.dunkScores[row][1];
            values[pos][2] = this.dunkScores[row][2];
            values[pos][3] = this.dunkScores[row][3];
            tags[pos] = this.perfectRounds[row];
        }
        for(int row = 0; row < this.entryCount; ++row)
        {
            int source = row;
            if(descending)
            {
                source = this.entryCount - (1 + row);
            }
            this.entrants[row] = keys[source];
            this.humanNumbers[row] = aux[source];
            this.dunkScores[row][0] = values[source][0];
            this.dunkScores[row][1] = values[source][1];
            this.dunkScores[row][2] = values[source][2];
            this.dunkScores[row][3] = values[source][3];
            this.perfectRounds[row] = tags[source];
        }
    }

    // keeps rankIndex ordered by surname, then first name
    final void insertRank(int nameIndex, boolean flagged)
    {
        byte slot = 0;
        for(byte j = 0; j < this.rankCount; ++j)
        {
            if(this.rankIndex[j] == -1 || this.isEarlier(this.playerNames[nameIndex], this.playerNames[this.rankIndex[j]]))
            {
                j = this.rankCount;
                continue;
            }
            ++slot;
        }
        int duplicate = 0;
        if(this.rankIndex[slot] != -1 && slot > 0 && this.playerNames[nameIndex].equals(this.playerNames[this.rankIndex[slot - 1]]))
        {
            duplicate = 1;
        }
        if(duplicate == 0)
        {
            if(this.rankCount > 0)
            {
                for(byte k = this.rankCount; k > slot; --k)
                {
                    this.rankIndex[k] = this.rankIndex[k - 1];
                    this.rankFlags[k] = this.rankFlags[k - 1];
                }
            }
            ++this.rankCount;
        }
        else
        {
            --slot;
        }
        this.rankIndex[slot] = nameIndex;
        this.rankFlags[slot] = flagged;
    }

    final boolean isEarlier(String first, String second)
    {
        boolean earlier = false;
        String firstLast = first.substring(first.lastIndexOf(32));
        String secondLast = second.substring(second.lastIndexOf(32));
        if(firstLast.compareTo(secondLast) < 0)
        {
            earlier = true;
        }
        else if(firstLast.compareTo(secondLast) == 0 && first.substring(0, first.indexOf(32)).compareTo(second.substring(0, second.indexOf(32))) < 0)
        {
            earlier = true;
        }
        return earlier;
    }

    // bevel edges: difference colour on one side, clamped sum on the other
    final void drawShadowedBox(Painter painter, int x, int y, int width, int height, int colorA, int colorB, boolean raised)
    {
        int redDiff = ((colorA & 16711680) >> 16) - ((colorB & 16711680) >> 16);
        int diffRedBits = 0 | ((redDiff <= 0) ? 0 : redDiff << 16);
        int greenDiff = ((colorA & 65280) >> 8) - ((colorB & 65280) >> 8);
        int diffGreenBits = diffRedBits | ((greenDiff <= 0) ? 0 : greenDiff << 8);
        int blueDiff = ((colorA & 255) >> 0) - ((colorB & 255) >> 0);
        int diffColor = diffGreenBits | ((blueDiff <= 0) ? 0 : blueDiff << 0);
        if(raised)
        {
            painter.setColor(diffColor);
            painter.drawHorizontalLine(x, y + 0, width - 0);
            painter.drawHorizontalLine(x, y + 1, width - 1);
            painter.drawVerticalLine(x + 0, y + 2, height - 2);
            painter.drawVerticalLine(x + 1, y + 2, height - 3);
        }
        else
        {
            painter.setColor(diffColor);
            painter.drawHorizontalLine(x + 0, y + height - 1, width - 0);
            painter.drawHorizontalLine(x + 1, y + height - 2, width - 1);
            painter.drawVerticalLine(x + width - 1, y + 0, height - 2);
            painter.drawVerticalLine(x + width - 2, y + 1, height - 3);
        }
        int redSum = ((colorA & 16711680) >> 16) + ((colorB & 16711680) >> 16);
        int sumRedBits = 0 | ((redSum > 255) ? 16711680 : (redSum << 16));
        int greenSum = ((colorA & 65280) >> 8) + ((colorB & 65280) >> 8);
        int sumGreenBits = sumRedBits | ((greenSum > 255) ? 65280 : (greenSum << 8));
        int blueSum = ((colorA & 255) >> 0) + ((colorB & 255) >> 0);
        int sumColor = sumGreenBits | ((blueSum > 255) ? 255 : (blueSum << 0));
        if(raised)
        {
            painter.setColor(sumColor);
            painter.drawHorizontalLine(x + 0, y + height - 1, width - 0);
            painter.drawHorizontalLine(x + 1, y + height - 2, width - 1);
            painter.drawVerticalLine(x + width - 1, y + 0, height - 2);
            painter.drawVerticalLine(x + width - 2, y + 1, height - 3);
        }
        else
        {
            painter.setColor(sumColor);
            painter.drawHorizontalLine(x, y + 0, width - 0);
            painter.drawHorizontalLine(x, y + 1, width - 1);
            painter.drawVerticalLine(x + 0, y + 2, height - 2);
            painter.drawVerticalLine(x + 1, y + 2, height - 3);
        }
    }

    final void drawFramedBox(Painter painter, int x, int y, int width, int height, int colorA, int colorB, boolean raised)
    {
        painter.setColor(colorA);
        painter.fillRect(x + 2, y + 2, width - 4, height - 4);
        this.drawShadowedBox(painter, x, y, width, height, colorA, colorB, raised);
    }

    final void drawFooter(Painter painter, BitmapFont font, String left, String right)
    {
        if(left != null)
        {
            painter.drawImage(this.softLeft, 0, painter.getHeight() - this.softLeft.getHeight());
            font.drawAligned(painter, left, 16, painter.getHeight() - font.height - 3, (byte)1);
        }
        if(right != null)
        {
            painter.drawImage(this.softRight, painter.getWidth() - this.softRight.getWidth(), painter.getHeight() - this.softRight.getHeight());
            font.drawAligned(painter, right, painter.getWidth() - 16, painter.getHeight() - font.height - 3, (byte)1);
        }
    }

    final void drawFrame(Painter painter, int x, int y, int width, int height)
    {
        painter.setClip(x, y, width, height);
        painter.drawImage(this.cornerTopLeft, x, y);
        painter.drawImage(this.cornerTopRight, x + width - this.cornerTopRight.getWidth(), y);
        painter.drawImage(this.cornerBottomLeft, x, y + height - this.cornerBottomLeft.getHeight());
        painter.drawImage(this.cornerBottomRight, x + width - this.cornerTopRight.getWidth(), y + height - this.cornerBottomLeft.getHeight());
        painter.setColor(5396859);
        painter.setClip(x + this.cornerTopLeft.getWidth(), y, width - (this.cornerTopLeft.getWidth() + this.cornerTopRight.getWidth()), this.cornerTopLeft.getHeight());
        painter.fillBackground();
        painter.setClip(x, y + this.cornerTopLeft.getHeight(), width, height - (this.cornerTopRight.getHeight() + this.cornerBottomRight.getHeight()));
        painter.fillBackground();
        painter.setClip(x + this.cornerBottomLeft.getWidth(), y + height - this.cornerBottomLeft.getHeight(), width - (this.cornerBottomLeft.getWidth() + this.cornerBottomRight.getWidth()), this.cornerBottomLeft.getHeight());
        painter.fillBackground();
        painter.setClip(x, y, width, height);
        painter.setColor(15132390);
        painter.drawHorizontalLine(x + this.cornerTopLeft.getWidth(), y, width - (this.cornerTopLeft.getWidth() + this.cornerTopRight.getWidth()));
        painter.drawHorizontalLine(x + this.cornerTopLeft.getWidth(), y + 1, width - (this.cornerTopLeft.getWidth() + this.cornerTopRight.getWidth()));
        painter.drawVerticalLine(x, y + this.cornerTopLeft.getHeight(), height - (this.cornerTopLeft.getHeight() + this.cornerBottomLeft.getHeight()));
        painter.drawVerticalLine(x + 1, y + this.cornerTopLeft.getHeight(), height - (this.cornerTopLeft.getHeight() + this.cornerBottomLeft.getHeight()));
        painter.drawVerticalLine(x + width - 2, y + this.cornerTopRight.getHeight(), height - (this.cornerTopRight.getHeight() + this.cornerBottomRight.getHeight()));
        painter.drawVerticalLine(x + width - 1, y + this.cornerTopRight.getHeight(), height - (this.cornerTopRight.getHeight() + this.cornerBottomRight.getHeight()));
        painter.drawHorizontalLine(x + this.cornerBottomLeft.getWidth(), y + height - 1, width - (this.cornerBottomLeft.getWidth() + this.cornerBottomRight.getWidth()));
        painter.drawHorizontalLine(x + this.cornerBottomLeft.getWidth(), y + height - 2, width - (this.cornerBottomLeft.getWidth() + this.cornerBottomRight.getWidth()));
    }
}
