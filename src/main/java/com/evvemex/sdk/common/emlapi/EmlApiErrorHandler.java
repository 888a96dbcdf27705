/*
 * Turns an unsuccessful Retrofit response into a thrown EmlApiException built from the parsed
 * error body, falling back to the HTTP status message. On some 401 responses it also clears the
 * shared EmlApiSession.
 */
package com.evvemex.sdk.common.emlapi;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.common.model.ResponseErrorModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface EmlApiErrorHandler {

    /**
     * Returns normally for a successful response and throws for any other, so callers rely on the
     * throw to stop on errors.
     */
    void handleResponseError(Response response);

    static EmlApiErrorHandler build(Gson gson, EmlApiSession session) {
        return new ResponseErrorHandler(gson, session);
    }

    final class ResponseErrorHandler implements EmlApiErrorHandler {

        public final Gson gson;
        public final EmlApiSession session;

        public ResponseErrorHandler(Gson gson, EmlApiSession session) {
            this.gson = gson;
            this.session = session;
        }

        @Override
        public void handleResponseError(Response response) {
            if (!response.isSuccessful()) {
                ResponseErrorModel errorModel = null;
                EmlApiException emlApiException;
                try {         // Try to get error message from body
                    ResponseBody body = response.errorBody();
                    errorModel = gson.fromJson(
                            Objects.requireNonNull(body).string(),
                            ResponseErrorModel.class);
                    // Gson returns null for an empty body, so getError then throws
                    // NullPointerException and the catch below uses the status message instead.
                    emlApiException = new EmlApiException(response.code(), errorModel.getError());
                } catch (IOException | NullPointerException | IllegalStateException | JsonSyntaxException e) {
                    emlApiException = new EmlApiException(response.code(), response.message());
                } finally {
                    // Runs whether parsing worked or not: a 401 clears the session unless the
                    // parsed body set refreshAuth, so a 401 with an unreadable body always clears
                    // it.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED
                            && !(errorModel != null && errorModel.isRefreshAuth())) {
                        session.clear();
                    }
                }
                // Thrown without a throws clause, so EmlApiException must be unchecked.
                throw emlApiException;
            }
        }
    }
}
