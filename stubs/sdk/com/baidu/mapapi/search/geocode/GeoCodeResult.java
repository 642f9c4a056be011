// Stand-in for the Baidu search SDK: the answer of an address-to-position search, which the app
// never makes.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
