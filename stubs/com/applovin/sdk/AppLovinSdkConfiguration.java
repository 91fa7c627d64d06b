// Stand-in for AppLovin MAX's SDK configuration, handed to the initialisation listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
