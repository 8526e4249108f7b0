/*
 * Plain serializable holder for an alarm's type, enabled and recurring flags, and days, hours,
 * minutes and seconds values.
 */
package com.fenriro.b55.entities;

import java.io.Serializable;

public class RaceAlarmSettings implements Serializable
{
    public int alarmType;
    public int days;
    public boolean isEnabled;
    public boolean isRecurring;
    public int hours;
    public int minutes;
    public int seconds;
}
