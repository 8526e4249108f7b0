package com.fenriro.b55.entities;

/**
 * A race, the source of a RaceDB. It has no fields.
 */
public class Race {
}
