/*
 * Keeps best score, best time, games played and levels won, read from and written to a binary
 * stream in one fixed order of int, long, int, int; the reading constructor and write must stay in
 * step.
 */
package com.alleto.leds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Stats {
    public int bestScore = 0;
    /**
     * Starts at Long.MAX_VALUE so the first updateBestTime always replaces it.
     */
    public long bestTime = Long.MAX_VALUE;
    public int games = 0;
    public int levelsWon = 0;

    public Stats() {
    }

    public Stats(DataInputStream ois) throws IOException {
        this.bestScore = ois.readInt();
        this.bestTime = ois.readLong();
        this.games = ois.readInt();
        this.levelsWon = ois.readInt();
    }

    public void updateBestScore(int entry) {
        this.bestScore = Math.max(bestScore, entry);
    }

    public void updateBestTime(long entry) {
        this.bestTime = Math.min(bestTime, entry);
    }

    public void write(DataOutputStream ois) throws IOException {
        ois.writeInt(bestScore);
        ois.writeLong(bestTime);
        ois.writeInt(games);
        ois.writeInt(levelsWon);
    }
}
