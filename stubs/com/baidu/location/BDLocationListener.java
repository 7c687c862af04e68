// Stand-in for Baidu location's BDLocationListener: receives one fix per LocationClient.start().
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
