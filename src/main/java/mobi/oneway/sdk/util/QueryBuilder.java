package mobi.oneway.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryBuilder {

    // Appends each {name, value} pair to the url as an encoded query parameter; unset values are left out.
    public static String build(String url, String[]... params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder(url);
        for (String[] param : params) {
            if (param[1] != null) {
                // Every pair starts with '&', so url should already hold a query. For example,
                // build("?platform=android", {"version","1.0"}) gives
                // "?platform=android&version=1.0". Values are form-encoded, so a space becomes
                // '+'.
                query.append('&').append(URLEncoder.encode(param[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }
        }
        return query.toString();
    }
}
