package com.fenriro.b55.entities;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The watch's time as ServiceReader.readTime decodes it. A display format of 0 means AM/PM hours
 * and day-month dates.
 */
@Getter
@Setter
public class Time implements Serializable {

    private int hour;
    private int minute;
    private int second;
    private int time1HourOffset;
    private int time1MinuteOffset;
    private int time2HourOffset;
    private int time2MinuteOffset;
    private int day;
    private int month;
    private int year;
    private int weekSetting;
    private int displayFormatHour;
    private int displayFormatDate;
}
