// Stand-in for the panorama player's PanoramaData: the panorama being entered or left.
package com.player.data.panoramas;

public class PanoramaData {
}
