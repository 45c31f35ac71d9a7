package com.dianjoy.video;

/** Stand-in for the DianJoy video orientation. */
public enum ScreenOrientationTpye {
    LANDSCAPE, PORTRAIT
}
