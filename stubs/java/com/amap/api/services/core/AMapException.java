// Stand-in for the AMap search SDK's exception (com.amap.api.services.core.AMapException).
// Declared by Inputtips.requestInputtips; the stand-in reports failures through the listener's
// result code instead of throwing.
package com.amap.api.services.core;

public class AMapException extends Exception {
}
