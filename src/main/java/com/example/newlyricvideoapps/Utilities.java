/*
 * Two stateless conversions between a position in milliseconds and a whole percentage, both
 * rounding down through integer division.
 */
package com.example.newlyricvideoapps;

/**
 * Maps a player position to the seek bar's 0 to 100 range and back.
 */
public class Utilities {

    /** The percentage of the track played, for example 30 000 of 120 000 ms gives 25. */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Guards the division: a duration of 0 or less gives 0 instead of an ArithmeticException.
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /** The position in ms for a percentage, for example 25 of 200 000 ms gives 50 000. */
    public int progressToTimer(int progress, int totalDuration) {
        // Widening to long before the multiplication keeps large durations from overflowing; 30
        // 000 000 ms times 100 is already past the int range.
        return (int) ((long) totalDuration * progress / 100);
    }
}
