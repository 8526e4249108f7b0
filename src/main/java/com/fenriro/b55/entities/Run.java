package com.fenriro.b55.entities;

/**
 * A chrono or lap timer run, as the run listeners hand it on. The first commit reads nothing of it.
 */
public class Run {
}
