// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// the event of an HttpsRequest; result is the response body.
package org.firefox.http;

import org.firefox.event.Event;

public class HttpsEvent extends Event {
    public String result;

    public HttpsEvent(String type) {
        super(type);
    }
}
