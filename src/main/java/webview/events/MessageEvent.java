/*
 * Delivers a page message to JS as topMessage for the view id passed in; PostEventTask builds its
 * payload with the posted data string. Coalescing is off, so no message replaces an earlier one.
 */
package webview.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class MessageEvent extends Event<MessageEvent> {

    public final WritableMap payload;


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), "topMessage", this.payload);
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
        return "topMessage";
    }

    public MessageEvent(int viewId, WritableMap payload) {
        super(viewId);
        this.payload = payload;
    }

}
