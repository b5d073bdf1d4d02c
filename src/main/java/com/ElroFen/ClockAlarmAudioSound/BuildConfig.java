package com.ElroFen.ClockAlarmAudioSound;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
