package g2;

/** Stand-in for Flutter's engine: one platform call, its method name and its arguments. */
public final class q_2 {
    public final String P;
    public final Object Q;

    public q_2(String method, Object arguments) {
        this.P = method;
        this.Q = arguments;
    }
}
