/*
 * Stand-in for the coin engine of a vendor SDK (zxc.sdwe.sa), which no registry serves: the
 * coins a user earns by its tasks. Its tasks are not here, so nobody earns any: the balance
 * starts at 0 and only goes down by what is deducted.
 */
package zxc.sdwe.sa.core;

import android.content.Context;

public class CoinManager {

    private static CoinManager instance;
    private float coins;

    private CoinManager() {
    }

    public static synchronized CoinManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoinManager();
        }
        return instance;
    }

    public synchronized float getCoins() {
        return coins;
    }

    /** Takes the amount off the balance; false (nothing taken) when the balance is too low. */
    public synchronized boolean deductCoins(float amount) {
        if (amount < 0 || amount > coins) {
            return false;
        }
        coins -= amount;
        return true;
    }
}
