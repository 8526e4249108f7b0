package com.fenriro.b55.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * The watch's timer duration and its alarm type.
 */
@Getter
@Setter
public class Timer {

    private int hour;
    private int minute;
    private int second;
    private int alarmType;
}
