// Billing stand-in (stubs/): hears of purchases made or refused in the store.
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
    void onPurchasesUpdated(g_2 billingResult, List<Purchase> purchases);
}
