// Stand-in for the Baidu map SDK: something to put on the map; no map service.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
