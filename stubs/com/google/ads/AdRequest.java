/*
 * Stand-in for the ad service's request: the app only creates one per tab change.
 */
package com.google.ads;

public class AdRequest
{
}
