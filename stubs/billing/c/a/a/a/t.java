// Billing stand-in (stubs/): one product id asked for in a details query.
package c.a.a.a;

public final class t {
    public final String a;

    public t(String sku) {
        a = sku;
    }
}
