// Stand-in for the JPush Android client (cn.jiguang.sdk:jpush), not served: the service apps
// subclass so the push SDK can run in their process. It does nothing itself.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
