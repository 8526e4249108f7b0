package com.fenriro.b55.entities;

import java.util.UUID;

/**
 * A request to write the given bytes to one characteristic of the watch.
 */
public class CommandWrite extends CommandRead
{
    private final byte[] mDataToWrite;

    public CommandWrite( UUID characteristic, byte[] dataToWrite )
    {
        super( characteristic );
        this.mDataToWrite = dataToWrite;
    }

    public byte[] getDataToWrite()
    {
        return mDataToWrite;
    }
}
