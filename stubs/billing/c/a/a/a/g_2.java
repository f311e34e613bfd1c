// Billing stand-in (stubs/): the store's result, a response code and a debug message.
package c.a.a.a;

public final class g_2 {
    public int a;
    public String b;
}
