// Stand-in for the panorama player's Plugin: base of the player's plugins.
package com.player.panoplayer;

public class Plugin {
}
