/*
 * Stand-in for the ad SDK (com.fw.basemodules): the outcome of a finished load.
 */
package com.fw.basemodules.ad.mediation.model;

public class LoadResult {
}
