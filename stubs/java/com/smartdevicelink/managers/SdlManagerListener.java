// Stand-in for the SmartDeviceLink library, which can't be had here.
package com.smartdevicelink.managers;

import com.smartdevicelink.managers.lifecycle.LifecycleConfigurationUpdate;
import com.smartdevicelink.proxy.rpc.enums.Language;

public interface SdlManagerListener {
    void onStart();

    void onDestroy();

    void onError(String info, Exception e);

    LifecycleConfigurationUpdate managerShouldUpdateLifecycle(Language language, Language hmiLanguage);
}
