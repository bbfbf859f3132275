// Stand-in for the Facebook SDK's GraphRequestBatch: runs its requests in order on the main
// thread, then tells its callbacks.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, which sends the requests over the network, this stub runs each request's local
 * answer in order inside one main-thread task, then calls the callbacks.
 */
public class GraphRequestBatch {

    private final GraphRequest[] requests;
    private final List<Callback> callbacks = new ArrayList<Callback>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GraphRequest request : requests) {
                    request.execute();
                }
                for (Callback callback : callbacks) {
                    callback.onBatchCompleted(GraphRequestBatch.this);
                }
            }
        });
    }

    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }
}
