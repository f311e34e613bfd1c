// Billing stand-in (stubs/): what to acknowledge, the purchase token.
package c.a.a.a;

public final class a_2 {
    public String a;
}
