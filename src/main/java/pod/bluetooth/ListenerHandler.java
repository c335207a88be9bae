/*
 * Keeps the manager's shared listener collection and passes updates to it on the handler's looper
 * thread. Message 2 adds an Attachable, message 1 removes it, and message 3 passes arg1 and arg2
 * to every non-null listener. Changes and notifications sent through this handler run one at a
 * time, in the order they were queued.
 */
package pod.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

public final class ListenerHandler extends Handler {
    public final AppServices manager;

    public ListenerHandler(AppServices manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            // Attach a listener
            case 2: {
                final Object obj = message.obj;
                // Any obj that is not an Attachable is ignored without a log.
                if (obj instanceof Attachable) {
                    Attachable listener = (Attachable) obj;
                    // A listener that is already present is skipped, so attaching it twice still
                    // gives one onUpdate per notification.
                    if (!manager.listeners.contains(listener)) {
                        manager.listeners.add(listener);
                    }
                }
                break;
            }

            // Detach a listener
            case 1: {
                final Object obj = message.obj;
                if (obj instanceof Attachable) {
                    final Attachable listener = (Attachable) obj;
                    // Removal goes through the iterator so entries can be dropped during the loop;
                    // every entry equal to the listener is removed, not just the first.
                    final Iterator<Attachable> l = manager.listeners.iterator();

                    while (l.hasNext()) {
                        final Attachable handle = l.next();
                        if (handle != null && handle.equals(listener)) {
                            l.remove();
                        }
                    }
                }
                break;
            }

            // Notify all listeners
            case 3: {
                for (final Attachable listener_ : manager.listeners) {
                    if (listener_ != null)
                        listener_.onUpdate(message.arg1, message.arg2);
                }
                break;
            }
        }
    }
}
