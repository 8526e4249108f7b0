package com.fenriro.b55.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * One alarm of the watch, as ServiceReader.readAlarm decodes it.
 */
@Getter
@Setter
public class Alarm {

    private int alarmId;
    private int alarmType;
    private int alarmState;
    private int alarmHour;
    private int alarmMinute;
    private int alarmDayOfWeek;
}
