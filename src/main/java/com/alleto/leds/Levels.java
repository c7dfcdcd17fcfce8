/*
 * Reads maxLevel + 1 layouts of 8 by 8 values one after another from one raw resource stream, each
 * continuing where the previous stopped, and hands them out by level; negative levels get the last
 * layout. loadLevels must run before getLayout. getLayout returns the stored grid itself, so a
 * change to it would carry into later boards.
 */
package com.alleto.leds;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Levels {
    public final static int[][] demoTaps = { { 3,5 },{3, 5},{2, 4},{2, 3},{4, 4},{4, 3}};
    public static int maxLevel = 30;
    private static LevelLayout[] levels;

    public static int[][] getLayout(int level) {
        if (level < 0)
            return levels[levels.length-1].grid;
        else
            return levels[level].grid;
    }   
   
    public static class LevelLayout {
        public int[][] grid = new int[8][8];

        public void read(DataInputStream stream) {
            int index = 0;
            try {
                while (true) {
                    // Only bytes from 'A' up to but not including 'z' count, stored as their
                    // distance from 'A' in row-major order. End of stream stops silently and
                    // leaves the rest 0.
                    int val = stream.readByte();
                    if (val >= 'A' && val < 'z') {
                        grid[index / 8][index % 8] = val - 'A';
                        ++index;
                        if (index == 8 * 8)
                            break;
                    }
                }
            }
            catch (IOException e) {
            }
        }
    }

    public static int[][] getDemoTaps(int level) {
        return demoTaps;
    }

    public static void loadLevels(Context context) throws IOException {
        InputStream res = context.getResources().openRawResource(
                R.raw.led_levels);
        if (res == null) {
            return;
        }
        levels = new LevelLayout[maxLevel + 1];
        DataInputStream stream = new DataInputStream(res);
        for (int i = 0; i < levels.length; ++i) {
            levels[i] = new LevelLayout();
            levels[i].read(stream);
        }
        stream.close();
    }

}
