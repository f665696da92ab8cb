/*
 * Sends JS a topShouldStartLoadWithRequest event carrying the request payload for the view id
 * passed in. Coalescing is off, so each request is delivered. The constructor also tags the
 * payload with a navigation type before it is dispatched.
 */
package webview.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**

 Event emitted to ask whether a url should be loaded.
 */
public final class ShouldStartLoadEvent extends Event<ShouldStartLoadEvent> {

    public final WritableMap payload;


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), "topShouldStartLoadWithRequest", this.payload);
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
        return "topShouldStartLoadWithRequest";
    }

    public ShouldStartLoadEvent(int viewId, WritableMap payload) {
        super(viewId);
        this.payload = payload;

        // Writes navigationType "other" into the caller's own map after storing it. The caller's
        // map is therefore changed, and any navigationType value already in it is replaced.
        payload.putString("navigationType", "other");
    }

}
