// Stand-in for the panorama player's PanoPlayerUrl: what to play (the plain player fetches nothing).
package com.player.panoplayer;

public class PanoPlayerUrl {
    public void SetVideoUrlImage(String videoUrl, String imageUrl) {
    }
}
