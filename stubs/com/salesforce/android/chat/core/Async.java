/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): there is no Live Agent service to reach, so a started session waits at the stand-in's far end (LiveAgent), where a run or a test plays the bot and the agents. */
package com.salesforce.android.chat.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation that ends in either a result or an error. Handlers run on the main thread, also
 * when they are added after the operation has ended.
 */
public class Async<T> {

    public interface ResultHandler<T> {
        void handleResult(Async<?> operation, T result);
    }

    public interface ErrorHandler {
        void handleError(Async<?> operation, Throwable throwable);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ResultHandler<? super T>> resultHandlers = new ArrayList<>();
    private final List<ErrorHandler> errorHandlers = new ArrayList<>();
    private boolean done;
    private T result;
    private Throwable error;

    public synchronized Async<T> onResult(ResultHandler<? super T> handler) {
        if (!done) {
            resultHandlers.add(handler);
        } else if (error == null) {
            final T value = result;
            mainHandler.post(() -> handler.handleResult(this, value));
        }
        return this;
    }

    public synchronized Async<T> onError(ErrorHandler handler) {
        if (!done) {
            errorHandlers.add(handler);
        } else if (error != null) {
            final Throwable failure = error;
            mainHandler.post(() -> handler.handleError(this, failure));
        }
        return this;
    }

    public synchronized boolean isComplete() {
        return done;
    }

    synchronized void setResult(T value) {
        if (done) return;
        done = true;
        result = value;
        final List<ResultHandler<? super T>> handlers = new ArrayList<>(resultHandlers);
        resultHandlers.clear();
        errorHandlers.clear();
        mainHandler.post(() -> {
            for (ResultHandler<? super T> handler : handlers) handler.handleResult(this, value);
        });
    }

    synchronized void setError(Throwable throwable) {
        if (done) return;
        done = true;
        error = throwable;
        final List<ErrorHandler> handlers = new ArrayList<>(errorHandlers);
        resultHandlers.clear();
        errorHandlers.clear();
        mainHandler.post(() -> {
            for (ErrorHandler handler : handlers) handler.handleError(this, throwable);
        });
    }

    static <T> Async<T> completed(T value) {
        Async<T> async = new Async<>();
        async.setResult(value);
        return async;
    }

    static <T> Async<T> failed(Throwable throwable) {
        Async<T> async = new Async<>();
        async.setError(throwable);
        return async;
    }
}
