/*
 * Exercises NetworkRepository's REST calls end to end against the shared StandinServer under
 * Robolectric. Each test first signs up a fresh account with Screens.signUp, which also stores its
 * consumer id and token in UserPrefs, so repository calls that take no ids act as that account.
 * Every call returns an observable that toBlocking().first() waits on, so a failing reply reaches
 * the test as a thrown HttpException whose JSON body status() decodes. The last two tests cover
 * downloads: one file served after a version lookup, and one raw socket that closes before sending
 * the length it announced.
 */
package com.dralaren.warman.data;

import android.os.Environment;

import com.dralaren.warman.data.network.ApiEndpoints;
import com.dralaren.warman.data.network.NetworkClients;
import com.dralaren.warman.data.network.entity.DfuVersion;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.data.network.entity.NetworkStatus;
import com.dralaren.warman.data.network.entity.Permission;
import com.dralaren.warman.data.network.entity.SportCount;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import retrofit2.HttpException;
import standin.server.StandinServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's REST calls through NetworkRepository and NetworkClients against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRepositoryTest {

    /**
     * One server instance serves every test, so tests keep apart only because each registers an
     * account under a new random phone number.
     */
    private StandinServer server;
    private NetworkRepository repository;

    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        repository = NetworkRepository.getInstance();
    }

    @Test
    public void uploadedSportRecordIsFetchedBack() {
        LoginCode login = Screens.signUp(server);
        String today = DateUtils.getToday();
        // Argument order here is active time, steps, calories, distance, as the assertions below
        // read them back; first() blocks until the upload is answered, so the fetch that follows
        // already sees it.
        repository.uploadSportRecord(login.getConsumerId(), login.getAuthToken(), "AA:BB", today,
                "35", "4200", "180", "3100").toBlocking().first();

        // The range runs from the account's creation date to today, so this upload is the only
        // record it can hold and the size must be exactly 1.
        List<SportCount> counts = repository.fetchSportCount(login.getConsumerId(), login.getAuthToken(),
                login.getConsumer().getCreated(), today).toBlocking().first();
        assertEquals(1, counts.size());
        assertEquals(today, counts.get(0).getSportDate());
        assertEquals("35", counts.get(0).getActiveTime());
        assertEquals("4200", counts.get(0).getSteps());
        assertEquals("180", counts.get(0).getCalories());
        assertEquals("3100", counts.get(0).getDistance());
    }

    @Test
    public void wrongTokenIsRefusedAsTheServerSays() {
        LoginCode login = Screens.signUp(server);
        try {
            // The "not-" prefix makes the token differ from any issued one; if the call succeeds,
            // fail() throws an AssertionError, which the HttpException catch below does not
            // swallow.
            repository.fetchSportCount(login.getConsumerId(), "not-" + login.getAuthToken(), "2020-01-01",
                    DateUtils.getToday()).toBlocking().first();
            fail("a wrong token was accepted");
        } catch (HttpException e) {
            assertEquals(401, e.code());
            // The server repeats the HTTP code as the status string in its JSON error body.
            assertEquals("401", status(e));
        }
    }

    @Test
    public void partnerSportGoesByTheFolkIdAndHerPermission() {
        LoginCode him = Screens.signUp(server);
        // She signs up last, so UserPrefs now holds her session, and addFolk and
        // updateFolkPermission below, which take no ids, act as her.
        LoginCode her = Screens.signUp(server);
        String today = DateUtils.getToday();
        repository.uploadSportRecord(her.getConsumerId(), her.getAuthToken(), "AA:BB", today,
                "20", "900", "40", "600").toBlocking().first();
        // She scans his QR: POST user/folk binds both, and the app keeps him as her folk.
        repository.addFolk(him.getConsumerId()).toBlocking().first();
        UserPrefs.getInstance().setFolkConsumerId(him.getConsumerId());

        // Asked with his credentials for her id, the server returns her upload, so the first
        // record has her 900 steps.
        List<SportCount> hers = repository.fetchFolkSportCounts(him.getConsumerId(), him.getAuthToken(), today, today,
                her.getConsumerId()).toBlocking().first();
        assertEquals("900", hers.get(0).getSteps());

        // She takes back the sport permission (session: hers).
        Permission permission = new Permission("yes");
        permission.setSport("no");
        permission.setSleep("yes");
        repository.updateFolkPermission(permission.toString()).toBlocking().first();
        try {
            repository.fetchFolkSportCounts(him.getConsumerId(), him.getAuthToken(), today, today,
                    her.getConsumerId()).toBlocking().first();
            fail("sport shown without permission");
        } catch (HttpException e) {
            // Without her sport permission the server answers 400 and gives the finer reason as
            // status 400004.
            assertEquals(400, e.code());
            assertEquals("400004", status(e));
        }
    }

    @Test
    public void firmwareOfTheDfuVersionIsDownloaded() throws Exception {
        Screens.signUp(server);
        byte[] zip = {0x50, 0x4b, 3, 4, 7, 7};
        // The version lookup must return the name set here, "12", which then fills the %s of the
        // firmware file name.
        server.setFirmware("12", "fixes", zip);
        DfuVersion version = repository.getDfuVersion().toBlocking().first();
        assertEquals("12", version.getName());

        // The downloaded bytes are expected to equal those given to setFirmware, so the test
        // relies on serverUrl sending this firmware URL to the shared server.
        String url = ApiEndpoints.serverUrl(String.format(
                "http://203.0.113.1/Upgrade/qts_nrf51822_sdk11_warman_app_OTA_v%s.zip", version.getName()));
        File file = repository.downloadFile(url, "dfu.zip").toBlocking().first();
        // downloadFile saves under the external storage root with the given name and hands back
        // that File.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dfu.zip"), file);
        assertArrayEquals(zip, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aDownloadCutShortEndsInAnError() throws Exception {
        Screens.signUp(server);
        // Port 0 picks a free port, backlog 1 allows the single connection, and binding to
        // loopback keeps it local; try-with-resources closes the socket when the test ends.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> { // announces 100 bytes, sends 6 and drops the connection
                try (Socket client = socket.accept()) {
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nPK\3\4\7\7".getBytes("ISO-8859-1"));
                } catch (java.io.IOException ignored) {
                }
            }).start();
            // This URL goes straight to the local socket, not through serverUrl.
            repository.downloadFile("http://127.0.0.1:" + socket.getLocalPort() + "/dfu.zip", "dfu.zip").toBlocking().first();
            fail("a partial download was handed on as the file");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }

    /**
     * Parses the error body with the app's own Gson into NetworkStatus; an IOException while
     * reading the body becomes an AssertionError, so callers need no throws clause.
     */
    private static String status(HttpException e) {
        try {
            return NetworkClients.gson.fromJson(e.response().errorBody().string(), NetworkStatus.class).getStatus();
        } catch (java.io.IOException io) {
            throw new AssertionError(io);
        }
    }
}
