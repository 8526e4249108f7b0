package com.fenriro.b55.entities;

import lombok.Getter;

/**
 * The firmware description fw.json of the update server, filled by Gson from the JSON keys of the
 * same names: the versions on offer of the watch's two firmwares, matching the versions the watch
 * reports in its GeneralSettings.
 */
@Getter
public class FirmwareCheck {

    private int tiVersionUnit;
    private int tiVersionDecimal;
    private int nordicVersionUnit;
    private int nordicVersionDecimal;
}
