/*
 * Checks request signing. alterRequest adds a User-Agent with the app name and version, and a
 * Basic Authorization header whose Base64 payload is the IMEI, a colon and a SHA-1 hex token. The
 * test recomputes the token from the URL path, the IMEI, the query parameters sorted by name and
 * joined with no separator, and TokenUtil.SECRET.
 */
package com.ixvono.gesicamobile.data.remote.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed headers that every call to an instance's API carries (GesicaServiceProvider's interceptor). */
@RunWith(RobolectricTestRunner.class)
public class B18SInterceptorTest {

    @Test
    public void signsTheRequestWithImeiAndTokenOfSortedQuery() throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/api/v5/synchronisation?version=5&apiLevel=35").build();

        Request signed = new B18SInterceptor("356938035643809").alterRequest(request);

        assertTrue(signed.header("User-Agent").startsWith("GesicaMobile/5.77.3 ("));
        String auth = signed.header("Authorization");
        assertTrue(auth.startsWith("Basic "));
        String decoded = new String(Base64.decode(auth.substring(6), Base64.NO_WRAP), StandardCharsets.UTF_8);
        // For the query "version=5&apiLevel=35", sorting by name gives "apiLevel=35version=5".
        String expected = sha1("/api/v5/synchronisation" + "356938035643809" + "apiLevel=35version=5" + TokenUtil.SECRET);
        // Lower-casing lets the hex token match whichever letter case it was written in.
        assertEquals("356938035643809:" + expected, decoded.toLowerCase());
    }

    @Test
    public void queryOrderDoesNotChangeTheToken() {
        TokenUtil util = new TokenUtil();
        // Both URLs carry the same parameters in opposite orders; sorting them yields equal
        // tokens.
        String a = util.generate(new Request.Builder().url("http://h/x?b=2&a=1").build(), "1");
        String b = util.generate(new Request.Builder().url("http://h/x?a=1&b=2").build(), "1");
        assertEquals(a, b);
    }

    private static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each digest byte becomes two lower-case hex digits, giving a 40-character string for
        // SHA-1's 20 bytes.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
