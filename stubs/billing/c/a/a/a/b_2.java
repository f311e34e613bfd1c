// Billing stand-in (stubs/): hears the result of an acknowledgement.
package c.a.a.a;

public interface b_2 {
    default void a(g_2 billingResult) {}
}
