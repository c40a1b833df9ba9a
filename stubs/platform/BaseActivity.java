package platform;

import android.app.Activity;

import bridge.ResultCallback;

import g2.q_2;

import h2.n_2;

/**
 * Stand-in for Flutter's engine activity (the engine is not served): keeps the method-call handler
 * that the app sets and hands it each platform call, as the engine does when the Dart UI makes one.
 */
public class BaseActivity extends Activity {
    private n_2 methodCallHandler;

    public final void setMethodCallHandler(n_2 handler) {
        methodCallHandler = handler;
    }

    /** Delivers one platform call; with no handler set the engine answers not implemented. */
    public final void invokeMethod(String method, Object arguments, ResultCallback result) {
        if (methodCallHandler == null) {
            result.notImplemented();
            return;
        }
        methodCallHandler.v(new q_2(method, arguments), result);
    }
}
