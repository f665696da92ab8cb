/*
 * Hands a WebView HTTP error payload to JS as topHttpError, addressed to the view id given to the
 * constructor. canCoalesce returns false, so each error is delivered separately. The payload map
 * is kept exactly as passed, not copied.
 */
package webview.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**

 Event emitted when there an HTTP error response for a resource
 contained in WebView.
 */
public final class HttpErrorEvent extends Event<HttpErrorEvent> {

    public final WritableMap payload;


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), "topHttpError", this.payload);
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public short getCoalescingKey() {
        return 0;
    }

    @Override
    public String getEventName() {
        return "topHttpError";
    }

    public HttpErrorEvent(int viewId, WritableMap payload) {
        super(viewId);
        this.payload = payload;
    }

}
