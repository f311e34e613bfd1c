// Billing stand-in (stubs/): the connection to the store. When the store drops it, the client
// is disconnected and the connection listener hears of it.
package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class q implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public e_2 c_4;
    public final d_2 client;

    public q(d_2 client, e_2 listener) {
        this.client = client;
        c_4 = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (a) {
            client.a = 0;
            if (c_4 != null) {
                c_4.a();
            }
        }
    }
}
