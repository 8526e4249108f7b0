package com.fenriro.b55.entities;

import java.util.UUID;

/**
 * A request to read one characteristic of the watch. Subclasses carry a write or a notification
 * change for the same characteristic.
 */
public class CommandRead
{
    private final UUID mCharacteristic;

    public CommandRead( UUID characteristic )
    {
        this.mCharacteristic = characteristic;
    }

    public UUID getCharacteristic()
    {
        return mCharacteristic;
    }
}
