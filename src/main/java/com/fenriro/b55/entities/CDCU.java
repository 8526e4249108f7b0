package com.fenriro.b55.entities;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * The watch's count down / count up and its alarm, in days, hours, minutes and seconds.
 * isCDCUV2 tells which layout it was read from.
 */
@Getter
@Setter
public class CDCU {

    private int cdcuDay;
    private int cdcuHour;
    private int cdcuMinute;
    private int cdcuSecond;
    private int alarmDay;
    private int alarmHour;
    private int alarmMinute;
    private int alarmSecond;
    private int alarmType;
    @Setter(AccessLevel.NONE)
    private boolean isCdcuModeUp;
    @Setter(AccessLevel.NONE)
    private boolean isRecurring;
    @Setter(AccessLevel.NONE)
    private boolean isAlarmEnabled;
    @Setter(AccessLevel.NONE)
    private boolean isCDCUV2;

    public void setIsCdcuModeUp(boolean isCdcuModeUp) {
        this.isCdcuModeUp = isCdcuModeUp;
    }

    public void setIsRecurring(boolean isRecurring) {
        this.isRecurring = isRecurring;
    }

    public void setIsAlarmEnabled(boolean isAlarmEnabled) {
        this.isAlarmEnabled = isAlarmEnabled;
    }

    public void setIsCDCUV2(boolean isCDCUV2) {
        this.isCDCUV2 = isCDCUV2;
    }
}
