// Stand-in for the Baidu map SDK's BitmapDescriptor (a marker image); the local map draws its own marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
