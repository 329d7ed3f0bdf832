/*
 * Builds a signed search URL with two call parameters and parses it with Android's Uri to check
 * the base address, the order of parameter names and each value. Then it recomputes the sign as
 * the MD5 of os, udid, version, time and UrlBuilder.SIGN_SALT and compares it with the URL's sign.
 */
package com.quarenex.perfectdoc;

import android.net.Uri;

import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The signed query every call carries: os, udid, version, time, the call's params, sign. */
public class UrlBuilderTest extends AppTest {

    @Test
    public void signsQueryWithMd5OfClientFieldsTimeAndSalt() throws Exception {
        // LinkedHashMap keeps keyword before page, which the expected name order needs; the space
        // and '&' in keyword show that encoding round-trips through getQueryParameter.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", "头痛 & 发热");
        params.put("page", "2");
        Uri url = Uri.parse(UrlBuilder.buildSignedUrl(Urls.SEARCH_URL, params));

        assertEquals(Urls.SEARCH_URL, url.toString().substring(0, url.toString().indexOf('?')));
        assertEquals("[os, udid, version, time, keyword, page, sign]", url.getQueryParameterNames().toString());
        assertEquals(PDApplication.osVersion, url.getQueryParameter("os"));
        assertFalse(url.getQueryParameter("udid").isEmpty());
        assertEquals(PDApplication.udid, url.getQueryParameter("udid"));
        assertEquals("1.0.0", url.getQueryParameter("version"));
        long time = Long.parseLong(url.getQueryParameter("time"));
        // time is in seconds; a 5 second delta allows for the run between building and checking.
        assertEquals(System.currentTimeMillis() / 1000, time, 5);
        assertEquals("头痛 & 发热", url.getQueryParameter("keyword"));
        assertEquals("2", url.getQueryParameter("page"));
        // Only the four client fields, time and the salt are signed; keyword and page do not enter
        // the digest.
        String signed = url.getQueryParameter("os") + url.getQueryParameter("udid") + url.getQueryParameter("version")
                + time + UrlBuilder.SIGN_SALT;
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // BigInteger with sign 1 reads the digest as positive, and %032x keeps leading zeros, so a
        // digest that starts with byte 0x0f still gives 32 hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), url.getQueryParameter("sign"));
    }
}
