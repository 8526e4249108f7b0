/*
 * A Lombok bean filled from the watch's general settings. Its four version fields pair with those
 * of FirmwareCheck.
 */
package com.fenriro.b55.entities;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * The watch's general settings and the versions of its two firmwares (TI and Nordic).
 */
@Getter
@Setter
public class GeneralSettings {

    /**
     * For a boolean field starting with "is", Lombok drops the prefix and would generate
     * setTiltOn. These setters are therefore suppressed, and the setIs methods below keep the full
     * name, matching getters such as isTiltOn().
     */
    @Setter(AccessLevel.NONE)
    private boolean isTiltOn;
    @Setter(AccessLevel.NONE)
    private boolean isDisplayOn;
    @Setter(AccessLevel.NONE)
    private boolean isNightModeOn;
    @Setter(AccessLevel.NONE)
    private boolean isPilotMode;
    private int lightSetting;
    private int tone;
    @Setter(AccessLevel.NONE)
    private boolean isHandPark5Min;
    private int nextFirmwareMemoryZone;
    private int tiVersionUnit;
    private int tiVersionDecimal;
    private int nordicVersionUnit;
    private int nordicVersionDecimal;

    public void setIsTiltOn(boolean isTiltOn) {
        this.isTiltOn = isTiltOn;
    }

    public void setIsDisplayOn(boolean isDisplayOn) {
        this.isDisplayOn = isDisplayOn;
    }

    public void setIsNightModeOn(boolean isNightModeOn) {
        this.isNightModeOn = isNightModeOn;
    }

    public void setIsPilotMode(boolean isPilotMode) {
        this.isPilotMode = isPilotMode;
    }

    public void setIsHandPark5Min(boolean isHandPark5Min) {
        this.isHandPark5Min = isHandPark5Min;
    }
}
