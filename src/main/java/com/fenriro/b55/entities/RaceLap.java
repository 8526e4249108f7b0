package com.fenriro.b55.entities;

/**
 * One lap of a race, the source of a RaceLapDB. The first commit reads nothing of it.
 */
public class RaceLap {
}
