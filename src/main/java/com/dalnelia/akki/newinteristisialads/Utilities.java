package com.dalnelia.akki.newinteristisialads;

public class Utilities {

    /**
     * Position as a whole percentage of the length; 0 while the length is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * Percentage back to a position in milliseconds.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widened to long so the product cannot overflow int; progress 40 of 10000 ms gives 4000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
