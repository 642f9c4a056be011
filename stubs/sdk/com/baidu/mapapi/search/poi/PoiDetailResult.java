// Stand-in for the Baidu search SDK: the answer of a place detail search, which the app never makes.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
