package com.fenriro.b55.entities;

/**
 * A race, the source of a RaceDB. The first commit reads nothing of it.
 */
public class Race {
}
