package h2;

import bridge.ResultCallback;

import g2.q_2;

/** Stand-in for Flutter's engine: the handler that answers platform calls. */
public interface n_2 {
    void v(q_2 call, ResultCallback result);
}
