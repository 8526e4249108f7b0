package com.fenriro.b55.services;

import com.fenriro.b55.entities.FirmwareCheck;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.host.FirmwareServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    // J17: the firmware description from the update server that the setting points at
    @Test
    public void firmwareCheckFromTheServer() throws Exception {
        File fwJson = mFolder.newFile("fw.json");
        Files.write(fwJson.toPath(), ("{\"tiVersionUnit\":2,\"tiVersionDecimal\":15,"
                + "\"nordicVersionUnit\":1,\"nordicVersionDecimal\":7}").getBytes(StandardCharsets.UTF_8));
        final FirmwareCheck[] received = new FirmwareCheck[1];
        try (FirmwareServer server = new FirmwareServer(fwJson)) {
            System.setProperty(ConnectionManager.ENDPOINT_PROPERTY, server.url());
            ConnectionManager.getInstance().getFirmwareService().getFirmwareCheck(new Callback<FirmwareCheck>() {
                @Override
                public void success(FirmwareCheck firmwareCheck, Response response) {
                    received[0] = firmwareCheck;
                }

                @Override
                public void failure(RetrofitError error) {
                    throw new AssertionError(error);
                }
            });
            // the callback comes on the main looper; up to 30 s on a slow machine
            for (int i = 0; i < 3000 && received[0] == null; i++) {
                Thread.sleep(10);
                AppHost.idle();
            }
        } finally {
            System.clearProperty(ConnectionManager.ENDPOINT_PROPERTY);
        }
        assertNotNull(received[0]);
        assertEquals(2, received[0].getTiVersionUnit());
        assertEquals(15, received[0].getTiVersionDecimal());
        assertEquals(1, received[0].getNordicVersionUnit());
        assertEquals(7, received[0].getNordicVersionDecimal());
    }
}
