package com.fenriro.b55.entities;

/**
 * A chrono or lap timer run, as the run listeners hand it on. It has no fields.
 */
public class Run {
}
