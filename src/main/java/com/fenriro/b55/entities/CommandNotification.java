package com.fenriro.b55.entities;

import java.util.UUID;

/**
 * A request to turn the notifications of one characteristic of the watch on (enable true) or off.
 */
public class CommandNotification extends CommandRead
{
    private final boolean mEnable;

    public CommandNotification( UUID characteristic, boolean enable )
    {
        super( characteristic );
        this.mEnable = enable;
    }

    public boolean isEnable()
    {
        return mEnable;
    }
}
