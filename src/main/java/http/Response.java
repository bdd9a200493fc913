/*
 * Pairs a raw HTTP response with an optional typed body and optional error content; both the
 * success test and the string form come from the raw response alone.
 */
package http;

import httpclient.ErrorContent;
import httpclient.RawResponse;
import httpclient.ResponseContent;

import javax.annotation.Nullable;

public final class Response<T> {
    public final RawResponse rawResponse;
    @Nullable
    public final T body;
    @Nullable
    public final ResponseContent errorBody;

    public Response(RawResponse response, @Nullable T body, @Nullable ErrorContent errorBody) {
        this.rawResponse = response;
        this.body = body;
        this.errorBody = errorBody;
    }

    public final boolean isSuccessful() {
        int code = rawResponse.code;
        // Example: 204 counts as successful, while 199 and 300 do not.
        return 200 <= code && code < 300;
    }

    @Override
    public final String toString() {
        return rawResponse.toString();
    }
}
