/*
 * Unit tests for how the API error handler turns a failed Retrofit response into an
 * EmlApiException and what it does to the session. Each case builds a real error response from a
 * status and a body, catches the thrown exception and checks its message, its status, its
 * unauthorized flag and whether the session is still logged in.
 */
package com.evvemex.sdk.common.emlapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

public class EmlApiErrorHandlerTest {

    /**
     * The raw response's message is "Status <code>", the text the handler falls back to. The
     * handler must throw, so the exception it throws is caught and returned.
     */
    private static EmlApiException handle(final EmlApiSession session, final int code, final String body) {
        final okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message("Status " + code)
                .protocol(Protocol.HTTP_1_1).request(new Request.Builder().url("http://127.0.0.1/").build()).build();
        try {
            EmlApiErrorHandler.build(new Gson(), session).handleResponseError(
                    Response.error(ResponseBody.create(MediaType.get("application/json"), body), raw));
        } catch (EmlApiException e) {
            return e;
        }
        // Reached only when nothing was thrown. fail throws, so the null return is there only to
        // satisfy the compiler.
        fail();
        return null;
    }

    private static EmlApiSession loggedIn() {
        final EmlApiSession session = new EmlApiSession();
        session.setToken("token");
        return session;
    }

    @Test
    public void unauthorizedClearsTheSessionUnlessRefreshIsAsked() {
        EmlApiSession session = loggedIn();
        final EmlApiException refused = handle(session, 401, "{\"error\":\"Expired\",\"refreshAuth\":false}");
        assertFalse(session.isLoggedIn());
        assertTrue(refused.isUnauthorized());
        assertEquals("Expired", refused.getMessage());

        // Setting refreshAuth to true keeps the session through a 401, and a 400 leaves the
        // session alone.
        session = loggedIn();
        handle(session, 401, "{\"error\":\"Expired\",\"refreshAuth\":true}");
        assertTrue(session.isLoggedIn());

        session = loggedIn();
        handle(session, 400, "{\"error\":\"Invalid\"}");
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void unreadableBodyFallsBackToTheStatusMessage() {
        final EmlApiSession session = loggedIn();
        // The HTML body is not JSON, so the message comes from the status line. A 401 still clears
        // the session.
        final EmlApiException refused = handle(session, 401, "<html>gateway</html>");
        assertEquals("Status 401", refused.getMessage());
        assertEquals(401, refused.getStatusCode());
        assertFalse(session.isLoggedIn());
        // An empty body on a 500 also falls back to the status text.
        assertEquals("Status 500", handle(session, 500, "").getMessage());
    }
}
