package com.fenriro.b55.entities;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The watch's notification settings: on or off, and the alarm type of each kind of notification.
 */
@Getter
@Setter
public class NotificationSettings implements Serializable {

    private boolean enabled;
    private int callAlarmType;
    private int messageAlarmType;
    private int emailAlarmType;
    private int calendarAlarmType;
}
