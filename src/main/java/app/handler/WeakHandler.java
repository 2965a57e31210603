/*
 * Delivers Handler messages to a listener held only through a weak reference, so the handler never
 * keeps it alive; once the listener has been collected, or if a message is null, the message is
 * dropped.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {
    public final WeakReference<MessageListener> listenerRef;

    /**
     * 消息回调接口
     */
    public interface MessageListener {
        void onMessage(Message msg);
    }

    public WeakHandler(MessageListener listener) {
        super();
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void handleMessage(Message msg) {
        final MessageListener listener = listenerRef.get();
        if (listener != null && null != msg) {
            listener.onMessage(msg);
        }
    }
}
