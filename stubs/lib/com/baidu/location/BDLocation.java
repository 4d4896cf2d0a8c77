// Stand-in for the Baidu location SDK's BDLocation: a location fix. The app only receives it as a
// listener argument (in a debug method it never calls), so it carries nothing.
package com.baidu.location;

public class BDLocation {
}
