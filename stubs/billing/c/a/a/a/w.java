// Billing stand-in (stubs/): tells the details listener that the store timed out.
package c.a.a.a;

public final class w implements Runnable {
    public final i listener;

    public w(i listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(r.m, null);
    }
}
