// Billing stand-in (stubs/): tells the acknowledgement listener that the store timed out.
package c.a.a.a;

public final class a0 implements Runnable {
    public final b_2 listener;

    public a0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(r.m);
    }
}
