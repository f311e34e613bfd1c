// Billing stand-in (stubs/): the store task that lists the purchases owned of one type.
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

public final class k implements Callable<Purchase.a_2> {
    public final String type;

    public k(d_2 client, String type) {
        this.type = type;
    }

    @Override
    public Purchase.a_2 call() {
        return new Purchase.a_2(r.k, d_2.owned(type));
    }
}
