/*
 * Sends WebView loading progress to JS as topLoadingProgress for the view id passed in. With
 * coalescing off, every progress update is delivered, rather than a later one replacing earlier
 * ones still queued. The payload is sent exactly as stored.
 */
package webview.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class LoadingProgressEvent extends Event<LoadingProgressEvent> {

    public final WritableMap payload;


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), "topLoadingProgress", this.payload);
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
        return "topLoadingProgress";
    }

    public LoadingProgressEvent(int viewId, WritableMap payload) {
        super(viewId);
        this.payload = payload;
    }

}
