/*
 * Inherits all GdtAd behaviour unchanged under a second class.
 */
package com.fenrono.ads.channel.gdt;

public class GdtAd2 extends GdtAd {

}
