// Billing stand-in (stubs/): the billing client as its callers see it.
package c.a.a.a;

public abstract class c_2 {
    /** Whether the client is connected to the store. */
    public abstract boolean a();

    /** Connects to the store and tells the listener. */
    public abstract void b(e_2 listener);
}
