package com.fenriro.b55.entities;

/**
 * One lap of a race, the source of a RaceLapDB. It has no fields.
 */
public class RaceLap {
}
