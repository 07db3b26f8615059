/*
 * Builds 2D height maps as double[height][width] arrays indexed [y][x]. generateFractalTerrain
 * does diamond-square midpoint displacement by alternating diamondStep and squareStep, which share
 * one Random and the amplitude field h. generateFractalIsland lowers that terrain by distance from
 * the centre. generateCaveTerrain fills a grid with random 0/1 cells and runs cellular-automaton
 * passes through automate.
 */
package com.fentania.survival.level.util;

import java.util.Random;

public class Noise {
	 
    int width, height;
    int octave;
    /**
     * h is the current offset amplitude and is divided by d after each diamond-square level, so it
     * keeps its reduced value for later calls; a d above 1 makes finer levels smoother.
     */
    double h, d;
    /**
     * Boxed so that null can mean no seed; only the six-argument constructor sets it, and without
     * it each terrain run differs.
     */
    Integer seed;
    Random mapRandom;
 
    /**
     * This leaves octave, h and d at zero, so generateFractalTerrain returns an all-zero map; the
     * cave methods need only width and height.
     */
    public Noise(int width, int height) {
        this.width = width;
        this.height = height;
    }
 
    public Noise(int width, int height, int seed, int octave,
            double h, double d) {
        this.width = width;
        this.height = height;
        this.octave = octave;
        this.seed = seed;
        this.h = h;
        this.d = d;
    }
 
    public Noise(int width, int height, int octave, double h, double d) {
        this.width = width;
        this.height = height;
        this.octave = octave;
        this.h = h;
        this.d = d;
    }
 
    public double[][] generateFractalTerrain() {
        mapRandom = seed == null ? new Random() : new Random(seed);
        // The step starts at half of 2^octave, and indices stay inside the map when width and
        // height are 2^octave + 1. For example, octave 6 gives a 65 by 65 map with pos 32, 16, …,
        // 1.
        int power = (int) Math.pow(2, octave);
        int pos = power / 2;
        double[][] map = new double[height][width];
 
        // fill the whole map with h
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                map[y][x] = h;
            }
        }
 
        // diamond square algorithm
        while (pos > 0) {
            map = diamondStep(map, pos, mapRandom);
            map = squareStep(map, pos, mapRandom);
            pos = pos / 2;
            h = h / d;
        }
        return map;
    }
 
    public double[][] generateFractalIsland() {
        // generate terrain heightmap as usual
        double[][] map = generateFractalTerrain();
  
        // these are used to calculate the distance to center
        int centerX = width / 2 + 1;
        int centerY = height / 2 + 1;
        int distX, distY;
        double st, val;
  
        for (int y = 0; y < map.length; y++) {
            for (int x = 0; x < map[0].length; x++) {
                distX = (centerX - x);
                distX = distX * distX;
        
                distY = (centerY - y);
                distY = distY * distY;
  
                // The distance from (width/2 + 1, height/2 + 1) is divided by width/2.95 - 1. For
                // width 65 that divisor is about 21.03, so the centre gains 0.125 and a point 21
                // cells away loses about 0.875.
                st = Math.sqrt(distX + distY);
        
                // here we alter the smoothness of the gradient
                st = st / ((map[0].length / 2.95) - 1.00);
        
                // this pushes down (to 0) the edges
                val = Math.pow(st, 1) - 0.125;
                map[y][x] = map[y][x] - val;
            }
        }
 
        return map;
    }
    public double[][] randomMap(int width,int height) {
        double[][] map = new double[height][width]; // generate an empty
                                                    // heightmap
        for (int y = 0; y < map.length; y++)
            for (int x = 0; x < map[0].length; x++) {
                // Each cell is 1 with a chance of about 0.51, drawn from Math.random rather than
                // the seeded Random, so caves don't repeat with the seed.
                if (Math.random() > 0.49)
                    map[y][x] = 1;
                else
                    map[y][x] = 0;
            }
        return map;
    }
    public double[][] generateCaveTerrain(){
                int[] ruleB = { 6, 7, 8 };
                int[] ruleS = { 3, 4, 5, 6, 7, 8 };
                double[][] base = randomMap(width, height);
                // Cells are born with 6–8 live neighbours and survive with 3–8.
                base = automate(base, ruleB, ruleS, 20);
                // In this last pass, cells are born or survive only with at least five live
                // neighbours, which smooths the result.
                base = automate(base, new int[]{5,6,7,8}, new int[]{5,6,7,8}, 1);
                return base;
    }
    public double[][] automate(double[][] map, int[] ruleB, int[] ruleS,
            int octaves) {
        double[][] newMap = new double[height][width];
        boolean life;
        for (int i = 0; i < octaves; i++) {
            for (int y = 0; y < map.length; y++)
                for (int x = 0; x < map[0].length; x++) {
                    // Border cells are always set alive, which closes the edges and keeps the
                    // neighbour reads below in bounds.
                    if (x == 0 || y == 0 || x == map[0].length - 1 || y == map.length -1) {
                        life = true;
                    } else {
                        int adjacentAlive = 0;
 
                        // Summing counts live neighbours because every cell holds 0 or 1. For
                        // example, a dead cell with 6 live neighbours is born under rule {6,7,8}.
                        adjacentAlive += map[y][x - 1];
                        adjacentAlive += map[y][x + 1];
                        adjacentAlive += map[y - 1][x - 1];
                        adjacentAlive += map[y - 1][x];
                        adjacentAlive += map[y - 1][x + 1];
                        adjacentAlive += map[y + 1][x - 1];
                        adjacentAlive += map[y + 1][x];
                        adjacentAlive += map[y + 1][x + 1];
                        int state = (int) map[y][x];
                        boolean canBecomeAlive = indexOf(ruleB, adjacentAlive) != -1;
                        boolean canSurvive = indexOf(ruleS, adjacentAlive) != -1;
                        life = false;
                        if ((state == 0 && canBecomeAlive) || (state == 1 && canSurvive))
                            life = true;
                    }
                    newMap[y][x] = (life ? 1 : 0);
                }
            // Each pass works on the previous pass's result.
            map = newMap;
            // A fresh array for each pass keeps reads of the old grid apart from writes; with
            // octaves 0 the input map is returned unchanged.
            newMap = new double[height][width];
        }
        return map;
    }
    /**
     * A linear search that returns the first index of key, or -1 when key is absent or the array
     * is empty.
     */
    public int indexOf(int[] array, int key) {
        int returnvalue = -1;
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == key) {
                returnvalue = i;
                break;
            }
        }
        return returnvalue;
    }
 
    /**
     * Sets the centre of each square of side 2*pos to the mean of its four corners plus an offset
     * in [-h, h). For example, pos 32 on a 65-wide map sets only (32, 32).
     */
    public double[][] diamondStep(double[][] map, int pos, Random r) {
        int x, y, gap = pos * 2;
        double average, offset;
 
        for (y = pos; y < height; y += gap) {
            for (x = pos; x < width; x += gap) {
                average = (map[y - pos][x - pos] + map[y - pos][x + pos]
                        + map[y + pos][x + pos] + map[y + pos][x - pos]) / 4.0D;
                offset = doubleInRange(-1.0D * h, 1.0D * h, r);
                map[y][x] = average + offset;
            }
        }
        return map;
    }
 
    public double[][] squareStep(double[][] map, int pos, Random mapRandom) {
        int numSamples;
        int x, y, gap = pos * 2;
        double average, offset;
 
        for (y = 0; y < height; y += pos) {
            // Rows at even multiples of pos start at x = pos and odd ones at x = 0. With pos 2,
            // row 0 visits 2, 6, … and row 2 visits 0, 4, …, which are the midpoints of the square
            // edges.
            for (x = pos * (1 - (y / pos % 2)); x < width; x += gap) {
                average = 0D;
                numSamples = 0;
 
                // average only the neighbours that lie inside the map
                if ((y - pos) >= 0) {
                    average += map[y - pos][x];
                    numSamples++;
                }
 
                if ((y + pos) < width) {
                    average += map[y + pos][x];
                    numSamples++;
                }
 
                if ((x + pos) < width) {
                    average += map[y][x + pos];
                    numSamples++;
                }
 
                if ((x - pos) >= 0) {
                    average += map[y][x - pos];
                    numSamples++;
                }
 
                // Edge points have only three neighbours inside the map, so the sum is divided by
                // the actual count.
                average = average / numSamples;
                offset = doubleInRange(-1.0D * h, 1.0D * h, mapRandom);
                map[y][x] = average + offset;
            }
        }
        return map;
    }
 
    /**
     * Maps nextDouble's [0, 1) onto [min, max). For example, min -0.5, max 0.5 and a draw of 0.25
     * give -0.25.
     */
    public double doubleInRange(double min, double max, Random r) {
        double range = max - min;
        double scaled = r.nextDouble() * range;
        double shifted = scaled + min;
        return shifted;
    }
 
    public int getWidth() {
        return width;
    }
 
    public int getHeight() {
        return height;
    }
 
}
