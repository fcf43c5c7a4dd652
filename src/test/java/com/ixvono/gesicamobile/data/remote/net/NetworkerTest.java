package com.ixvono.gesicamobile.data.remote.net;

import static com.ixvono.gesicamobile.StandInBackEnd.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.data.GesicaException;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.data.remote.request.PdaRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import server.StandInServer;

/** Instance resolution, IMEI check and endpoint switch (Networker.init), against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class NetworkerTest {

    static final String IMEI = "352099001761481";

    /** A Networker as the app's module builds it, not yet initialised. */
    private static Networker newNetworker() {
        App.AppComponent c = App.get(RuntimeEnvironment.getApplication()).component;
        // The Networker is built directly rather than taken from the component, so each test gets
        // an instance that is not yet initialised.
        return new Networker(c.provideSharedPreferences(), c.provideConnectivityManager(), c.provideQueryHelper());
    }

    @Test
    public void initResolvesTheInstanceAndChecksTheImei() throws Exception {
        StandInServer server = StandInBackEnd.start();
        Networker networker = newNetworker();

        networker.init("REF-NORD", IMEI).await(20, TimeUnit.SECONDS);

        // Once init completes, the endpoint's path is the address of node nord-1, and the saved
        // instance is named nord.
        assertEquals(server.nodeAddress("nord-1"), networker.getEndpoint().toBlocking().value().path);
        assertEquals("nord", networker.readSavedInstance().name);
    }

    @Test
    public void initSwitchesToTheNextEndpointWhenTheFirstIsInMaintenance() throws Exception {
        StandInServer server = StandInBackEnd.start();
        Networker networker = newNetworker();

        // Under the REF-NORD-SECOURS reference the first endpoint is in maintenance, and init is
        // expected to move on and still settle on nord-1.
        networker.init("REF-NORD-SECOURS", IMEI).await(20, TimeUnit.SECONDS);

        assertEquals(server.nodeAddress("nord-1"), networker.getEndpoint().toBlocking().value().path);
    }

    @Test
    public void initRefusesAReferenceTheDirectoryDoesNotListAndAnUnknownDevice() throws Exception {
        StandInBackEnd.start();

        // A reference the directory does not list yields a GesicaException whose message names
        // that reference.
        Throwable unknownReference = newNetworker().init("REF-INCONNUE", IMEI).get(20, TimeUnit.SECONDS);
        assertTrue(unknownReference instanceof GesicaException);
        assertEquals("Licence inconnue : REF-INCONNUE", ((GesicaException) unknownReference).getMsg(RuntimeEnvironment.getApplication()));

        // An IMEI the server does not know gets through instance resolution, but the IMEI check
        // then fails with an HTTP 403 error.
        Throwable unknownDevice = newNetworker().init("REF-NORD", "000000000000000").get(20, TimeUnit.SECONDS);
        assertEquals(403, ((HttpException) unknownDevice).code());
    }

    @Test
    public void pdaInfoAndReleaseNotes() throws Exception {
        StandInServer server = StandInBackEnd.start();
        Networker networker = newNetworker();
        networker.init("REF-NORD", IMEI).await(20, TimeUnit.SECONDS);
        PdaRequest pda = new PdaRequest();
        pda.modele = "Pixel 8";
        pda.gcmRegistrationID = "fcm-token";

        // putPda reports success, and the server's snapshot stores the sent model under the
        // device's IMEI.
        assertTrue(networker.putPda(pda).toBlocking().first().isSuccess());
        assertEquals("Pixel 8", server.state().snapshot().path("pda").path(IMEI).path("modele").asText());

        List<String> versions = new ArrayList<>();
        for (News n : await(networker.getNews()).get(0)) versions.add(n.version);
        // The release notes are expected in the order the server lists them: 5.77.3, then 5.76.0.
        assertEquals(List.of("5.77.3", "5.76.0"), versions);
    }
}
