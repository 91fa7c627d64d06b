// Stand-in for AppsFlyer's conversion listener: the attribution answer, or its failure.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);
    void onConversionDataFail(String errorMessage);
}
