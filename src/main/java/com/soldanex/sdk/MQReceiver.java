/*
 * Turns each battery-changed broadcast into a text line with charge percent and temperature and
 * passes it to MQHelper as MSG_BATTERYCHANGED.
 */
package com.soldanex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class MQReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Percent uses integer division, e.g. level 7 of scale 9 gives 77%; scale falls back to
        // 100 when that extra is absent.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            //获取当前电量 intent.getExtra("level")获取当前电量，intent.getExtra("scale")获取手机总电量
            String currentPower = "电量: "+String.valueOf(intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100))+"%";
            //获取当前电池温度
            String currentTemperature = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)*0.1);
            // The temperature extra is in tenths of a degree, and the double product can print
            // long digit tails, so it is cut to four characters, e.g. 31.200000000000003 becomes
            // 31.2.
            if (currentTemperature.length() > 4){
                currentTemperature = currentTemperature.substring(0, 4);
            }
            currentPower = currentPower +"  温度: "+ currentTemperature +"℃";
            IBase.getInstance().getMQHelper().sendMessage(MQHelper.MSG_BATTERYCHANGED, currentPower);
        }
    }
}
