package app.home;

/**
 * The screens that follow the purchase state. AlzLifeApp pings the session only while such a
 * screen is resumed.
 */
public interface PurchaseStateListener extends c.a.a.a.h {
}
