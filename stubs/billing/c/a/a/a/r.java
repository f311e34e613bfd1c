// Billing stand-in (stubs/): the fixed results that the billing client reports.
package c.a.a.a;

public final class r {
    public static final g_2 f = of(5, "Invalid SKU type.");
    public static final g_2 g = of(-2, "Extra params are not supported.");
    public static final g_2 h = of(-2, "Offer tokens are not supported.");
    public static final g_2 j = of(6, "An internal error occurred.");
    public static final g_2 k = of(0, "");
    public static final g_2 l = of(-1, "Service connection is disconnected.");
    public static final g_2 m = of(-3, "Timeout communicating with service.");
    public static final g_2 n = of(-2, "Subscriptions are not supported.");
    public static final g_2 o = of(-2, "Subscription updates are not supported.");
    public static final g_2 p = of(-2, "Multi-item purchases are not supported.");

    public static g_2 of(int code, String message) {
        g_2 result = new g_2();
        result.a = code;
        result.b = message;
        return result;
    }
}
