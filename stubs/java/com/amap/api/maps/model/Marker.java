// Stand-in for the AMap map SDK (com.amap.api.maps.model), written for this project.
package com.amap.api.maps.model;

public final class Marker {
}
