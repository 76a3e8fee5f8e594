/*
 * Shows one judge's reaction to a dunk: a bar graphic that steps through three frames and ends on
 * a printed score, plus an optional remark drawn on one or two lines. The constructor fixes the
 * image and layout for judge types 0..4. setMessage restarts both timers and may pick a remark
 * using the shared GameState's random source; the choice depends on whether the dunk was made, the
 * sign of value and this judge's judgeMarks entry. advance feeds elapsed amounts first to the
 * delay timer and then to the step timer, moving frame up to 2. paint draws nothing until the
 * delay is reached, and paintMessage wraps message at a space before index 15 in the small font.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mlib2.core.Accumulator;
import mlib2.core.Painter;

/**
 * Holds per-judge state that lasts across dunks: the geometry chosen in the constructor stays
 * fixed, while the timers, frame and message are rewritten by each call to setMessage.
 */
public final class Judge {

    /**
     * Shared game state, read here for random, judgeMarks, fontMedium and fontSmall and never
     * written.
     */
    GameState contest;

    /**
     * Gates the reveal: setMessage gives it the delay as its threshold, and both paint and the
     * frame stepping in advance wait for it.
     */
    Accumulator showTimer;
    /**
     * Paces the bar frames with a fixed threshold of 100, and is reset after each step in advance.
     */
    Accumulator scoreTimer;

    /**
     * Horizontal strip of bar frames, each barWidth wide; it stays null if the resource fails to
     * load, because the IOException is swallowed.
     */
    Image judgeImage;
    /**
     * Remark for paintMessage; it is null after setMessage unless a phrase was drawn.
     */
    String message;

    /**
     * Expected range 0..4. It selects the image, geometry and phrase tables, and indexes
     * contest.judgeMarks in setMessage.
     */
    byte judgeType;

    /**
     * Bottom-left corner of the bar, added to the offsets paint receives; only originX differs
     * between types, so the five bars sit side by side along y 285.
     */
    int originX;
    int originY;

    /**
     * Position of the score relative to the bar's top-left corner, which is offsetY - barHeight in
     * paint.
     */
    int textOffsetX;
    int textOffsetY;

    /**
     * Size of the clip window; barWidth is also the width of one frame in judgeImage.
     */
    int barWidth;
    int barHeight;

    /**
     * Current bar frame, from 0 to 2; frame 2 also prints the score.
     */
    byte frame;

    /**
     * Sets the fixed image and layout for one type. A type outside 0..4 matches no case, so the
     * image stays null and all geometry stays 0.
     */
    Judge(GameState contest, byte type) {

        this.contest = contest;
        // Kept for setMessage, which uses it to pick phrase tables and to index judgeMarks.
        this.judgeType = type;

        // The types differ in image, originX and bar size; all share originY 285 and textOffsetY
        // 3.
        switch(judgeType) {

            case 0:
                // A failed load is ignored here and in each case below, leaving judgeImage null
                // for that type.
                try {
                    this.judgeImage = Image.createImage("/judge01.png");
                }
                catch(IOException e) {
                }
                this.originX = 542;
                this.originY = 285;

                this.textOffsetX = 8;
                this.textOffsetY = 3;
                
                this.barWidth = 19;
                this.barHeight = 32;
                break;

            case 1:
                try {
                    this.judgeImage = Image.createImage("/judge02.png");
                }
                catch(IOException e) {
                }
                this.originX = 561;
                this.originY = 285;

                this.textOffsetX = 8;
                this.textOffsetY = 3;

                this.barWidth = 16;
                this.barHeight = 31;
                break;

            case 2:
                try {
                    this.judgeImage = Image.createImage("/judge03.png");
                }
                catch(IOException e) {
                }
                this.originX = 579;
                this.originY = 285;

                this.textOffsetX = 10;
                this.textOffsetY = 3;

                this.barWidth = 19;
                this.barHeight = 35;
                break;

            case 3:
                try {
                    this.judgeImage = Image.createImage("/judge04.png");
                }
                catch(IOException e) {
                }
                this.originX = 599;
                this.originY = 285;

                this.textOffsetX = 10;
                this.textOffsetY = 3;

                this.barWidth = 19;
                this.barHeight = 33;
                break;

            case 4:
                try {
                    this.judgeImage = Image.createImage("/judge05.png");
                }
                catch(IOException e) {
                }
                this.originX = 621;
                this.originY = 285;

                this.textOffsetX = 10;
                this.textOffsetY = 3;
                
                this.barWidth = 21;
                this.barHeight = 33;
                break;

        }
        
        // These timers get their thresholds only in setMessage.
        showTimer = new Accumulator();
        scoreTimer = new Accumulator();

        // Starts at the first frame, as setMessage also does for each dunk.
        this.frame = 0;

    }

    /**
     * Restarts the reveal and picks a remark. delay becomes showTimer's threshold, so paint draws
     * nothing until it is reached. Each scoreTimer step of 100 then advances frame.
     */
    final void setMessage(int delay, int value, boolean made) {

        // Rewinds the bar so each new dunk starts at frame 0.
        this.frame = 0;
        
        // The reset after the new threshold makes the delay count start again for this dunk.
        showTimer.setThreshold(delay);
        showTimer.reset();

        // The step length of 100 is the same for every type and every dunk.
        scoreTimer.setThreshold(100);
        scoreTimer.reset();
        
        // Cleared first so every path that draws no phrase leaves message null, including the
        // early returns below.
        this.message = null;

        // A missed dunk: each type draws from a wider range than it has phrases, so many draws give
        // no remark. Type 1, for example, has phrases for only 3 of its 6 residues.
        if(!made) {

            // Missed dunks ignore value and judgeMarks; only the type and the random draw decide
            // the remark.
            switch(judgeType) {

                case 0:
                    // Java's % keeps the sign of the left operand, so if nextInt() returns a
                    // negative number, the residue is negative and no case matches, the same as
                    // residues 1 and 2 here.
                    switch(contest.random.nextInt() % 3) {
                        case 0:
                            this.message = new String("No skill to thrill!");
                            break;

                    }
                    break;

                case 1:
                    switch(contest.random.nextInt() % 6) {
                        case 0:
                            this.message = new String("So close... not!");
                            break;
                        case 1:
                            this.message = new String("Rejected!");
                            break;
                        case 2:
                            this.message = new String("Not this round");
                            break;

                    }
                    break;

                case 2:
                    switch(contest.random.nextInt() % 3) {
                        case 0:
                            this.message = new String("Denied!");
                            break;

                    }
                    break;

                case 3:
                    switch(contest.random.nextInt() % 4) {
                        case 0:
                            this.message = new String("BORING!");
                            break;
                        case 1:
                            this.message = new String("So unlucky!");
                            break;

                    }
                    break;

                case 4:
                    switch(contest.random.nextInt() % 4) {
                        case 0:
                            this.message = new String("Maybe next time");
                            break;
                        case 1:
                            this.message = new String("Get that stuff outta here!");
                            break;
                    }
                    break;

            }

            // The made-dunk selection below is never reached on this path.
            return;

        }

        // A value of 0 asks for neither praise nor criticism, so message stays null.
        if(value == 0) return;

        // Praise needs this judge's judgeMarks entry to be at least 6. Criticism, below, needs it
        // at most 6, so exactly 6 allows either.
        if(value > 0)
            if(contest.judgeMarks[judgeType] < 6) return;

        if(value < 0)
            if(contest.judgeMarks[judgeType] > 6) return;

        // Each type has a praise table and a criticism table, and the sign of value picks between
        // them.
        switch(this.judgeType) {

            case 0:
                if(value > 0) {
                    switch(contest.random.nextInt() % 13) {
                        case 0:
                            this.message = new String("Legendary!");
                            break;
                        case 1:
                            this.message = new String("That was huge!");
                            break;
                        case 2:
                            this.message = new String("Bring down the house!");
                            break;
                        case 3:
                            this.message = new String("Dynamite!");
                            break;
                        case 4:
                            this.message = new String("My goodness!");
                            break;
                        case 5:
                            this.message = new String("He powered that through.");
                            break;
                        case 6:
                            this.message = new String("Snap, crackle, SLAM!");
                            break;
                        case 7:
                            this.message = new String("Made a STATEMENT!");
                            break;
                        case 8:
                            this.message = new String("We need a new rim.");
                            break;
                        case 9:
                            this.message = new String("Jamtastic");
                            break;
                        case 10:
                            this.message = new String("BOOM!!!");
                            break;
                        case 11:
                            this.message = new String("Rim Buster!");
                            break;
                        case 12:
                            this.message = new String("Blasted the boards!");
                            break;
                    }
                    // This break leaves the outer switch, so a praised dunk never falls through to
                    // the criticism draw below.
                    break;
                }

                // Reached only when value is negative and judgeMarks[0] is at most 6.
                switch(contest.random.nextInt() % 5) {
                    case 0:
                        this.message = new String("That was weak!");
                        break;
                    case 1:
                        this.message = new String("No skills.");
                        break;
                    case 2:
                        this.message = new String("Weak sauce.");
                        break;
                    case 3:
                        this.message = new String("That was uninspired.");
                        break;
                    case 4:
                        this.message = new String("Power outage!");
                        break;

                }
                break;

            case 1:
                if(value > 0) {
                    switch(contest.random.nextInt() % 8) {
                        case 0:
                            this.message = new String("Yeah, baby!");
                            break;
                        case 1:
                            this.message = new String("Props!");
                            break;
                        case 2:
                            this.message = new String("That was incredible!");
                            break;
                        case 3:
                            this.message = new String("That was mesmerizing!");
                            break;
                        case 4:
                            this.message = new String("He's got finesse.");
                            break;
                        case 5:
                            this.message = new String("Nice form.");
                            break;
                        case 6:
                            this.message = new String("Nice dunk.");
                            break;
                        case 7:
                            this.message = new String("Dunk-o-  licious.");
                            break;
                    }
                    break;
                }

                // As for type 0, this criticism table is reached only for a negative value.
                switch(contest.random.nextInt() % 6) {
                    case 0:
                        this.message = new String("That was a joke.");
                        break;
                    case 1:
                        this.message = new String("Shoulda stayed home.");
                        break;
                    case 2:
                        this.message = new String("Boooooooo!");
                        break;
                    case 3:
                        this.message = new String("No thrills.");
                        break;
                    case 4:
                        this.message = new String("Nothing fancy.");
                        break;
                    case 5:
                        this.message = new String("No dice, buddy.");
                        break;

                }
                break;

            case 2:
                if(value > 0) {
                    switch(contest.random.nextInt() % 7) {
                        case 0:
                            this.message = new String("That was impressive.");
                            break;
                        case 1:
                            this.message = new String("Fine Showmanship.");
                            break;
                        case 2:
                            this.message = new String("That rocked!");
                            break;
                        case 3:
                            this.message = new String("Pure class...");
                            break;
                        case 4:
                            this.message = new String("Mind blowing!");
                            break;
                        case 5:
                            this.message = new String("King of DUNK!");
                            break;
                        case 6:
                            this.message = new String("Jam de Maestro.");
                            break;
                    }
                    break;
                }

                switch(contest.random.nextInt() % 11) {
                    case 0:
                        this.message = new String("How about something new.");
                        break;
                    case 1:
                        this.message = new String("Where's the creativity?");
                        break;
                    case 2:
                        this.message = new String("Boring!");
                        break;
                    case 3:
                        this.message = new String("Learn a new trick.");
                        break;
                    case 4:
                        this.message = new String("No recycling.");
                        break;
                    case 5:
                        this.message = new String("Same trick pony!");
                        break;
                    case 6:
                        this.message = new String("That's so last year...");
                        break;
                    case 7:
                        this.message = new String("Didn't we just see that?");
                        break;
                    case 8:
                        this.message = new String("Seen that before.");
                        break;
                    case 9:
                        this.message = new String("Same thing again?");
                        break;
                    case 10:
                        this.message = new String("Variety please.");
                        break;

                }
                break;

            case 3:
                if(value > 0) {
                    switch(contest.random.nextInt() % 7) {
                        case 0:
                            this.message = new String("Wow!!!");
                            break;
                        case 1:
                            this.message = new String("Mad skills!");
                            break;
                        case 2:
                            this.message = new String("Human highlight reel!");
                            break;
                        case 3:
                            this.message = new String("Off the hook!");
                            break;
                        case 4:
                            this.message = new String("That was tight.");
                            break;
                        case 5:
                            this.message = new String("HYPNOTIZED!");
                            break;
                        case 6:
                            this.message = new String("Boooo YA!");
                            break;
                    }
                    break;
                }

                switch(contest.random.nextInt() % 3) {
                    case 0:
                        this.message = new String("Who is next?");
                        break;
                    case 1:
                        this.message = new String("ZZZZZZZ!");
                        break;
                    case 2:
                        this.message = new String("He could do better.");
                        break;

                }
                break;

            case 4:
                if(value > 0) {
                    switch(contest.random.nextInt() % 8) {
                        case 0:
                            this.message = new String("To the moon!");
                            break;
                        case 1:
                            this.message = new String("Insane hops!");
                            break;
                        case 2:
                            this.message = new String("Springs!");
                            break;
                        case 3:
                            this.message = new String("Gravity is not a factor.");
                            break;
                        case 5:
                            this.message = new String("Rafter Rider!");
                            break;
                        case 6:
                            this.message = new String("Sweeeeet!");
                            break;
                        case 7:
                            this.message = new String("Unstoppable!");
                            break;
                    }
                    break;
                }

                switch(contest.random.nextInt() % 9) {
                    case 0:
                        this.message = new String("He's got no vert.");
                        break;
                    case 1:
                        this.message = new String("He's got lead feet.");
                        break;
                    case 2:
                        this.message = new String("Gravity impaired.");
                        break;
                    case 3:
                        this.message = new String("Lost your wings!");
                        break;
                    case 4:
                        this.message = new String("Grounded!");
                        break;
                    case 5:
                        this.message = new String("No lift!");
                        break;
                    case 6:
                        this.message = new String("Stuck in the mud.");
                        break;
                    case 7:
                        this.message = new String("In a no-fly zone?");
                        break;
                    case 8:
                        this.message = new String("No hops, no props!");
                        break;
                }
                break;

        }
    }

    /**
     * Feeds the elapsed amount into the timers. The && short-circuits, so scoreTimer receives
     * nothing while showTimer.accumulate returns false; once it returns true, each true from
     * scoreTimer advances frame by one. Example: three such steps take frame from 0 to 1 to 2, and
     * later steps only reset scoreTimer.
     */
    final void advance(int amount) {

        if(showTimer.accumulate(amount) && scoreTimer.accumulate(amount)) {
            // Caps frame at 2, the last frame and the only one on which paint prints the score.
            if (frame < 2)
                frame += 1;
            // Starts the next 100-unit step, so frames keep advancing at that pace.
            scoreTimer.reset();
        }
    }

    /**
     * value is only the number printed once frame reaches 2. The bar itself depends only on
     * frame.
     */
    final void paint(Painter g, int offsetX, int offsetY, int value) {

        // Uses the same gate as advance, so nothing is drawn during the delay set by setMessage.
        if (!showTimer.isReached())
            return;

        // The parameters are reused as absolute coordinates from here on.
        offsetX = offsetX + originX;
        // From here offsetY is the bar's bottom edge: the clip spans offsetY - barHeight to
        // offsetY, which matches the LEFT|BOTTOM anchor of the image. For type 0 with zero
        // offsets, the clip sits at x 542, y 253 and is 19 by 32.
        offsetY = offsetY + originY;

        // the bar
        g.setClip(offsetX, offsetY - (barHeight), barWidth, barHeight);
        // The image is read as a row of barWidth-wide frames. Shifting it left by frame *
        // barWidth puts that frame inside the clip. Type 0 at frame 2, for example, draws at
        // offsetX - 38, showing pixels 38..56.
        g.drawImageWithAnchor(judgeImage, offsetX - (frame * barWidth), offsetY,
                (Graphics.LEFT|Graphics.BOTTOM));

        // score
        if (frame == 2) {
            // The score is drawn only at frame 2. For type 0 with zero offsets it goes at x 550, y
            // 256, which is textOffsetY below the top of the bar.
            String score = "" + value;
            contest.fontMedium.drawAligned(g, score, offsetX + textOffsetX, offsetY - barHeight + textOffsetY, (byte)1);
        }
    }

     final void paintMessage(Painter g, int offsetX, int offsetY) {

        // A one-line message sits at y+6, between the two rows a split message uses at y+2 and
        // y+11.
        if(message.length() < 15) {
            contest.fontSmall.drawString(g, message, offsetX + 8, offsetY + 6);
            return;
        }

        // split at the last space before column 15
        int offset = 0;
        // offset holds the last space found below index 15, and limit holds each new search
        // result; searching from offset + 1 moves past the space already found, so the first
        // search starts at index 1.
        int limit = 0;

        // Trace for "That was impressive.": the searches find 4, then 8, then -1, so offset ends
        // at 8 and the lines are "That was" and "impressive.".
        while(limit != -1 && limit < 15) {
            limit = message.indexOf(32, offset + 1);
            // A space at index 15 or later ends the loop without moving offset, so the first line
            // always stays under 15 characters.
            if(limit != -1 && limit < 15) offset = limit;
        }

        // If no space falls before index 15, offset stays 0; this substring is then empty, and the
        // second line is skipped below.
        String subMessage = message.substring(0, offset);
        contest.fontSmall.drawString(g, subMessage, offsetX + 8, offsetY + 2);

        // Only a found space gives a second line; an offset of 0 means no split point was found.
        if(offset != 0) {

            // offset + 1 leaves the space itself off the second line, and the second line is not
            // wrapped again, however long it is.
            String submessage2 = message.substring(offset + 1);
            contest.fontSmall.drawString(g, submessage2, offsetX + 8, offsetY + 11);
        }
    }
}
