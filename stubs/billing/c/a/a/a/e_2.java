// Billing stand-in (stubs/): hears when the store connection is set up (b) or lost (a).
package c.a.a.a;

public interface e_2 {
    void b(g_2 billingResult);

    void a();
}
