/*
 * Saves and reads a single "UpgradePurchased" flag in the private preferences file named after the
 * app_name string.
 */
package uk.co.zaldato.learnchinese;

import android.content.Context;
import android.content.SharedPreferences;

public class MyBilling {
    static final String upgradeId = "upgrade_001";
    static final String TAG = "Debug";
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public MyBilling(){
    }

    /**
     * commit writes synchronously before returning. A null upgradePurchased fails when it is
     * unboxed for putBoolean.
     */
    public static void WriteUpgradePurchasedToSharePref(Context context, Boolean upgradePurchased){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor = sharedPref.edit();
        editor.putBoolean("UpgradePurchased", upgradePurchased);
        editor.commit();
    }

    /**
     * Returns false until the flag has been written.
     */
    public static Boolean GetUpgradePurchasedFromSharePref(Context context) {
        Boolean upgraded = false;
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        upgraded = sharedPref.getBoolean("UpgradePurchased", false);
        return upgraded;
    }
}
