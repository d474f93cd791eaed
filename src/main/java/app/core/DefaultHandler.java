/*
 * A BaseHandler whose constructor always passes the fixed value 3.
 */
package app.core;

import app.handler.BaseHandler;

public final class DefaultHandler extends BaseHandler {
    public DefaultHandler() {
        super(3);
    }
}
